/*
 * Binds the rows of a RecyclerView that lists the activities of a selected open-time pairing,
 * where each row is either a day separator or an activity. For an activity, bind turns the
 * activity's type and flags into an ActType and picks the shape of the vertical pairing line from
 * the activity's place in the pairing. It then colours the line and the icon, resets views a
 * recycled row may have changed, and hands off to one populate method per type. Flight and OAT
 * rows use the flight container, which shows start and end airport-time text or an overnight
 * marker. Every other type uses the non-flight container, filled by
 * setGeneralDetailsForNonFlightActivity plus a type-specific icon and label. The resets in bind
 * must run before the populate call, because each populate method sets only the views it needs.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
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
import com.ixvilix.crewmobile.data.model.schedule.HotelReservation
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.databinding.ItemHybridScheduleDaySeparatorBinding
import com.ixvilix.crewmobile.databinding.ItemOpenTimeSelectPairingActivityBinding
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.VerticalPairingViewType
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.ocpsoft.prettytime.shade.org.apache.commons.lang.time.DateUtils

/**
 * Sealed base whose two nested subclasses hold either an activity row or a day separator. Each
 * passes its ViewBinding's root to RecyclerView.ViewHolder, and both can use the margin and dp
 * helpers declared here.
 */
sealed class OpenTimeSelectedPairingActivitiesRecyclerViewHolder(binding: ViewBinding)
    : RecyclerView.ViewHolder(binding.root) {


    /**
     * Treats each non-null argument as dp and converts it to pixels, while a null argument leaves
     * that side's margin unchanged. For example, setMargins(top = 8) at display density 2.0 sets
     * topMargin to 16 px. If the view's layoutParams are not MarginLayoutParams, nothing changes
     * and no layout is requested.
     */
    fun View.setMargins(
            left: Int? = null,
            top: Int? = null,
            right: Int? = null,
            bottom: Int? = null
    ) {
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val p = layoutParams as ViewGroup.MarginLayoutParams
            left?.let { p.leftMargin = it.dpToPx(context) }
            top?.let { p.topMargin = it.dpToPx(context) }
            right?.let { p.rightMargin = it.dpToPx(context) }
            bottom?.let { p.bottomMargin = it.dpToPx(context) }
            // The new margin values take effect only on the next layout pass, so a layout is
            // requested after changing them.
            requestLayout()
        }
    }

    /**
     * applyDimension multiplies the dp value by the display density and toInt truncates the
     * result. For example, 3 dp at density 1.5 gives 4.5, which becomes 4 px.
     */
    fun Int.dpToPx(context: Context): Int =
            TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    this.toFloat(),
                    context.resources.displayMetrics).toInt()


    /**
     * Row for a single activity. The constructor's context supplies strings and colours, and
     * KoinComponent lets the app field be resolved through Koin.
     */
    class ActivityViewHolder(
            private val binding: ItemOpenTimeSelectPairingActivityBinding,
            private val context: Context
    ) : OpenTimeSelectedPairingActivitiesRecyclerViewHolder(binding), KoinComponent {


        // Holds the activity from the latest bind call and is replaced on every bind.
        private var activity: ActivityBase? = null
        // Resolved lazily by Koin the first time it is read, not when the holder is built.
        private val app by inject<CrewMobileApplication>()
        // Recomputed at the start of every bind; REGULAR is only the value before the first bind.
        private var actType: ActType = ActType.ACTIVITY_TYPE_REGULAR

        // Order of steps: store the activity, expose this holder to the layout, classify it,
        // colour the pairing line, reset recycled views, then populate by type.
        fun bind(viewActivity: HybridScheduleRecyclerViewItemData.ViewActivity) {
            activity = viewActivity.activity
            // Gives the layout's data-binding variable a reference to this holder.
            binding.viewWrapper = this

            actType = getActType(viewActivity.activity)

            // Maps the activity's position in its pairing to a line shape: First becomes Opened,
            // Last becomes Closed, Full stays Full, and any other value becomes Ongoing.
            val verticalViewType: VerticalPairingViewType = when (viewActivity.activity.activityInPairing) {
                ActivityInPairingType.First -> {
                    VerticalPairingViewType.Opened
                }
                ActivityInPairingType.Last -> {
                    VerticalPairingViewType.Closed
                }
                ActivityInPairingType.Full -> {
                    VerticalPairingViewType.Full
                }
                else -> {
                    VerticalPairingViewType.Ongoing
                }
            }
            // Colour and line shape depend only on actType and position, so they are set before
            // any type-specific content.
            setActivityIndicatorAndIconColor(binding, actType, verticalViewType)


            //force reset of start/end details for recycling
            binding.enddtl.visibility = View.VISIBLE
            binding.overnightContainer.visibility = View.GONE
            // populateTrainingRow switches the icon to the special_icon font, so every bind
            // switches it back before populating.
            binding.rectypeicon.setCustomFont("spark_iconfont")
            // populateCheckRow makes this text bold, so the default typeface is restored for every
            // other row type.
            binding.nfStartLocationTime.typeface = Typeface.DEFAULT


            // Each branch casts the activity to the class its type implies, and a mismatch throws
            // ClassCastException. ACTIVITY_TYPE_DEADHEAD falls into the empty else, which leaves
            // the row with only the resets above.
            when (actType) {
                ActType.ACTIVITY_TYPE_FLIGHT -> {
                    populateFlightRow(viewActivity.activity as ActivityFly, binding)
                }
                ActType.ACTIVITY_TYPE_HOTEL -> {
                    populateHotelRow(viewActivity.activity as ActivityHotel, binding)
                }
                ActType.ACTIVITY_TYPE_TRAINING -> {
                    populateTrainingRow(viewActivity.activity as ActivityNonOp, binding)
                }
                ActType.ACTIVITY_TYPE_RESERVE -> {
                    populateReserveRow(viewActivity.activity as ActivityNonOp, binding)
                }
                ActType.ACTIVITY_TYPE_DAY_OFF -> {
                    populateDayOffRow(viewActivity.activity as ActivityNonOp, binding)
                }
                // OTHER, LEAVE and REGULAR share one layout; populateOtherRow picks the icon from
                // the activity's subtype.
                ActType.ACTIVITY_TYPE_OTHER,
                ActType.ACTIVITY_TYPE_LEAVE,
                ActType.ACTIVITY_TYPE_REGULAR -> {
                    populateOtherRow(viewActivity.activity as ActivityNonOp, binding)
                }
                ActType.ACTIVITY_TYPE_TRANSPORT -> {
                    populateTransportRow(viewActivity.activity as ActivityTransport, binding)
                }
                ActType.ACTIVITY_TYPE_OAT -> {
                    populateOatRow(viewActivity.activity as ActivityBaseFlight, binding)
                }
                ActType.ACTIVITY_TYPE_REPORT,
                ActType.ACTIVITY_TYPE_RELEASE -> {
                    populateCheckRow(viewActivity.activity as ActivityCheck, binding)
                }
                else -> {
                }
            }
        }

        // Day-off row: the general non-flight details plus the star icon.
        private fun populateDayOffRow(op: ActivityNonOp, binding: ItemOpenTimeSelectPairingActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            binding.rectypeicon.text = context.getString(R.string.star)
        }

        // Reserve or standby row: the general non-flight details plus the clock icon.
        private fun populateReserveRow(op: ActivityNonOp, binding: ItemOpenTimeSelectPairingActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            binding.rectypeicon.text = context.getString(R.string.clock)
        }

        // The icon depends on the subtype. An unmatched subtype gets an empty string, so a
        // recycled row never keeps an earlier row's glyph.
        private fun populateOtherRow(op: ActivityNonOp, binding: ItemOpenTimeSelectPairingActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            when (op.activitySubType) {
                ActivitySubType.LEAVE -> binding.rectypeicon.text = context.getString(R.string.calendar_star)
                ActivitySubType.GROUND -> binding.rectypeicon.text = context.getString(R.string.flag)
                ActivitySubType.TRAVEL -> binding.rectypeicon.text = context.getString(R.string.suitcase)
                else -> {
                    binding.rectypeicon.text = ""
                }
            }
        }

        // The only row that changes the icon font; bind resets it to spark_iconfont on the next
        // bind.
        private fun populateTrainingRow(op: ActivityNonOp, binding: ItemOpenTimeSelectPairingActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, op)
            binding.rectypeicon.setCustomFont("special_icon")
            binding.rectypeicon.text = context.getString(R.string.education)
        }

        // Report and release rows show the start details with bold start text. The icon and label
        // are chosen from check.isCheckin(), and this label replaces the type text that
        // setGeneralDetailsForNonFlightActivity wrote.
        private fun populateCheckRow(check: ActivityCheck, binding: ItemOpenTimeSelectPairingActivityBinding) {
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, check)

            binding.nfStartDtls.visibility = View.VISIBLE
            binding.nfStartLocationTime.typeface = Typeface.DEFAULT_BOLD

            if (check.isCheckin()) {
                binding.rectypeicon.text = context.getString(R.string.sign_in)
                binding.additionalInfo.text = context.getString(R.string.general_label_report)
            } else {
                binding.rectypeicon.text = context.getString(R.string.sign_out)
                binding.additionalInfo.text = context.getString(R.string.general_label_release)
            }
        }

        // additionalInfo first gets the general type text, and is replaced only when direction is
        // exactly TO_AIRPORT or FROM_AIRPORT. Any other direction keeps the general text.
        private fun populateTransportRow(transport: ActivityTransport, binding: ItemOpenTimeSelectPairingActivityBinding) {
            binding.rectypeicon.text = context.getString(R.string.bus)
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, transport)

            if (transport.transportReservation.direction == "TO_AIRPORT") {
                // A non-empty reservation name wins; otherwise the label depends on direction,
                // using the hotel-shuttle text for TO_AIRPORT and the airport-shuttle text for
                // FROM_AIRPORT.
                binding.additionalInfo.text = if (transport.transportReservation.name.isNotEmpty()) {
                    transport.transportReservation.name
                } else {
                    context.getString(R.string.activity_details_transport_hotel_shuttle)
                }
            } else if (transport.transportReservation.direction == "FROM_AIRPORT") {
                binding.additionalInfo.text = if (transport.transportReservation.name.isNotEmpty()) {
                    transport.transportReservation.name
                } else {
                    context.getString(R.string.activity_details_transport_airport_shuttle)
                }
            }

        }

        // Picks the hotel label in this order: a non-empty reservation name, then the hotel label
        // combined with the airport code, then the plain capitalised hotel text. A null
        // reservation yields an empty name and an empty code, so it reaches the last case.
        private fun getAdditionalInfoTextFromHotelReservation(reservation: HotelReservation?): String {
            val airportCode = reservation?.getAirportCode()
            val name = if (reservation?.getName()?.isNotEmpty() == true) reservation?.getName()!! else ""

            val airportCodeToUse = airportCode ?: ""

            return if (name.isNotEmpty()) name else if (airportCodeToUse.isNotEmpty()) {

                // The hotel word comes from CustomMessagesParser and is combined with the airport
                // code through the two-strings resource format.
                context.getString(R.string.general_label_two_strings_second_in_brackets,
                        CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.hotel),
                        airportCodeToUse)
            } else context.getString(R.string.activity_details_hotel_capital_case)

        }

        // Hotel row: the bed icon and the hotel label from
        // getAdditionalInfoTextFromHotelReservation. The message views are hidden so text from a
        // recycled row does not show.
        private fun populateHotelRow(hotel: ActivityHotel, binding: ItemOpenTimeSelectPairingActivityBinding) {
            binding.rectypeicon.text = context.getString(R.string.hotel_bed)
            selectContainer(false)
            setGeneralDetailsForNonFlightActivity(binding, hotel)

            binding.additionalInfo.text = getAdditionalInfoTextFromHotelReservation(hotel.hotelReservation)
            binding.messageText.visibility = View.GONE
            binding.messageExtra.visibility = View.GONE
        }

        // Other-airline flight row. The label uses the general_label_oat format with the airline
        // code upper-cased in the default locale and the flight number.
        private fun populateOatRow(flight: ActivityBaseFlight, binding: ItemOpenTimeSelectPairingActivityBinding) {

            binding.rectypeicon.text = context.getString(R.string.airplane)
            selectContainer(true)

            binding.additionalInfo.text =
                    String.format(context.getString(R.string.general_label_oat),
                            flight.flightKey.airlineCode.toUpperCase(Locale.getDefault()),
                            flight.flightKey.flightNumber)

            // The start text is the airport code, a space, and the start time that
            // DataUtil.getTime formats from startTimeLocal.
            binding.startLocationTime.text = "${flight.startAirportCode} ${DataUtil.getTime(flight.startTimeLocal)}"
            binding.startLocationTime.visibility = View.VISIBLE

            // End details show when the local start and end fall on the same day, when the end
            // time is marked fake, or when the row is a clone. Otherwise the overnight container
            // replaces them, and no end text is set. For example, a 23:10 departure that lands at
            // 01:20 the next day shows the overnight container.
            if (DateUtils.isSameDay(flight.startTimeLocal, flight.endTimeLocal) || flight.fakeEndTime
                    || flight.isClonedActivityForOvernightAppearance) {
                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE
                binding.endLocationTime.text = "${flight.endAirportCode} ${DataUtil.getTime(flight.endTimeLocal)}"

            } else {
                binding.enddtl.visibility = View.GONE
                binding.overnightContainer.visibility = View.VISIBLE
            }
            // A clone overrides the choice above. The start time becomes INVISIBLE, so it keeps
            // its space but shows nothing, and only the end airport and time are visible.
            if (flight.isClonedActivityForOvernightAppearance) {
                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE
                binding.startLocationTime.visibility = View.INVISIBLE
                binding.startdtl.visibility = View.VISIBLE
                binding.seperator.visibility = View.VISIBLE

                binding.endLocationTime.text = "${flight.endAirportCode} ${DataUtil.getTime(flight.endTimeLocal)}"
            }
            binding.messageText.visibility = View.GONE
            binding.messageExtra.visibility = View.GONE
        }

        // Airline flight row. Airline code and flight number are joined with the no-space format,
        // for example with airline code XY and flight 123.
        private fun populateFlightRow(fly: ActivityFly, binding: ItemOpenTimeSelectPairingActivityBinding) {
            binding.rectypeicon.text = context.getString(R.string.airplane)
            selectContainer(true)
            binding.additionalInfo.text =
                    String.format(context.getString(R.string.general_label_two_strings_without_space)
                            , fly.flightKey.airlineCode, fly.flightKey.flightNumber)

            binding.startLocationTime.text = "${fly.startAirportCode} ${DataUtil.getTime(fly.startTimeLocal)}"

            // The same-day test here compares startTime and endTime, while the text shows the
            // local times. A non-same-day flight that is neither fake-ended nor cloned shows the
            // overnight container and sets no end text.
            if (!(DateUtils.isSameDay(fly.startTime,
                            fly.endTime) || fly.fakeEndTime || fly.isClonedActivityForOvernightAppearance)
            ) {
                binding.startdtl.visibility = View.VISIBLE
                binding.startLocationTime.visibility = View.VISIBLE
                binding.enddtl.visibility = View.GONE
                binding.overnightContainer.visibility = View.VISIBLE
            } else {
                binding.startdtl.visibility = View.VISIBLE
                binding.startLocationTime.visibility = View.VISIBLE
                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE
                binding.endLocationTime.text = "${fly.endAirportCode} ${DataUtil.getTime(fly.endTimeLocal)}"
            }
            // Same override as for OAT rows: a clone shows only the end airport and time, with the
            // start time hidden but still taking its space.
            if (fly.isClonedActivityForOvernightAppearance) {
                binding.enddtl.visibility = View.VISIBLE
                binding.overnightContainer.visibility = View.GONE
                binding.startLocationTime.visibility = View.INVISIBLE
                binding.startdtl.visibility = View.VISIBLE
                binding.seperator.visibility = View.VISIBLE
                binding.endLocationTime.text = "${fly.endAirportCode} ${DataUtil.getTime(fly.endTimeLocal)}"
            }
        }

        // Keeps exactly one of the two containers visible, so flight and non-flight fields never
        // show together.
        private fun selectContainer(isFlight: Boolean) {
            if (isFlight) {
                binding.flightContainer.visibility = View.VISIBLE
                binding.nonFlightContainer.visibility = View.GONE
            } else {
                binding.flightContainer.visibility = View.GONE
                binding.nonFlightContainer.visibility = View.VISIBLE
            }
        }

        // Shared by all non-flight rows. The label is the type-code description, or the subtype's
        // enum name when that is null, combined with activityTypeCode. For example, a null
        // description with subtype TRAVEL uses TRAVEL as the first string.
        private fun setGeneralDetailsForNonFlightActivity(
                binding: ItemOpenTimeSelectPairingActivityBinding,
                base: ActivityBase) {
            val value = base.activityTypeCodeDescription ?: base.activitySubType.name

            binding.additionalInfo.text =
                    String.format(context.getString(R.string.general_label_two_strings_second_in_brackets)
                            , value, base.activityTypeCode)


            // Start text is the airport code, a space, and the time formatted from startTimeLocal.
            binding.nfStartLocationTime.text =
                    "${base.startAirportCode} ${DataUtil.getTime(base.startTimeLocal)}"

            DataUtil.getTime(base.startTimeLocal)
        }

        // Sets the pairing line's shape and colour and gives the icon the same colour. setColor
        // receives the colour resource id, while setTextColor receives the colour resolved through
        // ContextCompat.
        private fun setActivityIndicatorAndIconColor(binding: ItemOpenTimeSelectPairingActivityBinding,
                                                     type: ActType,
                                                     verticalPairingViewType: VerticalPairingViewType) {
            when (type) {
                // REGULAR shares the flight colour, while populateOtherRow gives it the non-flight
                // layout.
                ActType.ACTIVITY_TYPE_FLIGHT, ActType.ACTIVITY_TYPE_REGULAR -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.flightActivity)
                    binding.rectypeicon
                            .setTextColor(ContextCompat
                                    .getColor(context,
                                            R.color.flightActivity)
                            )
                }

                ActType.ACTIVITY_TYPE_HOTEL, ActType.ACTIVITY_TYPE_TRANSPORT -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.transportHotelActivity)
                    binding.rectypeicon
                            .setTextColor(ContextCompat
                                    .getColor(context,
                                            R.color.transportHotelActivity)
                            )
                }

                ActType.ACTIVITY_TYPE_TRAINING -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.trainingActivity)
                    binding.rectypeicon
                            .setTextColor(ContextCompat
                                    .getColor(context,
                                            R.color.trainingActivity)
                            )
                }

                ActType.ACTIVITY_TYPE_RESERVE -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.standbyReserveActivity)
                    binding.rectypeicon.setTextColor(ContextCompat
                            .getColor(context,
                                    R.color.standbyReserveActivity)
                    )
                }

                ActType.ACTIVITY_TYPE_DAY_OFF, ActType.ACTIVITY_TYPE_LEAVE -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.offLeaveActivity)
                    binding.rectypeicon.setTextColor(ContextCompat
                            .getColor(context,
                                    R.color.offLeaveActivity)
                    )
                }

                // DEADHEAD shares the OAT colour.
                ActType.ACTIVITY_TYPE_OAT, ActType.ACTIVITY_TYPE_DEADHEAD -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.deadheadOtheAirlineTravelActivity)
                    binding.rectypeicon.setTextColor(ContextCompat
                            .getColor(context,
                                    R.color.deadheadOtheAirlineTravelActivity)
                    )
                }

                ActType.ACTIVITY_TYPE_REPORT,
                ActType.ACTIVITY_TYPE_RELEASE -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.reportReleaseActivity)
                    binding.rectypeicon.setTextColor(ContextCompat
                            .getColor(context,
                                    R.color.reportReleaseActivity)
                    )
                }

                ActType.ACTIVITY_TYPE_OTHER -> {
                    binding.pairingLine.setViewType(verticalPairingViewType)
                    binding.pairingLine.setColor(R.color.groundTravelActivity)
                    binding.rectypeicon.setTextColor(ContextCompat
                            .getColor(context,
                                    R.color.groundTravelActivity)
                    )
                }

                else -> {
                }
            }
            // Every branch resets all four margins to 0 dp, so the line never keeps margins from
            // an earlier bind.
            when (verticalPairingViewType) {
                VerticalPairingViewType.Opened -> {
                    binding.pairingLine.setMargins(0, 0, 0, 0)
                }
                VerticalPairingViewType.Closed -> {
                    binding.pairingLine.setMargins(0, 0, 0, 0)

                }
                VerticalPairingViewType.Full -> {
                    binding.pairingLine.setMargins(0, 0, 0, 0)
                }
                else -> {
                    binding.pairingLine.setMargins(0, 0, 0, 0)
                }
            }
        }

        // Row categories used to choose both colour and layout; several categories can share one
        // of each.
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

        // Classification comes from activityType. For NON_OP, the flags are tested in order and
        // the first true one wins, so an activity that is both isOther and isStandBy becomes
        // OTHER. NON_OP with no flag set, and any type not listed, also become OTHER.
        private fun getActType(activity: ActivityBase): ActType {
            return when (activity.activityType) {
                ActivityType.FLY -> {
                    ActType.ACTIVITY_TYPE_FLIGHT
                }
                ActivityType.OAT -> {
                    ActType.ACTIVITY_TYPE_OAT
                }
                ActivityType.TRANSPORT -> {
                    ActType.ACTIVITY_TYPE_TRANSPORT
                }
                ActivityType.NON_OP -> {
                    when {
                        activity.isTraining -> {
                            ActType.ACTIVITY_TYPE_TRAINING
                        }
                        activity.isOther -> {
                            ActType.ACTIVITY_TYPE_OTHER
                        }
                        activity.isStandBy -> {
                            ActType.ACTIVITY_TYPE_RESERVE
                        }
                        activity.isDayOff -> {
                            ActType.ACTIVITY_TYPE_DAY_OFF
                        }
                        activity.isLeave -> {
                            ActType.ACTIVITY_TYPE_LEAVE
                        }
                        else -> {
                            ActType.ACTIVITY_TYPE_OTHER
                        }
                    }
                }
                ActivityType.CHECK -> {
                    // Check activities split on isCheckIn: true gives REPORT and false gives
                    // RELEASE.
                    if (activity.isCheckIn) {
                        ActType.ACTIVITY_TYPE_REPORT
                    } else {
                        ActType.ACTIVITY_TYPE_RELEASE
                    }
                }
                ActivityType.HOTEL -> {
                    ActType.ACTIVITY_TYPE_HOTEL
                }
                else -> {
                    ActType.ACTIVITY_TYPE_OTHER
                }
            }
        }
    }

    /**
     * Row that divides days, showing the day's preformatted dateStr unchanged.
     */
    class SeparatorViewHolder(private val binding: ItemHybridScheduleDaySeparatorBinding)
        : OpenTimeSelectedPairingActivitiesRecyclerViewHolder(binding) {

        fun bind(day: HybridScheduleRecyclerViewItemData.ViewDay) {
            binding.dateLabel.text = day.dateStr
        }

    }
}
