/*
 * Builds and fills the view holders for a hybrid schedule list: day separator rows, empty-day
 * rows, activity rows and two kinds of pairing rows. Each holder gets its view binding from the
 * adapter and fills it in its `bind` call. For an activity row, `bind` sorts the activity into an
 * `ActType` and then colours the pairing line and icon. It then resets the views that only some
 * rows change and hands off to a per-type `populate…Row` method. Flight rows colour the row a
 * second time through `getMessageText`. The activity and pairing holders put themselves on the
 * binding's `viewWrapper`, so the layout can call their public methods. They get the shared
 * `CrewMobileApplication` through Koin, read its schedule and write the selected event to it.
 */
package com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.model.schedule.ActivityInPairingType
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityTransport
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.databinding.ItemHybridOtmDetailsPairingBinding
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleActivityBinding
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleDaySeparatorBinding
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleNoActivitiesBinding
import com.ixvilix.crewmobile.databinding.ItemHybridSchedulePairingBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeCheckings
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeEvents
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.StaticDataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.ocpsoft.prettytime.shade.org.apache.commons.lang.time.DateUtils

/**
 * Sealed, so the adapter can match on the five holder kinds exhaustively. It passes the binding's
 * root view to `RecyclerView.ViewHolder` and gives every subclass the `setMargins` and `dpToPx`
 * helpers below.
 */
sealed class HybridScheduleRecyclerViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
    class SeparatorViewHolder(private val binding: ItemHybridScheduleDaySeparatorBinding) :
        HybridScheduleRecyclerViewHolder(binding) {
        /**
         * Sets only the date label. Every bind writes the same single field, so a recycled
         * separator needs no reset.
         */
        fun bind(viewDay: HybridScheduleRecyclerViewItemData.ViewDay) {
            binding.dateLabel.text = viewDay.dateStr
        }
    }

    class NoActivitiesHolder(private val binding: ItemHybridScheduleNoActivitiesBinding) :
        HybridScheduleRecyclerViewHolder(binding) {
        /**
         * Always writes the same fixed line style, colour and margins, so nothing from a recycled
         * row can remain.
         */
        fun bind(viewNoActivities: HybridScheduleRecyclerViewItemData.ViewNoActivities) {
            binding.emptyDateOnCalendar.text = viewNoActivities.dateStr
            binding.pairingLine.setViewType(VerticalPairingViewType.Ongoing)
            binding.pairingLine.setColor(R.color.transportHotelActivity)
            binding.pairingLine.setMargins(50, 0, 0, 0)
        }
    }

    /**
     * Shows a single schedule activity. `context` supplies strings, colours and drawables, and is
     * passed on for navigation in `itemClicked`.
     */
    class ActivityViewHolder(private val binding: ItemHybridScheduleActivityBinding, private val context: Context) :
        HybridScheduleRecyclerViewHolder(binding), KoinComponent {

        /**
         * Injected lazily by Koin the first time it is read. It is only read in `itemClicked`.
         */
        val app by inject<CrewMobileApplication>()
        /**
         * Kept so that `itemClicked` knows which activity the row shows. It stays null until the
         * first `bind`.
         */
        private var activity: ActivityBase? = null
        private var actType = ActType.ACTIVITY_TYPE_REGULAR
        /**
         * Read once from the freshly inflated layout, before any bind changes it. This keeps the
         * layout's own background, which `setActivityIndicatorAndIconColor` puts back on every
         * bind.
         */
        private val defaultBackground: Drawable? = binding.foregroundRoot.background
        /**
         * The layout's original end label. Overnight clones replace it with the "arrives" text, so
         * `bind` restores it for every other row.
         */
        private val defaultEndLabel: CharSequence? = binding.endlbl.text

        /**
         * Order matters: the type and colours are set first, then the shared views are reset, then
         * one populate method fills the row. For flights, the populate method colours the row
         * again.
         */
        fun bind(viewActivity: HybridScheduleRecyclerViewItemData.ViewActivity) {
            activity = viewActivity.activity
            // Gives the layout's binding expressions access to this holder, for example so it can
            // call `itemClicked`.
            binding.viewWrapper = this
            // This local is the same object as the field and shadows it for the rest of `bind`.
            val activity = viewActivity.activity
            actType = getActType(activity)
            // Maps the pairing position to a line shape. For example, the first activity of a
            // pairing gets an opened line and the last gets a closed one. Any other value,
            // including a middle activity, draws an ongoing line.
            setActivityIndicatorAndIconColor(
                binding,
                actType,
                when (viewActivity.activity.activityInPairing) {
                    ActivityInPairingType.First -> VerticalPairingViewType.Opened
                    ActivityInPairingType.Last -> VerticalPairingViewType.Closed
                    ActivityInPairingType.Full -> VerticalPairingViewType.Full
                    else -> VerticalPairingViewType.Ongoing
                }
            )
            // Reset before populating, because a recycled holder may still show the overnight
            // layout, legend or extra-info line from the row it had before (only flight rows fill
            // the last two).
            binding.enddtl.visibility = View.VISIBLE
            binding.overnightContainer.visibility = View.GONE
            binding.messageText.visibility = View.GONE
            binding.messageExtra.visibility = View.GONE
            binding.endlbl.text = defaultEndLabel
            // Needed because the training row switches the icon view to another font. Without this
            // line, later rows would keep that font.
            binding.rectypeicon.setCustomFont("spark_iconfont")

            // Each cast assumes the activity's class matches its `activityType`; if it does not,
            // the cast throws `ClassCastException`. `getActType` never returns
            // `ACTIVITY_TYPE_DEADHEAD`, so only that value reaches the empty branch.
            when (actType) {
                ActType.ACTIVITY_TYPE_FLIGHT -> populateFlightRow(activity as ActivityFly, binding)
                ActType.ACTIVITY_TYPE_HOTEL -> populateHotelRow(actType, activity as ActivityHotel, binding)
                ActType.ACTIVITY_TYPE_TRAINING -> populateTrainingRow(activity as ActivityNonOp, binding)
                ActType.ACTIVITY_TYPE_RESERVE -> populateReserveRow(activity as ActivityNonOp, binding)
                ActType.ACTIVITY_TYPE_TRANSPORT -> populateTransportRow(activity as ActivityTransport, binding)
                ActType.ACTIVITY_TYPE_DAY_OFF -> populateDayOffRow(activity as ActivityNonOp, binding)
                ActType.ACTIVITY_TYPE_OAT -> populateOatRow(activity as ActivityBaseFlight, binding)
                ActType.ACTIVITY_TYPE_REPORT, ActType.ACTIVITY_TYPE_RELEASE -> populateCheckRow(
                    activity as ActivityCheck, binding
                )

                ActType.ACTIVITY_TYPE_OTHER, ActType.ACTIVITY_TYPE_LEAVE, ActType.ACTIVITY_TYPE_REGULAR ->
                    populateOtherRow(activity as ActivityNonOp, binding)

                else -> {}
            }
        }
        /**
         * Writes the chosen activity to the shared application object before starting navigation
         * to the details screen.
         */
        fun itemClicked() {
            // An overnight clone stands in for the original activity stored in the schedule
            if (activity?.isClonedActivityForOvernightAppearance == true) {
                // Looks up the original by the clone's id. If there is no schedule, or no entry
                // with that id, `selectedEvent` becomes null.
                app.selectedEvent =
                    app.schedule?.activities?.get(activity?.id)
            } else {
                app.selectedEvent = activity
            }
            NavigationUtils.navigateToActivityDetails(context)
        }

        /**
         * The icon is a string resource shown in the icon font set during `bind`.
         */
        private fun populateDayOffRow(op: ActivityNonOp, binding: ItemHybridScheduleActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            binding.rectypeicon.text = context.getString(R.string.star)
        }

        private fun populateReserveRow(op: ActivityNonOp, binding: ItemHybridScheduleActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            binding.rectypeicon.text = context.getString(R.string.clock)
        }

        private fun populateOtherRow(op: ActivityNonOp, binding: ItemHybridScheduleActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            // Only these three subtypes set an icon here.
            when (op.activitySubType) {
                ActivitySubType.LEAVE -> {
                    binding.rectypeicon.text = context.getString(R.string.calendar_star)
                }

                ActivitySubType.GROUND -> {
                    binding.rectypeicon.text = context.getString(R.string.flag)
                }

                ActivitySubType.TRAVEL -> {
                    binding.rectypeicon.text = context.getString(R.string.suitcase)

                }

                else -> {}
            }

            // The end block stays visible when start and end fall on the same local calendar day,
            // when the end time is fake, or when the row is a clone. For example, a start at 22:00
            // Monday and an end at 06:00 Tuesday hides it.
            if (DateUtils.isSameDay(op.startTimeLocal, op.endTimeLocal) || op.fakeEndTime || op.isClonedActivityForOvernightAppearance) {
                binding.nfEndDtls.visibility = View.VISIBLE
            } else {
                binding.nfEndDtls.visibility = View.GONE
            }
            // A clone shows only its end. Its start block is made invisible rather than gone, so
            // it still takes up its space and the end block stays in place.
            if (op.isClonedActivityForOvernightAppearance) {
                binding.nfEndDtls.visibility = View.VISIBLE
                binding.nfStartDtls.visibility = View.INVISIBLE
            }
        }

        private fun populateTrainingRow(op: ActivityNonOp, binding: ItemHybridScheduleActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            // Switches to another icon font. `bind` switches it back for the next row.
            binding.rectypeicon.setCustomFont("special_icon")
            binding.rectypeicon.text = context.getString(R.string.education)
        }

        private fun populateCheckRow(check: ActivityCheck, binding: ItemHybridScheduleActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, check)
            // Report and release rows always show both times, even across midnight. The label
            // written below replaces the description set by
            // `setGeneralDetailsForNonFlightActivity`.
            binding.nfStartDtls.visibility = View.VISIBLE
            binding.nfEndDtls.visibility = View.VISIBLE
            if (check.isCheckin()) {
                binding.rectypeicon.text = context.getString(R.string.sign_in)
                binding.additionalInfo.text = context.getString(R.string.general_label_report)
            } else {
                binding.rectypeicon.text = context.getString(R.string.sign_out)
                binding.additionalInfo.text = context.getString(R.string.general_label_release)
            }
        }

        /**
         * The icon is set before the shared details. The direction is matched exactly against two
         * fixed strings, so any other value, or a different letter case, takes the last branch.
         */
        private fun populateTransportRow(transport: ActivityTransport, binding: ItemHybridScheduleActivityBinding) {
            binding.rectypeicon.text = context.getString(R.string.bus)
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, transport)
            // To the airport: an empty reservation name falls back to the hotel-shuttle text. An
            // empty pick-up place falls back to the custom hotel label, and then to the built-in
            // hotel string.
            if (transport.transportReservation.direction == "TO_AIRPORT") {
                binding.additionalInfo.text = if (transport.transportReservation.name.isNotEmpty())
                    transport.transportReservation.name
                else
                    context.getString(R.string.activity_details_transport_hotel_shuttle)

                binding.location.text = if (transport.transportReservation.pickUpPlace.isNotEmpty())
                    transport.transportReservation.pickUpPlace
                else
                    CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.hotel)
                        ?: context.getString(R.string.activity_details_hotel)
            } else if (transport.transportReservation.direction == "FROM_AIRPORT") {
                binding.additionalInfo.text = if (transport.transportReservation.name.isNotEmpty())
                    transport.transportReservation.name
                else
                    context.getString(R.string.activity_details_transport_airport_shuttle)

                binding.location.text = if (transport.transportReservation.pickUpPlace.isNotEmpty())
                    transport.transportReservation.pickUpPlace
                else
                    transport.startAirportCode
            } else
                binding.location.text = transport.transportReservation.pickUpPlace
        }

        private fun populateHotelRow(type: ActType, hotel: ActivityHotel, binding: ItemHybridScheduleActivityBinding) {
            binding.rectypeicon.text = context.getString(R.string.hotel_bed)
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, hotel)
            // Tries three sources in turn: the reservation's name, then the custom hotel label,
            // then the built-in string. A null reservation skips straight to the label.
            binding.additionalInfo.text = hotel.hotelReservation?.getName() ?: CustomMessagesParser.getMessageIfAvailable(
                CustomMessagesParser.Labels.hotel
            ) ?: context.getString(R.string.activity_details_hotel_capital_case)
            // The reservation's airport code is used when it is present. Otherwise the row shows
            // the activity's start airport.
            binding.location.text = if (hotel.hotelReservation?.getAirportCode() != null) {
                hotel.hotelReservation!!.getAirportCode()
            } else
                hotel.startAirportCode

            // Same rule as the other rows, comparing the local times.
            if (DateUtils.isSameDay(hotel.startTimeLocal, hotel.endTimeLocal) || hotel.fakeEndTime || hotel.isClonedActivityForOvernightAppearance) {
                binding.nfEndDtls.visibility = View.VISIBLE
            } else {
                binding.nfEndDtls.visibility = View.GONE
            }
            if (hotel.isClonedActivityForOvernightAppearance) {
                binding.nfEndDtls.visibility = View.VISIBLE
                binding.nfStartDtls.visibility = View.INVISIBLE
            }
        }

        /**
         * Other-airline travel uses the flight layout. The airline code is upper-cased with the
         * default locale before it goes into the label resource.
         */
        private fun populateOatRow(flight: ActivityBaseFlight, binding: ItemHybridScheduleActivityBinding) {
            binding.rectypeicon.text = context.getString(R.string.airplane)
            selectContainer(true)
            binding.additionalInfo.text = String.format(
                context.getString(R.string.general_label_oat),
                flight.flightKey.airlineCode.uppercase(Locale.getDefault()), flight.flightKey.flightNumber
            )
            binding.frmairport.text = flight.startAirportCode
            binding.starttime.setText(DataUtil.getTime(flight.startTimeLocal))
            binding.startlbl.visibility = View.VISIBLE
            binding.starttime.visibility = View.VISIBLE
            binding.frmairport.visibility = View.VISIBLE

            // Same calendar-day rule as the other rows. Across days, the end block is swapped for
            // the overnight container.
            if (DateUtils.isSameDay(flight.startTimeLocal, flight.endTimeLocal) || flight.fakeEndTime || flight.isClonedActivityForOvernightAppearance) {
                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE

                binding.toairport.text = flight.endAirportCode
                binding.endtime.setText(DataUtil.getTime(flight.endTimeLocal))
            } else {
                binding.enddtl.visibility = View.GONE
                binding.overnightContainer.visibility = View.VISIBLE
            }
            // A clone shows only the arrival side. The start fields are made invisible so they
            // keep their space, and the end label is replaced with the "arrives" text.
            if (flight.isClonedActivityForOvernightAppearance) {
                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE
                binding.startlbl.visibility = View.INVISIBLE
                binding.starttime.visibility = View.INVISIBLE
                binding.frmairport.visibility = View.INVISIBLE
                binding.endlbl.text = context.getString(R.string.activity_details_flight_arrives)
                binding.toairport.text = flight.endAirportCode
                binding.endtime.setText(DataUtil.getTime(flight.endTimeLocal))
            }
        }

        /**
         * Unlike the OAT row, this row also ends by setting the legend and the training line.
         * Those two views were hidden during `bind`, in case a recycled row had shown them.
         */
        private fun populateFlightRow(fly: ActivityFly, binding: ItemHybridScheduleActivityBinding) {
            binding.rectypeicon.text = context.getString(R.string.airplane)
            selectContainer(true)
            binding.additionalInfo.text = String.format(
                context.getString(R.string.general_label_two_strings_without_space),
                fly.flightKey.airlineCode, fly.flightKey.flightNumber
            )
            binding.frmairport.text = fly.startAirportCode
            binding.starttime.setText(DataUtil.getTime(fly.startTimeLocal))

            // Both branches show the start side. They differ only in whether the end block or the
            // overnight container is visible.
            if (DateUtils.isSameDay(fly.startTimeLocal, fly.endTimeLocal) || fly.fakeEndTime || fly.isClonedActivityForOvernightAppearance) {
                binding.startdtl.visibility = View.VISIBLE
                binding.startlbl.visibility = View.VISIBLE
                binding.starttime.visibility = View.VISIBLE
                binding.frmairport.visibility = View.VISIBLE

                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE

                binding.toairport.text = fly.endAirportCode
                binding.endtime.setText(DataUtil.getTime(fly.endTimeLocal))
            } else {
                binding.startdtl.visibility = View.VISIBLE
                binding.startlbl.visibility = View.VISIBLE
                binding.starttime.visibility = View.VISIBLE
                binding.frmairport.visibility = View.VISIBLE
                binding.enddtl.visibility = View.GONE
                binding.overnightContainer.visibility = View.VISIBLE
            }
            // A clone replaces the departure side with the arrival, shown under the "arrives"
            // label. This also makes sure the separator is visible.
            if (fly.isClonedActivityForOvernightAppearance) {
                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE
                binding.startlbl.visibility = View.INVISIBLE
                binding.starttime.visibility = View.INVISIBLE
                binding.frmairport.visibility = View.INVISIBLE
                binding.startdtl.visibility = View.VISIBLE
                binding.seperator.visibility = View.VISIBLE
                binding.endlbl.text = context.getString(R.string.activity_details_flight_arrives)
                binding.toairport.text = fly.endAirportCode
                binding.endtime.setText(DataUtil.getTime(fly.endTimeLocal))
            }
            // `getMessageText` colours the indicator and icon again before returning the legend
            // text. This replaces the flight colours set during `bind` with deadhead, training or
            // regular colours.
            setFlightLegendText(getMessageText(fly, binding), binding)
            setExtraInfo(fly, binding)
        }

        /**
         * Exactly one of the two containers is visible after each call.
         */
        private fun selectContainer(isFlight: Boolean) {
            if (isFlight) {
                binding.flightContainer.visibility = View.VISIBLE
                binding.nonFlightContainer.visibility = View.GONE
            } else {
                binding.flightContainer.visibility = View.GONE
                binding.nonFlightContainer.visibility = View.VISIBLE
            }
        }

        /**
         * Fills the non-flight container and makes both time blocks visible. The row-specific
         * methods called after it may hide or blank these again.
         */
        private fun setGeneralDetailsForNonFlightActivity(binding: ItemHybridScheduleActivityBinding, act: ActivityBase) {
            val actTypeName = act.activitySubType.name
            // Only an exact empty string falls back to the subtype's enum name. For example, an
            // empty description with subtype LEAVE and code "L" formats the text "LEAVE" with the
            // code "L".
            val description = if (act.activityTypeCodeDescription != "") {
                act.activityTypeCodeDescription
            } else
                actTypeName
            binding.additionalInfo.text = String.format(
                context.getString(R.string.general_label_two_strings_second_in_brackets),
                description, act.activityTypeCode
            )
            binding.locationLbl.text = context.getString(R.string.activity_details_generic_location)
            binding.location.text = act.startAirportCode
            binding.nfStartDtls.visibility = View.VISIBLE
            binding.nfEndDtls.visibility = View.VISIBLE
            binding.nfStartTime.setText(DataUtil.getTime(act.startTimeLocal))
            binding.nfEndTime.setText(DataUtil.getTime(act.endTimeLocal))
        }

        /**
         * Every `ActType` value has a colour branch. The line shape always comes from
         * `indicatorType`. Flight rows call this twice, and the second call wins.
         */
        private fun setActivityIndicatorAndIconColor(
            binding: ItemHybridScheduleActivityBinding,
            type: ActType,
            indicatorType: VerticalPairingViewType
        ) {
            when (type) {
                ActType.ACTIVITY_TYPE_FLIGHT, ActType.ACTIVITY_TYPE_REGULAR -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.flightActivity)
                    binding.rectypeicon.setTextColor(ContextCompat.getColor(context, R.color.flightActivity))
                }

                ActType.ACTIVITY_TYPE_HOTEL, ActType.ACTIVITY_TYPE_TRANSPORT -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.transportHotelActivity)
                    binding.rectypeicon.setTextColor(ContextCompat.getColor(context, R.color.transportHotelActivity))
                }

                ActType.ACTIVITY_TYPE_TRAINING -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.trainingActivity)
                    binding.rectypeicon.setTextColor(ContextCompat.getColor(context, R.color.trainingActivity))
                }

                ActType.ACTIVITY_TYPE_RESERVE -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.standbyReserveActivity)
                    binding.rectypeicon.setTextColor(ContextCompat.getColor(context, R.color.standbyReserveActivity))
                }

                ActType.ACTIVITY_TYPE_DAY_OFF, ActType.ACTIVITY_TYPE_LEAVE -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.offLeaveActivity)
                    binding.rectypeicon.setTextColor(ContextCompat.getColor(context, R.color.offLeaveActivity))
                }

                ActType.ACTIVITY_TYPE_OAT, ActType.ACTIVITY_TYPE_DEADHEAD -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.deadheadOtheAirlineTravelActivity)
                    binding.rectypeicon.setTextColor(
                        ContextCompat.getColor(
                            context, R.color.deadheadOtheAirlineTravelActivity
                        )
                    )
                }

                ActType.ACTIVITY_TYPE_REPORT, ActType.ACTIVITY_TYPE_RELEASE -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.reportReleaseActivity)
                    binding.rectypeicon.setTextColor(ContextCompat.getColor(context, R.color.reportReleaseActivity))
                }

                ActType.ACTIVITY_TYPE_OTHER -> {
                    binding.pairingLine.setViewType(indicatorType)
                    binding.pairingLine.setColor(R.color.groundTravelActivity)
                    binding.rectypeicon.setTextColor(ContextCompat.getColor(context, R.color.groundTravelActivity))
                }
            }
            // The background is reset before the switch below, so only a closed release row keeps
            // the special last-item drawable.
            binding.foregroundRoot.background = defaultBackground
            // The left margin is always 16. Opened lines add 16 at the top, closed lines add 16 at
            // the bottom, full lines add both, and ongoing lines add neither.
            when (indicatorType) {
                VerticalPairingViewType.Opened -> binding.pairingLine.setMargins(16, 16, 0, 0)
                VerticalPairingViewType.Closed -> {
                    binding.pairingLine.setMargins(16, 0, 0, 16)
                    if (type == ActType.ACTIVITY_TYPE_RELEASE) {
                        binding.foregroundRoot.background = AppCompatResources.getDrawable(
                            context,
                            R.drawable.backgorund_last_item_activity
                        )
                    }
                }

                VerticalPairingViewType.Full -> binding.pairingLine.setMargins(16, 16, 0, 16)
                else -> binding.pairingLine.setMargins(16, 0, 0, 0)
            }
        }



        /**
         * Text of length 0 or 1 is treated as no legend. The view is hidden and its text cleared.
         */
        private fun setFlightLegendText(text: String, binding: ItemHybridScheduleActivityBinding) {
            if (text.length > 1) {
                binding.messageText.visibility = View.VISIBLE
                binding.messageText.text = text
                binding.messageText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.deadheadOtheAirlineTravelActivity
                    )
                )
            } else {
                binding.messageText.visibility = View.GONE
                binding.messageText.text = ""
            }
        }

        /**
         * Computes the line shape with the same mapping as `bind`. It checks deadhead first, so a
         * flight that is both deadhead and training gets the deadhead colour and no training
         * colour.
         */
        private fun getMessageText(flight: ActivityFly, binding: ItemHybridScheduleActivityBinding): String {
            val indicatorType = when (flight.activityInPairing) {
                ActivityInPairingType.First -> VerticalPairingViewType.Opened
                ActivityInPairingType.Last -> VerticalPairingViewType.Closed
                ActivityInPairingType.Full -> VerticalPairingViewType.Full
                else -> VerticalPairingViewType.Ongoing
            }
            if (flight.activitySubType == ActivitySubType.DEADHEAD) {
                setActivityIndicatorAndIconColor(binding, ActType.ACTIVITY_TYPE_DEADHEAD, indicatorType)
                // With an empty type code, the generic deadheading label is used. Otherwise the
                // text comes from `StaticDataUtil`, which is given the type code for both
                // arguments.
                return if (flight.activityTypeCode.length == 0) {
                    context.getString(R.string.activity_details_flight_deadheading_label)
                } else {
                    StaticDataUtil.getDeadheadingString(flight.activityTypeCode, flight.activityTypeCode)
                }
            }
            if (flight.isFlightTraining) {
                setActivityIndicatorAndIconColor(binding, ActType.ACTIVITY_TYPE_TRAINING, indicatorType)
                return ""
            }
            // A regular flight gets the same colour as `ACTIVITY_TYPE_FLIGHT` and returns no
            // legend.
            setActivityIndicatorAndIconColor(binding, ActType.ACTIVITY_TYPE_REGULAR, indicatorType)
            return ""
        }
        private fun setExtraInfo(flight: ActivityFly, binding: ItemHybridScheduleActivityBinding) {
            // When isFlightTraining is set, trainings must be non-empty, or the index throws. Only
            // the first training is shown.
            if (flight.isFlightTraining) {
                binding.messageExtra.visibility = View.VISIBLE
                binding.messageExtra.setTextColor(ContextCompat.getColor(context, R.color.trainingActivity))
                // If `StaticDataUtil` returns null, the generic training text is used. The code is
                // then added through the bracket format resource.
                val description = StaticDataUtil.getActivityTypeCodeDescriptionForNonOp(
                    flight.trainings[0].trainingCode,
                    flight.trainings[0].trainingDescription
                )
                    ?: context.getString(R.string.activity_details_flight_training_without_placeholder)
                binding.messageExtra.text = String.format(
                    context.getString(R.string.general_label_two_strings_second_in_brackets),
                    description, flight.trainings[0].trainingCode
                )
            } else {
                binding.messageExtra.visibility = View.GONE
            }
        }

        /**
         * For `NON_OP`, the flags are checked in a fixed order: training, other, standby, day off,
         * then leave. For example, an activity flagged both standby and day off becomes
         * `ACTIVITY_TYPE_RESERVE`. An unflagged activity, or one with an unlisted type, becomes
         * `ACTIVITY_TYPE_OTHER`.
         */
        private fun getActType(activity: ActivityBase): ActType =
            when (activity.activityType) {
                ActivityType.HOTEL -> ActType.ACTIVITY_TYPE_HOTEL
                ActivityType.TRANSPORT -> ActType.ACTIVITY_TYPE_TRANSPORT
                ActivityType.FLY -> ActType.ACTIVITY_TYPE_FLIGHT
                ActivityType.OAT -> ActType.ACTIVITY_TYPE_OAT
                ActivityType.CHECK -> if (activity.isCheckIn) ActType.ACTIVITY_TYPE_REPORT else ActType.ACTIVITY_TYPE_RELEASE
                ActivityType.NON_OP -> {
                    if (activity.isTraining) ActType.ACTIVITY_TYPE_TRAINING else {
                        if (activity.isOther) ActType.ACTIVITY_TYPE_OTHER
                        else {
                            if (activity.isStandBy) ActType.ACTIVITY_TYPE_RESERVE
                            else {
                                if (activity.isDayOff) ActType.ACTIVITY_TYPE_DAY_OFF
                                else {
                                    if (activity.isLeave) ActType.ACTIVITY_TYPE_LEAVE
                                    else ActType.ACTIVITY_TYPE_OTHER
                                }
                            }
                        }
                    }
                }

                else -> ActType.ACTIVITY_TYPE_OTHER
            }

        /**
         * Selects both the populate method and the colour. `ACTIVITY_TYPE_DEADHEAD` is only used
         * for colouring.
         */
        enum class ActType {
            ACTIVITY_TYPE_FLIGHT,
            ACTIVITY_TYPE_HOTEL,
            ACTIVITY_TYPE_TRAINING,
            ACTIVITY_TYPE_RESERVE,
            ACTIVITY_TYPE_REGULAR,
            ACTIVITY_TYPE_TRANSPORT,
            ACTIVITY_TYPE_DAY_OFF,
            ACTIVITY_TYPE_DEADHEAD,
            ACTIVITY_TYPE_OTHER,
            ACTIVITY_TYPE_LEAVE,
            ACTIVITY_TYPE_OAT,
            ACTIVITY_TYPE_REPORT,
            ACTIVITY_TYPE_RELEASE
        }
    }

    /**
     * A read-only pairing summary showing the date range and a duration.
     */
    class ViewPairingHolder(
        private val binding: ItemHybridOtmDetailsPairingBinding,
        private val context: Context
    ) :
        HybridScheduleRecyclerViewHolder(binding) {
        fun bind(viewPairing: HybridScheduleRecyclerViewItemData.ViewPairing) {
            binding.pairingDates.text =
                UiUtil.getDatesWithTimeRangeInCorrectForm(
                    context,
                    viewPairing.pairing.getStartDateTimeLoc(),
                    viewPairing.pairing.getEndDateTimeLoc()
                )
            // A positive duty time is shown directly. Otherwise the length is worked out from the
            // pairing's local start and end.
            if (viewPairing.pairing.dutyTimeMinutes > 0) {
                binding.pairingTime.visibility = View.VISIBLE
                binding.pairingTime.text = UiUtil.valueInHoursAndMinutes(viewPairing.pairing.dutyTimeMinutes.toInt())
            } else {
                try {
                    // If either date is null, `!!` throws, and the catch below hides the time. For
                    // example, 08:00 to 17:30 is 34,200,000 ms, which gives 570 minutes.
                    val duration = viewPairing.pairing.getEndDateTimeLoc()!!.time - viewPairing.pairing.getStartDateTimeLoc()!!.time
                    val minutes = (duration / 1000 / 60).toInt()
                    val res = UiUtil.valueInHoursAndMinutes(minutes)
                    if (res.isEmpty()) {
                        binding.pairingTime.visibility = View.GONE
                    } else {
                        binding.pairingTime.text = res
                        binding.pairingTime.visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    binding.pairingTime.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A pairing row whose foreground slides left to uncover the drop, swap and add actions. The
     * layout reads its interface methods through `viewWrapper`.
     */
    class ViewPairingWithActionsHolder(
        private val binding: ItemHybridSchedulePairingBinding,
        private val context: Context,
        private val listenerForOTEvents: ListenerForOpenTimeEvents?,
        private val otCheckingsListener: ListenerForOpenTimeCheckings?
    ) : HybridScheduleRecyclerViewHolder(binding), IPairingViewHolder, KoinComponent {

        val app by inject<CrewMobileApplication>()
        /**
         * When true, it hides the menu, blocks sliding and selects the white card background.
         */
        private var unpublishedRoster = false
        private var isViewSlidedToTheLeft = false
        /**
         * Set only in `bind`, so any interface method called before the first bind throws
         * `UninitializedPropertyAccessException`.
         */
        private lateinit var pairing: Pairing

        fun bind(viewPairing: HybridScheduleRecyclerViewItemData.ViewPairingWithActions) {
            pairing = viewPairing.pairing
            // A recycled row may still be slid open, so the position and the flag are both reset
            // together.
            binding.foregroundRoot.translationX = 0F
            isViewSlidedToTheLeft = false
            binding.viewWrapper = this
        }

        override fun pairingDates(): String =
            UiUtil.getDatesWithTimeRangeInCorrectForm(context, pairing.getStartDateTimeLoc(), pairing.getEndDateTimeLoc())

        override fun pairingTime(): String = UiUtil.valueInHoursAndMinutes(pairing.dutyTimeMinutes.toInt())

        /**
         * Uses the same conditions as `menuVisibility`, so it does nothing when the menu is
         * hidden. The slide distance is the width divided by 1.8; for example, a 360 px row slides
         * 200 px left over 250 ms. The flag flips at once, so a second tap during the animation
         * slides the row back.
         */
        override fun onMenuClicked() {
            if (!DataUtil.isInPast(pairing.getEndDateTimeLoc()) && !unpublishedRoster && app.isCanSeeOpenTime) {
                val translation = binding.foregroundRoot.width / 1.8f
                if (!isViewSlidedToTheLeft) {
                    val slideIn = ObjectAnimator.ofFloat(binding.foregroundRoot, "translationX", -translation)
                    slideIn.duration = 250
                    slideIn.start()
                    isViewSlidedToTheLeft = true
                } else {
                    val slideIn = ObjectAnimator.ofFloat(binding.foregroundRoot, "translationX", 0F)
                    slideIn.duration = 250
                    slideIn.start()
                    isViewSlidedToTheLeft = false
                }
            }
        }

        /**
         * The menu is shown only when the user can see open time, the pairing has not ended and
         * `unpublishedRoster` is false.
         */
        override fun menuVisibility(): Int =
            if (app.isCanSeeOpenTime) {
                if (DataUtil.isInPast(pairing.getEndDateTimeLoc()) || unpublishedRoster) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            } else {
                View.GONE
            }


        /**
         * The enabled drawable is used when there is no listener, when the check returns null or
         * when it finds no violations. The `!!` requires the drawable resource to exist.
         */
        override fun dropAvailability(): Drawable {
            val violations = otCheckingsListener?.checkForDropViolations(pairing)
            return if (violations == null || violations.isEmpty()) {
                ContextCompat.getDrawable(context, R.drawable.background_drop_pairing)!!
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_drop_pairing_disabled)!!
            }
        }

        override fun swapAvailability(): Drawable {
            val violations = otCheckingsListener?.checkForSwapViolations(pairing)
            return if (violations == null || violations.isEmpty()) {
                ContextCompat.getDrawable(context, R.drawable.background_swap_pairing)!!
            } else {
                ContextCompat.getDrawable(context, R.drawable.background_swap_pairing_disabled)!!
            }
        }

        /**
         * A colour resource loaded through `getDrawable` gives a plain colour drawable.
         */
        override fun backgroundAvailability(): Drawable =
            if (unpublishedRoster) {
                ContextCompat.getDrawable(context, R.color.whiteCardBackground)!!
            } else {
                ContextCompat.getDrawable(context, R.color.appBackground)!!
            }

        /**
         * Each action first calls `onMenuClicked`, which slides an open row back when its
         * conditions hold, and then notifies the listener.
         */
        override fun onDropClick() {
            onMenuClicked()
            listenerForOTEvents?.onDropClicked(pairing = pairing)
        }

        override fun onSwapClick() {
            onMenuClicked()
            listenerForOTEvents?.onSwapClicked(pairing = pairing)
        }

        override fun onAddClick() {
            onMenuClicked()
            listenerForOTEvents?.onAddClicked()
        }
    }

    /**
     * A member extension, so it can only be used inside this class hierarchy. It does nothing
     * unless the layout params support margins. A null argument keeps that margin. It writes the
     * left and right margins, not start and end, and then requests a new layout.
     */
    fun View.setMargins(start: Int?, top: Int?, end: Int?, bottom: Int?) {
        if (this.layoutParams is ViewGroup.MarginLayoutParams) {
            val lp = (this.layoutParams as ViewGroup.MarginLayoutParams)
            start?.let { lp.leftMargin = dpToPx(start, context) }
            top?.let { lp.topMargin = dpToPx(top, context) }
            end?.let { lp.rightMargin = dpToPx(end, context) }
            bottom?.let { lp.bottomMargin = dpToPx(bottom, context) }
            requestLayout()
        }
    }

    /**
     * Converts with the display density and truncates the result. For example, 16 dp at density
     * 2.625 gives 42.0, so 42 px, and 50 dp at density 1.5 gives 75 px.
     */
    fun dpToPx(dp: Int, context: Context): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}
