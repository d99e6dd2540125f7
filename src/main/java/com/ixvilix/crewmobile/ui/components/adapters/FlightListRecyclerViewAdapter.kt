/*
 * Feeds a RecyclerView with schedule activities, one row per activity. setEvents sorts and stores
 * the list. getItemViewType maps each activity's type and flags to a numeric row code, and that
 * code picks the inflated layout, the views the holder looks up, and the branch populateRow uses
 * to fill text, icon and colours. Colours come from setActivityIndicatorAndIconColor, which keys
 * on the same codes plus codes 4 and 5, used only for flight sub-kinds. With isForPAI set, rows
 * get no click handler and hide their chevron; otherwise a tap stores the activity on the
 * application and opens its details screen.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityTransport
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.ActivityDateComparator
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.StaticDataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Collections
import java.util.Locale

import org.ocpsoft.prettytime.shade.org.apache.commons.lang.time.DateUtils

/**
 * The Activity passed in serves both as the Context for resources and inflation and as the
 * Activity needed for navigation; isForPAI is fixed for the adapter's lifetime and decides whether
 * rows are clickable.
 */
class FlightListRecyclerViewAdapter(
    mContext: Activity, val isForPAI: Boolean
) : RecyclerView.Adapter<FlightListRecyclerViewAdapter.ScheduleRowViewHolder>() {
    @JvmField
    var activities: ArrayList<ActivityBase> = ArrayList<ActivityBase>()
    /**
     * mContext and parentActivity start as the same Activity; mContext is used for strings,
     * colours and the application context, parentActivity for NavigationUtils, which needs an
     * Activity.
     */
    internal var mContext: Context = mContext
    internal var parentActivity: Activity = mContext
    /**
     * The inflater is fetched once here and reused by getRowView for every row created.
     */
    private val vi: LayoutInflater

    init {
        vi = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    // Row type codes: 0 flight, 1 hotel, 2 training, 3 reserve, 7 transport, 8 day off,
    // 9 other (fallback), 10 leave, 11 other airline travel, 12 report, 13 release
    override fun getItemViewType(position: Int): Int {
        // 9 is the fallback: an activity type not listed below, or a NON_OP whose flags are all
        // false, keeps it.
        var viewType = 9
        when (activities[position].activityType) {
            ActivityType.FLY -> viewType = 0
            ActivityType.OAT -> viewType = 11
            ActivityType.HOTEL -> viewType = 1
            // For NON_OP the first true flag wins, in this order, so an activity flagged both as
            // training and as standby becomes code 2, not 3.
            ActivityType.NON_OP -> if (activities[position].isTraining) viewType = 2
            else if (activities[position].isOther) viewType = 9
            else if (activities[position].isStandBy) viewType = 3
            else if (activities[position].isDayOff) viewType = 8
            else if (activities[position].isLeave) viewType = 10
            ActivityType.TRANSPORT -> viewType = 7
            // CHECK activities split on isCheckIn: true gives 12 (report), false gives 13
            // (release).
            ActivityType.CHECK -> viewType =
                if (activities[position].isCheckIn) 12 else 13
            else -> {}
        }
        return viewType
    }

    /**
     * Only codes 0 and 11 get the flight layout; every other code, including the fallback 9, gets
     * the reserve layout. Each layout must contain the view IDs the holder's init looks up for
     * that code. attachToRoot is false because RecyclerView attaches rows itself.
     */
    fun getRowView(group: ViewGroup, viewType: Int): View {
        val v: View

        when (viewType) {
            0 -> {
                v = vi.inflate(R.layout.schedule_flight_row, group, false)
            }

            11 -> {
                v = vi.inflate(R.layout.schedule_flight_row, group, false)
            }

            else -> {
                v = vi.inflate(R.layout.schedule_reserve_row, group, false)
            }
        }

        return v
    }

    /**
     * The view type is passed on so the holder binds the view IDs of the layout just inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleRowViewHolder {
        val v = getRowView(parent, viewType)
        return ScheduleRowViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: ScheduleRowViewHolder, position: Int) {
        // The activity is read at holder.adapterPosition, while populateRow recomputes the row
        // code from the position argument.
        val base = activities.get(holder.adapterPosition)
        populateRow(base, holder, position)
    }

    override fun getItemCount(): Int {
        return activities.size
    }

    /**
     * Sets the left indicator bar and the icon glyph to one colour per group of codes. Codes 4 and
     * 5 never come from getItemViewType; getMessageText passes them for plain and deadhead
     * flights. An unlisted code leaves both colours unchanged, so a recycled holder keeps the
     * colours of the row it last showed.
     */
    private fun setActivityIndicatorAndIconColor(holder: ScheduleRowViewHolder, rowType: Int) {
        when (rowType) {
            // 0 is the flight row code and 4 the plain-flight code from getMessageText; both share
            // the flight colour.
            0, 4 -> {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.flightActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.flightActivity
                    )
                )
            }

            1, 7 -> {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.transportHotelActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.transportHotelActivity
                    )
                )
            }

            2 -> {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.trainingActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.trainingActivity
                    )
                )
            }

            // 5 is the deadhead code from getMessageText and 11 the other airline travel row; both
            // share one colour.
            5, 11 -> {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.deadheadOtheAirlineTravelActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.deadheadOtheAirlineTravelActivity
                    )
                )
            }

            3 -> {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.standbyReserveActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.standbyReserveActivity
                    )
                )
            }

            8, 10 -> {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.offLeaveActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.offLeaveActivity
                    )
                )
            }

            9 ->  {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.groundTravelActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.groundTravelActivity
                    )
                )
            }

            12, 13 -> {
                holder.activityIndicator.setBackgroundColor(
                    ContextCompat.getColor(
                        mContext, R.color.reportReleaseActivity
                    )
                )
                holder.icon.setTextColor(
                    ContextCompat.getColor(
                        mContext, R.color.reportReleaseActivity
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Fills a row by its code: each branch casts base to the subclass that code implies, so an
     * activity whose class does not match its code throws ClassCastException. Each branch sets
     * icon, texts, times and colours, then the row background is chosen from isUnpublished and the
     * chevron is hidden when isForPAI. Views a branch does not set keep whatever a recycled holder
     * showed before.
     */
    private fun populateRow(base: ActivityBase, holder: ScheduleRowViewHolder, position: Int) {
        // The font is reset on every bind because the training branch switches it to another font;
        // without this a recycled holder would keep that font.
        holder.icon.setCustomFont("spark_iconfont")
        // Uses the same code computed for onCreateViewHolder, so the branch matches the views the
        // holder bound.
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            // Flight row: the title is airline code and flight number joined by a format string,
            // with airports, times, a legend line and an extra training line below.
            0 -> {
                setActivityIndicatorAndIconColor(holder, 0)
                holder.icon.setText(mContext.getString(R.string.airplane))
                holder.flightDtl.setText(
                    String.format(
                        mContext.getString(R.string.general_label_two_strings_without_space), (base as ActivityFly).flightKey
                            .airlineCode,
                        base.flightKey.flightNumber
                    )
                )
                holder.fromAirport.setText(base.startAirportCode)
                holder.toAirport.setText(base.endAirportCode)

                // setActivityIndicatorAndIconColor(holder, 0) ran above, and getMessageText now
                // recolours with 5, 2 or 4; the later call wins, so a deadhead flight ends up in
                // the deadhead colour.
                setStartAndEndTimesToHolders(base, holder)

                val messageText = getMessageText(base, holder)
                setFlightLegendText(messageText, holder)

                // Shows the extra line only for training flights and hides it otherwise, so a
                // recycled flight row never keeps a stale training label.
                setExtraInfo(base, holder)
            }

            // Training row: uses its own icon font, then the description text, where
            // activityTypeCode goes in brackets after the description.
            2 -> {
                holder.icon.setCustomFont("special_icon")
                holder.icon.setText(mContext.getString(R.string.education))
                holder.location.setText((base as ActivityNonOp).startAirportCode)
                setStartAndEndTimesToHolders(base, holder)
                var activityTypeCodeDescription =
                    base.activityTypeCodeDescription
                // Only null falls back to the subtype's enum constant name; an empty description
                // is kept and shows as empty text before the bracketed code.
                if (activityTypeCodeDescription == null) {
                    activityTypeCodeDescription = base.activitySubType.name
                }
                holder.description.setText(
                    String.format(
                        mContext.getString(R.string.general_label_two_strings_second_in_brackets), activityTypeCodeDescription,
                        base.activityTypeCode
                    )
                )

                setActivityIndicatorAndIconColor(holder, 2)
            }

            // Standby or reserve row: the same layout and fallback rules as training, but with the
            // clock glyph in the regular icon font.
            3 -> {
                holder.icon.setText(mContext.getString(R.string.clock))
                holder.location.setText((base as ActivityNonOp).startAirportCode)
                setStartAndEndTimesToHolders(base, holder)
                var activityTypeCodeDescription =
                    base.activityTypeCodeDescription
                if (activityTypeCodeDescription == null) {
                    activityTypeCodeDescription = base.activitySubType.name
                }
                holder.description.setText(
                    String.format(
                        mContext.getString(R.string.general_label_two_strings_second_in_brackets), activityTypeCodeDescription,
                        base.activityTypeCode
                    )
                )

                setActivityIndicatorAndIconColor(holder, 3)
            }

            7 -> {
                holder.icon.setText(mContext.getString(R.string.bus))
                setActivityIndicatorAndIconColor(holder, 7)
                setStartAndEndTimesToHolders(base, holder)
                // The direction decides the fallbacks. Going to the airport, the pickup defaults
                // to the hotel label. Coming from the airport, it defaults to the start airport.
                // For any other direction, the name and location are set, with no fallback.
                if (((base as ActivityTransport).transportReservation.direction == "TO_AIRPORT")) {
                    // Only an empty name (length 0) triggers the fallback label; a name of spaces
                    // is shown as is.
                    holder.description.setText(
                        if ((base.transportReservation.name.length > 0)) base.transportReservation.name else mContext.getString(R.string.activity_details_transport_hotel_shuttle)
                    )
                    // Pickup place falls back first to the custom hotel label when the parser
                    // returns one, then to the built-in hotel string.
                    holder.location.setText(if ((base.transportReservation.pickUpPlace.length > 0)) base.transportReservation.pickUpPlace else CustomMessagesParser.getMessageIfAvailable(
                        CustomMessagesParser.Labels.hotel
                    )?: mContext.getString(
                        R.string.activity_details_hotel
                    ))
                } else if ((base.transportReservation.direction == "FROM_AIRPORT")) {
                    holder.description.setText(
                        if ((base.transportReservation.name.length > 0)) base.transportReservation.name else mContext.getString(R.string.activity_details_transport_airport_shuttle)
                    )
                    holder.location.setText(if ((base.transportReservation.pickUpPlace.length > 0)) base.transportReservation.pickUpPlace else base.startAirportCode)
                } else {
                    holder.description.setText(base.transportReservation.name)
                    holder.location.setText(base.transportReservation.pickUpPlace)
                }
            }

            // Hotel row: the name falls back from the reservation's name, to the custom hotel
            // label, to the built-in capitalised hotel string; any null in the chain moves to the
            // next step.
            1 -> {
                holder.icon.setText(mContext.getString(R.string.hotel_bed))
                val hotelReservation = (base as ActivityHotel).hotelReservation
                holder.description.setText(
                    hotelReservation?.getName() ?: CustomMessagesParser.getMessageIfAvailable(
                        CustomMessagesParser.Labels.hotel
                    )?: mContext.getString(R.string.activity_details_hotel_capital_case)
                )
                // A missing reservation or airport code falls back to the activity's own start
                // airport.
                holder.location.setText(hotelReservation?.getAirportCode() ?: base.startAirportCode)
                setStartAndEndTimesToHolders(base, holder)
                setActivityIndicatorAndIconColor(holder, 1)
            }

            // Day-off row: star icon, description with the code in brackets (null description
            // replaced by the subtype name), and the start airport as location.
            8 -> {
                setActivityIndicatorAndIconColor(holder, 8)
                holder.icon.setText(mContext.getString(R.string.star))
                var activityTypeCodeDescription =
                    (base as ActivityNonOp).activityTypeCodeDescription
                if (activityTypeCodeDescription == null) {
                    activityTypeCodeDescription = base.activitySubType.name
                }
                holder.description.setText(
                    String.format(
                        mContext.getString(R.string.general_label_two_strings_second_in_brackets), activityTypeCodeDescription,
                        base.activityTypeCode
                    )
                )
                holder.location.setText(base.startAirportCode)
                setStartAndEndTimesToHolders(base, holder)
            }

            9, 10 -> {
                // Leave rows share this branch with "other" rows. They start with the type 9
                // colour, and the LEAVE subtype switches them to the type 10 colour below. The
                // icon is set for LEAVE, GROUND and TRAVEL subtypes and cleared for others.
                setActivityIndicatorAndIconColor(holder, 9)
                val other: ActivityNonOp? = base as ActivityNonOp
                if (other != null) {
                    var activityTypeCodeDescription =
                        other.activityTypeCodeDescription
                    if (activityTypeCodeDescription == null) {
                        activityTypeCodeDescription = other.activitySubType.name
                    }
                    holder.description.setText(
                        String.format(
                            mContext.getString(R.string.general_label_two_strings_second_in_brackets), activityTypeCodeDescription,
                            other.activityTypeCode
                        )
                    )
                    if (other.activitySubType == ActivitySubType.LEAVE) {
                        setActivityIndicatorAndIconColor(holder, 10)
                        holder.icon.setText(mContext.getString(R.string.calendar_star))
                    } else if (other.activitySubType == ActivitySubType.GROUND) {
                        holder.icon.setText(mContext.getString(R.string.flag))
                    } else if (other.activitySubType == ActivitySubType.TRAVEL) {
                        holder.icon.setText(mContext.getString(R.string.suitcase))
                    } else {
                        holder.icon.setText("")
                    }
                    holder.location.setText(other.startAirportCode)
                    setStartAndEndTimesToHolders(other, holder)
                }
            }

            // isCheckin() picks the icon and label; both cases pass colour code 12, which shares
            // the report and release colour with 13.
            12, 13 -> {
                if ((base as ActivityCheck).isCheckin()) {
                    setActivityIndicatorAndIconColor(
                        holder,
                        12
                    )
                    holder.icon.setText(mContext.getString(R.string.sign_in))
                    holder.description.setText(mContext.getString(R.string.general_label_report))
                } else {
                    setActivityIndicatorAndIconColor(
                        holder,
                        12
                    )
                    holder.icon.setText(mContext.getString(R.string.sign_out))
                    holder.description.setText(mContext.getString(R.string.general_label_release))
                }
                holder.location.setText(base.startAirportCode)
                setStartAndEndTimesToHolders(base, holder)
            }

            // Other airline travel: the airline code is upper-cased with the default locale before
            // formatting with the dedicated label. Both message lines are hidden since this branch
            // never calls getMessageText or setExtraInfo.
            11 -> {
                setActivityIndicatorAndIconColor(holder, 11)
                holder.icon.setText(mContext.getString(R.string.airplane))
                holder.flightDtl.setText(
                    String.format(
                        mContext.getString(R.string.general_label_oat), (base as ActivityBaseFlight).flightKey.airlineCode.uppercase(
                            Locale.getDefault()
                        ), base.flightKey.flightNumber
                    )
                )
                holder.fromAirport.setText(base.startAirportCode)
                holder.toAirport.setText(base.endAirportCode)

                setStartAndEndTimesToHolders(base, holder)

                holder.messageText.setVisibility(View.GONE)
                holder.messageExtra.setVisibility(View.GONE)
            }

            else -> {}
        }
        // Handling background color for unpublished events
        if (base.isUnpublished) {
            holder.itemView.setBackground(
                ColorDrawable(
                    ContextCompat.getColor(
                        mContext, R.color.unpublished_calendar_cell
                    )
                )
            )
        } else {
            holder.itemView.setBackground(
                ColorDrawable(
                    ContextCompat.getColor(
                        mContext, R.color.appBackground
                    )
                )
            )
        }
        // The chevron is only hidden here, never made visible; since isForPAI cannot change after
        // construction, every row of one adapter gets the same choice.
        if (isForPAI) {
            holder.chevron.setVisibility(View.GONE)
        }
    }

    /**
     * Fills the start time, end time, end label and end date, setting visibility both ways so a
     * recycled holder never keeps views hidden or shown by its previous row.
     */
    private fun setStartAndEndTimesToHolders(base: ActivityBase, holder: ScheduleRowViewHolder) {
        // A null start time, or one whose text form is empty, shows the absent-value label instead
        // of a time.
        if (base.startTimeLocal == null || TextUtils.isEmpty(base.startTimeLocal.toString())) {
            holder.startTime.setText(mContext.getString(R.string.general_label_absent_value))
        } else {
            holder.startTime.setText(DataUtil.getTime(base.startTimeLocal))
        }
        // fakeEndTime hides the end time and its label together; otherwise both are made visible
        // again and the end time is formatted.
        if (base.fakeEndTime) {
            holder.endTime.setVisibility(View.GONE)
            holder.endLbl.setVisibility(View.GONE)
        } else {
            holder.endLbl.setVisibility(View.VISIBLE)
            holder.endTime.setVisibility(View.VISIBLE)
            holder.endTime.setText(DataUtil.getTime(base.endTimeLocal))
        }
        // The end date shows only for a real, non-null end on a different day from the start, or
        // when the start is null. Example: start 22:00 on day 1 and end 02:00 on day 2 show the
        // end date; start 08:00 and end 16:00 on one day hide it.
        if (base.fakeEndTime || base.endTimeLocal == null || (base.startTimeLocal != null && DateUtils.isSameDay(base.startTimeLocal, base.endTimeLocal))) {
            holder.endDate.setVisibility(View.GONE)
        } else {
            holder.endDate.setVisibility(View.VISIBLE)
            holder.endDate.setText(DataUtil.getDateStringWithDateMonthYear(base.endTimeLocal))
        }
    }

    /**
     * Text longer than one character is shown in the deadhead colour; empty or one-character text
     * hides the line and clears it. Since getMessageText only returns non-empty text for
     * deadheads, every other flight hides the line.
     */
    fun setFlightLegendText(messageText: String, holder: ScheduleRowViewHolder) {
        if (messageText.length > 1) {
            holder.messageText.setVisibility(View.VISIBLE)
            holder.messageText.setText(messageText)
            holder.messageText.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.deadheadOtheAirlineTravelActivity
                )
            )
        } else {
            holder.messageText.setVisibility(View.GONE)
            holder.messageText.setText("")
        }
    }

    /**
     * Returns the legend text and, as a side effect, sets the row colours. Deadhead is checked
     * first, so a deadhead that is also a training flight gets code 5 and the deadhead label; a
     * training flight gets code 2 and empty text; any other flight gets code 4 (flight colour) and
     * empty text.
     */
    private fun getMessageText(base: ActivityFly, holder: ScheduleRowViewHolder): String {
        val messageText: String
        if (base.activitySubType == ActivitySubType.DEADHEAD) {
            setActivityIndicatorAndIconColor(holder, 5)
            // With no activity type code the generic deadhead label is used; otherwise
            // StaticDataUtil builds the text from the code.
            if (base.activityTypeCode.length == 0) {
                messageText =
                    mContext.getString(R.string.activity_details_flight_deadheading_label)
            } else {
                messageText =
                    StaticDataUtil.getDeadheadingString(base.activityTypeCode,
                        base.activityTypeCode
                    )
            }
        } else if (base.isFlightTraining) {
            setActivityIndicatorAndIconColor(holder, 2)
            messageText = ""
        } else {
            setActivityIndicatorAndIconColor(holder, 4)
            messageText = ""
        }
        return messageText
    }

    /**
     * Only the first entry of trainings is shown, so a flight with isFlightTraining true must
     * carry at least one training; an empty list throws IndexOutOfBoundsException.
     */
    private fun setExtraInfo(base: ActivityFly, holder: ScheduleRowViewHolder) {
        if (base.isFlightTraining) {
            holder.messageExtra.setVisibility(View.VISIBLE)
            holder.messageExtra.setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.trainingActivity
                )
            )
            var trainingDescription =
                StaticDataUtil.getActivityTypeCodeDescriptionForNonOp(
                    base.trainings[0].trainingCode,
                    base.trainings[0].trainingDescription
                )
            // When StaticDataUtil finds no description for the code, a generic flight-training
            // label is used, still followed by the training code in brackets.
            if (trainingDescription == null) {
                trainingDescription =
                    mContext.getString(R.string.activity_details_flight_training_without_placeholder)
            }
            holder.messageExtra.setText(
                String.format(
                    mContext.getString(R.string.general_label_two_strings_second_in_brackets), trainingDescription,
                    base.trainings[0].trainingCode
                )
            )
        } else {
            holder.messageExtra.setVisibility(View.GONE)
        }
    }

    /**
     * Sorts the caller's list in place with ActivityDateComparator, then copies its element
     * references into activities, so later changes to the events list itself do not reach the
     * adapter. notifyDataSetChanged rebinds every visible row.
     */
    fun setEvents(events: ArrayList<ActivityBase>) {
        Collections.sort(events, ActivityDateComparator())

        activities.clear()
        activities.addAll(events)
        notifyDataSetChanged()
    }

    /**
     * Inner, so it can read the adapter's isForPAI, activities, mContext and parentActivity from
     * its click handler.
     */
    inner class ScheduleRowViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * The lateinit views are bound only for the layout matching the view type: flight rows
         * never set location or description, other rows never set flightDtl, fromAirport,
         * toAirport, messageText or messageExtra. Reading an unset one throws
         * UninitializedPropertyAccessException.
         */
        lateinit var flightDtl: SparkFontTextView
        lateinit var fromAirport: SparkFontTextView
        lateinit var toAirport: SparkFontTextView
        /**
         * Fields without lateinit are assigned on both init branches, which is why they can be
         * plain non-null properties.
         */
        var startTime: SparkFontTextView
            private set
        var endTime: SparkFontTextView
            private set
        lateinit var messageText: SparkFontTextView
        lateinit var messageExtra: SparkFontTextView

        var endDate: SparkFontTextView
            private set
        var endLbl: SparkFontTextView
            private set
        lateinit var location: SparkFontTextView
        lateinit var description: SparkFontTextView
        var activityIndicator: View
            private set
        var icon: SparkFontTextView
            private set
        lateinit var chevron: SparkFontTextView

        init {
            // The flight and reserve layouts use different IDs for the same role, e.g. start time
            // is R.id.starttime in one and R.id.startTime in the other, so the lookup must follow
            // the code used in getRowView.
            if (viewType == 0 || viewType == 11) {
                flightDtl = itemView.findViewById<SparkFontTextView>(R.id.flightdtl)
                fromAirport = itemView.findViewById<SparkFontTextView>(R.id.frmairport)
                toAirport = itemView.findViewById<SparkFontTextView>(R.id.toairport)
                startTime = itemView.findViewById<SparkFontTextView>(R.id.starttime)
                endTime = itemView.findViewById<SparkFontTextView>(R.id.endtime)
                endDate = itemView.findViewById<SparkFontTextView>(R.id.endDate)
                endLbl = itemView.findViewById<SparkFontTextView>(R.id.endlbl)
                messageText = itemView.findViewById<SparkFontTextView>(R.id.messageText)
                messageExtra = itemView.findViewById<SparkFontTextView>(R.id.messageExtra)
                activityIndicator = itemView.findViewById<View>(R.id.activityIndicator)
                icon = itemView.findViewById<SparkFontTextView>(R.id.rectypeicon)
                chevron = itemView.findViewById<SparkFontTextView>(R.id.chevron)
            } else {
                location = itemView.findViewById<SparkFontTextView>(R.id.startAirportCode)
                startTime = itemView.findViewById<SparkFontTextView>(R.id.startTime)
                endTime = itemView.findViewById<SparkFontTextView>(R.id.localEndTime)
                endDate = itemView.findViewById<SparkFontTextView>(R.id.localEndDate)
                endLbl = itemView.findViewById<SparkFontTextView>(R.id.endlbl)
                description = itemView.findViewById<SparkFontTextView>(R.id.description)
                activityIndicator = itemView.findViewById<View>(R.id.activityIndicator)
                icon = itemView.findViewById<SparkFontTextView>(R.id.rectypeicon)
                chevron = itemView.findViewById<SparkFontTextView>(R.id.chevron)
            }

            // The listener is attached once per holder rather than per bind, so it reads the
            // position at click time instead of capturing an activity; SingleClickListener wraps
            // it and InstrumentationCallbacks registers it on the row.
            if (!isForPAI) {
                InstrumentationCallbacks.setOnClickListenerCalled(
                    itemView,
                    SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(v: View?) {
                            // NO_POSITION is -1, so this skips clicks on a holder that is no
                            // longer bound to an item, such as one being removed.
                            if (bindingAdapterPosition > RecyclerView.NO_POSITION) {
                                (mContext.applicationContext as CrewMobileApplication).selectedEvent = (
                                    activities[adapterPosition]
                                )
                                // The selection is stored on the application before navigating
                                // because the details screen is opened with only the Activity, not
                                // the chosen item.
                                NavigationUtils.navigateToActivityDetails(parentActivity)
                                CrewMobileApplication.getApplication().analytics?.tagEvent(
                                    UXActionName.SCHEDULE_ACT_FOR_DAY_CLICK.actionName
                                )
                            }
                        }
                    })
                )
            }
        }
    }

    companion object
}
