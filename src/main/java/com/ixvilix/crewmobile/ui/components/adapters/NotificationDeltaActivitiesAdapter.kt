/*
 * Lists the activities touched by one pairing change inside a notification, one row per activity.
 * The constructor turns the pairing's change type into an integer code, gathers the matching
 * activity ids, and resolves them against the application's notifications map into the row list.
 * That code decides two things: the row layout chosen in getView and the view ids the view holder
 * looks up, so the two must stay in step. Binding sends modified pairings through
 * populateModifiedActivity, which shows old and new field text built by getDiffs from the delta's
 * JSON diff data. Every other row falls back to populateSimpleActivity, which writes an icon, a
 * general line and a details line for each delta type.
 */
package com.ixvilix.crewmobile.ui.components.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.data.model.Notifications20.ActivitySubType
import com.ixvilix.crewmobile.data.model.Notifications20.DeltaChangeType
import com.ixvilix.crewmobile.data.model.Notifications20.DeltaType
import com.ixvilix.crewmobile.data.model.Notifications20.Notifications
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.BaseNotificationDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.CheckDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.FlightDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.FlightTrainingDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.HotelDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.NonOpDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.OatDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.PairingDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.TrainingDelta
import com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta.TransportDelta
import com.ixvilix.crewmobile.data.model.crewmember.FlightDesignationCode
import com.ixvilix.crewmobile.data.model.schedule.Hotel
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ActivityDetailsUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The acknowledged flag only affects how the old and new values of a MODIFIED activity are drawn;
 * every other row looks the same either way.
 */
class NotificationDeltaActivitiesAdapter(private val context: Context, private val pairingDelta: PairingDelta, private val isAcknowledged: Boolean) : RecyclerView.Adapter<NotificationDeltaActivitiesAdapter.NotificationDeltaActivityViewHolder>() {

    /**
     * Fetched from the context in init and used only by getView to inflate rows.
     */
    private val vi: LayoutInflater
    /**
     * Read once from the application in init. Its activitiesDeltas map, keyed by activity id as a
     * string, supplies the row data; when this is null no activity is resolved and the list shows
     * no rows.
     */
    private var notifications: Notifications? = null
    /**
     * Stays null when the pairing's change type is not ADDED, MODIFIED or DELETED; that leaves the
     * activity list null and the item count 0.
     */
    private var listOfActivityIds: ArrayList<Int>? = null
    /**
     * Deltas resolved in id order. Ids with no entry in the notifications map are skipped, so a
     * row position need not equal the matching index in listOfActivityIds.
     */
    private var activities: ArrayList<BaseNotificationDelta>? = null
    /**
     * Holds one of the companion codes, or 0 when the pairing's change type matched none of them.
     * getView, populateActivity and the view holder's init all read it, so it must be set before
     * the first view holder is created.
     */
    protected var changeType: Int = 0
        private set
    /**
     * Holds the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    private var mView: View? = null

    /**
     * Order matters here: notifications must be read before getListOfActivitiesIds runs, because
     * that call ends in getListOfActivities, which reads notifications.
     */
    init {
        this.notifications = (context.applicationContext as CrewMobileApplication).notifications
        vi = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val type = pairingDelta.deltaChangeType

        // Any other change type leaves changeType at 0, which matches none of the layout or
        // view-lookup branches.
        when (type) {
            DeltaChangeType.ADDED -> changeType = NotificationDeltaActivitiesAdapter.ADDED
            DeltaChangeType.MODIFIED -> changeType = NotificationDeltaActivitiesAdapter.MODIFIED
            DeltaChangeType.DELETED -> changeType = NotificationDeltaActivitiesAdapter.DELETED
            else -> {}
        }

        // Builds the id list and then the activity list synchronously, so item data exists before
        // the adapter is attached.
        getListOfActivitiesIds()
    }

    /**
     * Picks the pairing's id list for its change type. For MODIFIED it copies the list into a new
     * ArrayList so that the following addAll calls leave the pairing's own list unchanged. For
     * ADDED and DELETED the pairing's list is used directly. Any other type returns early, which
     * skips getListOfActivities and leaves activities null.
     */
    protected fun getListOfActivitiesIds() {
        val type = pairingDelta?.deltaChangeType
        when (type) {
            DeltaChangeType.ADDED -> listOfActivityIds = pairingDelta?.addedDeltasIds
            DeltaChangeType.MODIFIED -> listOfActivityIds = ArrayList(pairingDelta!!.modifiedDeltasIds)
            DeltaChangeType.DELETED -> listOfActivityIds = pairingDelta?.deletedDeltasIds
            else -> return
        }


        // A modified pairing also lists its added and deleted activities, in that order. Example:
        // modified [5], added [7, 8] and deleted [9] give [5, 7, 8, 9]. An id present in more than
        // one list is kept each time, so it produces more than one row.
        if (type == DeltaChangeType.MODIFIED) {
            listOfActivityIds!!.addAll(pairingDelta!!.addedDeltasIds)
            listOfActivityIds!!.addAll(pairingDelta.deletedDeltasIds)
        }
        getListOfActivities()
    }

    /**
     * Replaces the activity list on every call and looks up each id by its string form. Ids with
     * no delta, or a null notifications object, add nothing.
     */
    protected fun getListOfActivities() {
        activities = ArrayList()
        if (listOfActivityIds != null) {
            for (id in listOfActivityIds!!) {
                if (notifications != null) {
                    val currentActivity = notifications!!.activitiesDeltas[id.toString()]
                    if (currentActivity != null)
                        activities!!.add(currentActivity)
                }
            }
        }
    }

    /**
     * viewType is not consulted. The layout follows changeType, so every row in one adapter uses
     * the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationDeltaActivityViewHolder {
        mView = getView(parent)
        return NotificationDeltaActivityViewHolder(mView!!)
    }

    /**
     * With an empty or null list nothing is bound. Otherwise position lies within range, because
     * getItemCount reports the same list's size.
     */
    override fun onBindViewHolder(holder: NotificationDeltaActivityViewHolder, position: Int) {
        if (activities?.size ?: 0 > 0) {
            populateActivity(activities!![position], holder)
        }
    }

    /**
     * The icon font is reset on every bind because the training branches switch it to
     * special_icon, and a recycled holder would otherwise keep that font for other delta types.
     */
    protected fun populateActivity(deltaActivity: BaseNotificationDelta, holder: NotificationDeltaActivityViewHolder) {
        holder.activityIcon.setCustomFont("spark_iconfont")
        // With a modified pairing, every resolved activity goes through populateModifiedActivity,
        // including the added and deleted ones merged into the list. That method falls back to the
        // simple rendering for activities whose own change type is not MODIFIED.
        if (changeType == MODIFIED) {
            populateModifiedActivity(deltaActivity, holder)
        } else {
            populateSimpleActivity(deltaActivity, holder)
        }
    }

    /**
     * Writes the icon glyph, the general line and the details line for one delta. Details are made
     * visible first because the check branch hides them and recycled holders carry that state
     * over. The change-type label is touched only when the activity has an id.
     */
    protected fun populateSimpleActivity(deltaActivity: BaseNotificationDelta, holder: NotificationDeltaActivityViewHolder) {
        holder.activityDetails.visibility = View.VISIBLE
        val id = deltaActivity.activityId
        if (id != null) {
            // The label heads a group: it appears only on the activity that is first in the
            // pairing's list for its own change type.
            if (checkShowingOfChangeTypeLabel(deltaActivity.deltaChangeType, id)) {
                holder.deltaChangeType.visibility = View.VISIBLE
                // Deleted activities get the dropped string resource; the others show the enum
                // name as written, such as ADDED or MODIFIED.
                if (deltaActivity.deltaChangeType == DeltaChangeType.DELETED) {
                    holder.deltaChangeType.text = context.getString(R.string.notifications_dropped)
                } else {
                    holder.deltaChangeType.text = deltaActivity.deltaChangeType.name
                }
            } else {
                holder.deltaChangeType.visibility = View.GONE
            }
        }

        // Each branch sets the icon text to a glyph string resource drawn in the icon font. It
        // then checks the delta's class with is, so an object whose class does not match its
        // deltaType tag leaves the text views as they were.
        when (deltaActivity.deltaType) {
            DeltaType.CheckDelta -> {
                holder.activityIcon.text = context.getString(R.string.clock)
                if (deltaActivity is CheckDelta) {
                    // IN check deltas report their actual start. Other check deltas show the
                    // actual end, or the actual start when the end is null.
                    if (deltaActivity.type == ActivitySubType.IN) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_report_at), deltaActivity.airportCode, DataUtil.getDateTime(deltaActivity.getActualStartDateTimeLocal()))
                    } else if (deltaActivity.getActualEndDateTimeLocal() != null) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_release_from), deltaActivity.airportCode, DataUtil.getDateTime(deltaActivity.getActualEndDateTimeLocal()))
                    } else {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_release_from), deltaActivity.airportCode, DataUtil.getDateTime(deltaActivity.getActualStartDateTimeLocal()))
                    }

                    // Check rows carry a single line, so the details view is hidden.
                    holder.activityDetails.visibility = View.GONE
                }
            }
            // Pairing-level deltas set no text in a row.
            DeltaType.PairingDelta -> {
            }
            DeltaType.FlightDelta -> {
                holder.activityIcon.text = context.getString(R.string.airplane)
                if (deltaActivity is FlightDelta) {
                    holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_flight), deltaActivity.flightKey?.flightNumber, deltaActivity.flightKey?.departureAirportCode, deltaActivity.flightKey?.arrivalAirportCode)
                    // The type name falls back to "FLY" when the flight delta has no type.
                    holder.activityDetails.text = String.format(context.getString(R.string.notifications_flight_details), deltaActivity.flightKey?.departureAirportCode, DataUtil.getDateTime(deltaActivity.localScheduledDepartureDateTime), deltaActivity.flightKey?.arrivalAirportCode, DataUtil.getDateTime(deltaActivity.localScheduledArrivalDateTime), deltaActivity.type?.name ?: "FLY", deltaActivity.position)
                }
            }
            DeltaType.TrainingDelta -> {
                // Switches to special_icon for the education glyph; populateActivity restores the
                // default font on the next bind.
                holder.activityIcon.setCustomFont("special_icon")
                holder.activityIcon.text = context.getString(R.string.education)
                if (deltaActivity is TrainingDelta) {
                    val startDate = deltaActivity.getStart()
                    val endDate = deltaActivity.getEnd()
                    var startTrainingDate: String
                    var endTrainingDate: String
                    // With a non-empty airport code, both dates are shifted to that airport's
                    // timezone through getAirport. Without one, the raw dates are formatted and
                    // suffixed with " (UTC)".
                    if (deltaActivity.airportCode?.isNotEmpty() ?: false) {
                        val airport = (CrewMobileApplication.getContext().applicationContext as CrewMobileApplication).getAirport(deltaActivity.airportCode)
                        val formattedStartDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDate, airport.timezone, airport.timezoneName)
                        val formattedEndDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(endDate, airport.timezone, airport.timezoneName)
                        startTrainingDate = DataUtil.getDateTime(formattedStartDate)
                        endTrainingDate = DataUtil.getDateTime(formattedEndDate)
                    } else {
                        startTrainingDate = DataUtil.getDateTime(startDate) + " (UTC)"
                        endTrainingDate = DataUtil.getDateTime(endDate) + " (UTC)"
                    }

                    // The same start string appears in both the general line and the details line.
                    holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_training_general), deltaActivity.trainingCode, startTrainingDate)
                    holder.activityDetails.text = String.format(context.getString(R.string.notifications_training_details), startTrainingDate, endTrainingDate, deltaActivity.trainingRole, deltaActivity.instructorName, deltaActivity.contactDetails, deltaActivity.address)
                }
            }
            DeltaType.FlightTrainingDelta -> {
                holder.activityIcon.setCustomFont("special_icon")
                holder.activityIcon.text = context.getString(R.string.education)
                if (deltaActivity is FlightTrainingDelta) {
                    holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_flight_training_general), deltaActivity.code, deltaActivity.flightKey?.departureAirportCode, deltaActivity.flightKey?.arrivalAirportCode)
                    // The description is appended to the role only when it is non-null and
                    // non-empty. For example, role R and description D give "R Description: D";
                    // otherwise the role alone is shown.
                    holder.activityDetails.text = String.format(context.getString(R.string.notifications_flight_training_details), deltaActivity.code, if (deltaActivity.description != null && (deltaActivity.description?.isNotEmpty() ?: false)) deltaActivity.role + " Description: " + deltaActivity.description else deltaActivity.role)
                }
            }
            DeltaType.TransportDelta -> {
                holder.activityIcon.text = context.getString(R.string.bus)
                if (deltaActivity is TransportDelta) {
                    // A missing or empty booking id, pick-up place or drop-off place is shown as
                    // the absent-value label.
                    holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_transport_general), if (deltaActivity.bookingId == null || deltaActivity.bookingId?.length == 0) context.getString(R.string.general_label_absent_value) else deltaActivity.bookingId, DataUtil.getDateTime(deltaActivity.getStartDateTimeLoc()))
                    holder.activityDetails.text = String.format(context.getString(R.string.notifications_transport_details), if (deltaActivity.pickUpPlace != null && deltaActivity.pickUpPlace?.length != 0) deltaActivity.pickUpPlace else context.getString(R.string.general_label_absent_value), if (deltaActivity.dropOffPlace != null && deltaActivity.dropOffPlace?.length != 0) deltaActivity.dropOffPlace else context.getString(R.string.general_label_absent_value), DataUtil.getDateTime(deltaActivity.getStartDateTimeLoc()), DataUtil.getDateTime(deltaActivity.getEndDateTimeLoc()))
                }
            }
            DeltaType.NonOpDelta -> {
                holder.activityIcon.text = context.getString(R.string.flag)
                if (deltaActivity is NonOpDelta) {
                    holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_nonop_general), deltaActivity.type?.name, deltaActivity.activityTypeCode, DataUtil.getDateTime(deltaActivity.getLocalPlannedStartDateTime()))
                    holder.activityDetails.text = String.format(context.getString(R.string.notifications_nonop_details), DataUtil.getDateTime(deltaActivity.getLocalPlannedStartDateTime()), deltaActivity.startAirportCode, DataUtil.getDateTime(deltaActivity.getLocalPlannedEndDateTime()), deltaActivity.position)
                }
            }
            DeltaType.HotelDelta -> {
                holder.activityIcon.text = context.getString(R.string.hotel_bed)
                if (deltaActivity is HotelDelta) {
                    // From API version 2.9 onward, the name comes from the schedule's hotels,
                    // matched by hotelCode and the stay's start through getCorrectHotelFromList.
                    // Earlier versions use the name carried on the delta. Both paths yield an
                    // empty string when nothing is found.
                    val hotelName: String =
                    if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.9")) {
                        var hotel: Hotel? = null
                        val schedule: Schedule? = CrewMobileApplication.application.schedule
                        val hotels = schedule?.hotels
                        if (hotels != null && hotels.isNotEmpty()) {
                            hotel = ActivityDetailsUtils.getCorrectHotelFromList(hotels[deltaActivity.hotelCode], deltaActivity.getStartDateTimeLoc())
                        }

                        hotel?.name ?: ""
                    } else {
                        deltaActivity.name?.let { name ->
                            if (name.isNotEmpty())
                                name
                            else
                                ""
                        } ?: ""
                    }

                    holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_layover_general), deltaActivity.bookingId, DataUtil.getDateTime(deltaActivity.getStartDateTimeLoc()))

                    // An empty hotel name selects the code-only details string, so the name
                    // placeholder is never filled with blank text.
                    if (hotelName.isNotEmpty()) {
                        holder.activityDetails.text = String.format(context.getString(R.string.notifications_layover_details), hotelName, deltaActivity.hotelCode, DataUtil.getDateTime(deltaActivity.getStartDateTimeLoc()), DataUtil.getDateTime(deltaActivity.getEndDateTimeLoc()))
                    } else {
                        holder.activityDetails.text = String.format(context.getString(R.string.notifications_layover_code_details), deltaActivity.hotelCode, DataUtil.getDateTime(deltaActivity.getStartDateTimeLoc()), DataUtil.getDateTime(deltaActivity.getEndDateTimeLoc()))
                    }
                }
            }
            DeltaType.OatDelta -> {
                holder.activityIcon.text = context.getString(R.string.location)
                if (deltaActivity is OatDelta) {
                    holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_oat_general), deltaActivity.flightKey?.flightNumber, deltaActivity.departureAirportCode, deltaActivity.arrivalAirportCode)
                    holder.activityDetails.text = String.format(context.getString(R.string.notifications_oat_details), deltaActivity.flightKey?.airlineCode, DataUtil.getDateTime(deltaActivity.getScheduledDepartureTimeLoc()), DataUtil.getDateTime(deltaActivity.getScheduledArrivalTimeLoc()))
                }
            }
            // A delta of type None leaves the icon and text views unchanged.
            DeltaType.None -> {
            }
        }
    }

    /**
     * Returns true only when this id equals the first id in the pairing's list for the given
     * change type. Example: with added ids [7, 8], the row for 7 shows ADDED and the row for 8
     * hides the label. The id string is parsed as a decimal integer to compare with the Int lists.
     */
    private fun checkShowingOfChangeTypeLabel(type: DeltaChangeType, id: String): Boolean {
        val idInt = Integer.parseInt(id)
        if (pairingDelta == null)
            return false
        return when (type) {
            DeltaChangeType.ADDED -> pairingDelta.addedDeltasIds[0] == idInt
            DeltaChangeType.MODIFIED -> pairingDelta.modifiedDeltasIds[0] == idInt
            DeltaChangeType.DELETED -> pairingDelta.deletedDeltasIds[0] == idInt
            else -> false
        }
    }

    /**
     * Shows the change-type label using the same rule as the simple rows. For an activity whose
     * own change type is MODIFIED, it shows the old and new field values in place of the details
     * line. Any other activity has the diff views hidden and is handed to populateSimpleActivity.
     */
    protected fun populateModifiedActivity(deltaActivity: BaseNotificationDelta, holder: NotificationDeltaActivityViewHolder) {
        deltaActivity.activityId?.let {
            if (checkShowingOfChangeTypeLabel(deltaActivity.deltaChangeType, it)) {
                holder.deltaChangeType.visibility = View.VISIBLE
                if (deltaActivity.deltaChangeType == DeltaChangeType.DELETED) {
                    holder.deltaChangeType.text = context.getString(R.string.notifications_dropped)
                } else {
                    holder.deltaChangeType.text = deltaActivity.deltaChangeType.name
                }
            } else {
                holder.deltaChangeType.visibility = View.GONE
            }
        }

        if (deltaActivity.deltaChangeType == DeltaChangeType.MODIFIED) {
            // getDiffs returns a single entry, so these loops simply take its key as the old text
            // and its value as the new text.
            val diffs = getDiffs(deltaActivity)
            var oldFields = ""
            var newFields = ""
            for (old in diffs.keys)
                oldFields = old
            for (nw in diffs.values)
                newFields = nw

            holder.activityDetails.visibility = View.GONE
            // Acknowledged rows show only the new values, in body text color and without labels.
            // Unacknowledged rows show the old and new values with their labels, and the new
            // values in green. Colors and visibility are set in both branches because holders are
            // recycled.
            if (isAcknowledged) {
                holder.newLabel.visibility = View.GONE
                holder.newFields.text = newFields
                holder.newFields.visibility = View.VISIBLE
                holder.oldFields.visibility = View.GONE
                holder.oldLabel.visibility = View.GONE
                holder.newLabel.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
                holder.newFields.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
            } else {
                holder.oldFields.text = oldFields
                holder.newFields.text = newFields
                holder.oldFields.visibility = View.VISIBLE;
                holder.oldLabel.visibility = View.VISIBLE
                holder.newFields.visibility = View.VISIBLE
                holder.newLabel.visibility = View.VISIBLE
                holder.newLabel.setTextColor(ContextCompat.getColor(context, R.color.successGreen))
                holder.newFields.setTextColor(ContextCompat.getColor(context, R.color.successGreen))
            }

            // Modified rows set only the icon and the general line; their details view was hidden
            // above and the diff text stands in for it.
            when (deltaActivity.deltaType) {
                DeltaType.CheckDelta -> {
                    holder.activityIcon.text = context.getString(R.string.clock)

                    if (deltaActivity is CheckDelta) {
                        if (deltaActivity.type == ActivitySubType.IN) {
                            holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_report_at), deltaActivity.airportCode, DataUtil.getDateTime(deltaActivity.getActualStartDateTimeLocal()))
                        } else if (deltaActivity.getActualEndDateTimeLocal() != null) {
                            holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_release_from), deltaActivity.airportCode, DataUtil.getDateTime(deltaActivity.getActualEndDateTimeLocal()))
                        } else {
                            holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_release_from), deltaActivity.airportCode, DataUtil.getDateTime(deltaActivity.getActualStartDateTimeLocal()))
                        }


                    }
                }
                DeltaType.PairingDelta -> {
                }
                DeltaType.FlightDelta -> {
                    holder.activityIcon.text = context.getString(R.string.airplane)
                    if (deltaActivity is FlightDelta) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_flight), deltaActivity.flightKey?.flightNumber, deltaActivity.flightKey?.departureAirportCode, deltaActivity.flightKey?.arrivalAirportCode)
                    }
                }
                DeltaType.TrainingDelta -> {
                    holder.activityIcon.setCustomFont("special_icon")
                    holder.activityIcon.text = context.getString(R.string.education)
                    if (deltaActivity is TrainingDelta) {
                        val startDateString = deltaActivity.getStart()
                        val airportCode = deltaActivity.airportCode

                        // Defaults to the raw start with no UTC suffix. It is replaced by the
                        // airport-local time when an airport code is present.
                        var recalculatedStartDate: Date? = startDateString
                        if (airportCode?.isNotEmpty() ?: false) {
                            val airport = (CrewMobileApplication.getContext().applicationContext as CrewMobileApplication).getAirport(deltaActivity.airportCode)
                            recalculatedStartDate = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(startDateString, airport.timezone, airport.timezoneName)
                        }
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_training_general), deltaActivity.trainingCode, DataUtil.getDateTime(recalculatedStartDate))
                    }
                }
                DeltaType.FlightTrainingDelta -> {
                    holder.activityIcon.setCustomFont("special_icon")
                    holder.activityIcon.text = context.getString(R.string.education)
                    if (deltaActivity is FlightTrainingDelta) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_flight_training_general), deltaActivity.code, deltaActivity.flightKey?.departureAirportCode, deltaActivity.flightKey?.arrivalAirportCode)
                    }
                }
                DeltaType.TransportDelta -> {
                    holder.activityIcon.text = context.getString(R.string.bus)
                    if (deltaActivity is TransportDelta) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_transport_general), if (deltaActivity.bookingId == null || deltaActivity.bookingId?.length == 0) context.getString(R.string.general_label_absent_value) else deltaActivity.bookingId, DataUtil.getDateTime(deltaActivity.getStartDateTimeLoc()))
                    }
                }
                DeltaType.NonOpDelta -> {
                    holder.activityIcon.text = context.getString(R.string.flag)
                    if (deltaActivity is NonOpDelta) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_nonop_general), deltaActivity.type?.name, deltaActivity.activityTypeCode, DataUtil.getDateTime(deltaActivity.getLocalPlannedStartDateTime()))
                    }
                }
                DeltaType.HotelDelta -> {
                    holder.activityIcon.text = context.getString(R.string.hotel_bed)
                    if (deltaActivity is HotelDelta) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_layover_general), deltaActivity.bookingId, DataUtil.getDateTime(deltaActivity.getStartDateTimeLoc()))
                    }
                }
                DeltaType.OatDelta -> {
                    holder.activityIcon.text = context.getString(R.string.location)
                    if (deltaActivity is OatDelta) {
                        holder.activityGeneralInfo.text = String.format(context.getString(R.string.notifications_oat_general), deltaActivity.flightKey?.flightNumber, deltaActivity.departureAirportCode, deltaActivity.arrivalAirportCode)
                    }
                }
                DeltaType.None -> {
                }
            }

        } else {
            // The complicated layout holds the diff views, so they are hidden before delegating;
            // otherwise a recycled holder could still show an earlier diff.
            holder.newLabel.visibility = View.GONE
            holder.newFields.visibility = View.GONE
            holder.oldFields.visibility = View.GONE
            holder.oldLabel.visibility = View.GONE
            populateSimpleActivity(deltaActivity, holder)
        }
    }

    /**
     * Turns an array of key/value objects into "Key (value)" entries joined by ", ". Example:
     * [{"key":"SEAT_TYPE","value":"A"}] gives "Seat type (A)", and an empty array gives "". A
     * non-object element makes getJSONObject throw JSONException, which getDiffs catches.
     */
    private fun formatCustomAttrs(array: JSONArray): String {
        val length = array.length()
        val sb = StringBuilder()
        val sep = ", "
        var separator = ""

        // The separator starts empty and becomes ", " after the first entry, so no leading or
        // trailing comma appears.
        for (index in 0..length - 1) {
            val objBody = array.getJSONObject(index)
            val notification = CustomAttrsNotification(objBody)

            sb.append(separator).append(notification.key).append(" (").append(notification.value).append(")")

            separator = sep
        }

        return sb.toString()
    }

    /**
     * Formats flight designation codes as "code: description" joined by ", ". An empty array gives
     * "".
     */
    private fun formatFdcList(array: JSONArray): String {
        val length = array.length()
        val sb = StringBuilder()
        val sep = ", "
        var separator = ""

        for (index in 0..length - 1) {
            val objBody = array.getJSONObject(index)
            val flightDesignationCode = FlightDesignationCode(objBody)

            sb.append(separator).append(flightDesignationCode.fdcCode).append(": ").append(flightDesignationCode.description)

            separator = sep
        }

        return sb.toString()
    }

    // Returns a single entry mapping the old field values to the new ones
    protected fun getDiffs(delta: BaseNotificationDelta): HashMap<String, String> {
        // Reads delta.diffs["fields"], whose "fields" array names the changed fields, and
        // delta.diffs["data"], which maps each name to an object with "from" and "to". Hotel
        // deltas list bare values, one per line. Other deltas prefix each line with the field name
        // split by splitCamelCase, so a field changing A to B adds "<name>: A\n" to the old text
        // and "<name>: B\n" to the new text.
        var diffs = ""
        var newFiealds = ""
        var mess = HashMap<String, String>()
        try {
            val diff = delta.diffs["fields"]
            val diffData = delta.diffs["data"]

            // When either key is missing, or the fields array is empty, control falls through to
            // the bottom and the result maps "" to "".
            if (diff != null && diffData != null) {
                val fields = diff.getJSONArray("fields")
                if (fields.length() > 0) {
                    for (i in 0..fields.length() - 1) {
                        try {
                            // A missing "from" is treated as an empty string. A missing "to" below
                            // becomes an empty string as well.
                            var from: Any? = diffData.getJSONObject(fields.optString(i)).opt("from")
                            if (from == null)
                                from = ""

                            var source: String

                            // Only hotel deltas pass their stay start, which convertValue needs to
                            // resolve a hotelCode value into a hotel name.
                            if (delta.deltaType == DeltaType.HotelDelta) {
                                source = convertValue(fields.optString(i), from, (delta as HotelDelta).getStartDateTimeLoc())
                            } else {
                                source = convertValue(fields.optString(i), from, null)
                            }

                            var newValue: Any? = diffData.getJSONObject(fields.optString(i)).opt("to")
                            if (newValue != null) {
                                if (delta.deltaType == DeltaType.HotelDelta)
                                    newValue = convertValue(fields.optString(i), newValue, (delta as HotelDelta).getStartDateTimeLoc())
                                else
                                    newValue = convertValue(fields.optString(i), newValue, null)
                            } else
                                newValue = ""

                            if (delta.deltaType == DeltaType.HotelDelta) {
                                diffs += source + "\n"
                                newFiealds += newValue.toString() + "\n"
                            } else {
                                diffs += UiUtil.splitCamelCase(fields.optString(i)) + ": " + source + "\n"
                                newFiealds += UiUtil.splitCamelCase(fields.optString(i)) + ": " + newValue.toString() + "\n"
                            }
                        } catch (e: JSONException) {
                            // A JSONException on one field stops the loop. The lines collected so
                            // far are still returned as the single entry.
                            break
                        }

                    }

                    mess[diffs] = newFiealds
                    return mess
                }
            }
        } catch (e: JSONException) {

        }

        // Reached when the diff data is missing or empty, or when the outer lookup throws. The old
        // text is whatever was collected and the new text is empty.
        mess[diffs] = ""
        return mess
    }

    /**
     * Renders one diff value as text. Strings whose field name contains "Date" in any case are
     * parsed and reformatted as a date-time. A hotelCode string is resolved through the schedule
     * when a stay start is given. Other strings pass through unchanged. The fdcList and
     * customAttributes arrays are formatted; any other array or value type, such as a number or a
     * boolean, yields "".
     */
    private fun convertValue(name: String, from: Any?, hotelStartDate: Date?): String {
        var converted = ""
        if (from is String) {
            // The Date test runs first, so a field name containing both "Date" and "hotelCode" is
            // formatted as a date.
            if (name.contains("Date", true))
                converted = DataUtil.getDateTime(DataUtil.getFormattedDateTimeString(from))
            else if (name.contains("hotelCode", true) && hotelStartDate != null) {
                val schedule: Schedule? = (context.applicationContext as CrewMobileApplication).schedule
                val hotels = schedule?.hotels
                // Gives "Hotel: name(code)" when a hotel matches, and "Hotel Code: code" when none
                // matches or the hotels collection is empty. When the schedule has no hotels
                // collection at all, the raw code is returned.
                converted = if (hotels != null) {
                    if (hotels.isNotEmpty()) {
                        val hotel: Hotel? = ActivityDetailsUtils.getCorrectHotelFromList(hotels[from], hotelStartDate)
                        if (hotel != null) {
                            "Hotel: " + hotel.name + "(" + from + ")"
                        } else "Hotel Code: $from"
                    } else "Hotel Code: $from"
                } else from

            } else
                converted = from
        } else if (from is JSONArray) {
            if (name == "fdcList") {
                converted = formatFdcList(from)
            } else if (name == "customAttributes")
                converted = formatCustomAttrs(from)
        }

        return converted
    }

    /**
     * The modified layout holds the old and new field views; the other layout does not. The view
     * holder's lookups depend on the same changeType test, so the layout and the view ids must
     * change together.
     */
    fun getView(parent: ViewGroup): View {
        if (changeType == MODIFIED) {
            return vi.inflate(R.layout.item_notification_activity_complicated, parent, false)
        } else {
            return vi.inflate(R.layout.item_notification_activity_simple, parent, false)
        }
    }

    override fun getItemCount(): Int {
        // The count comes from the resolved activities, so it is 0 until they are resolved or
        // when the change type matched nothing.
        return activities?.size ?: 0
    }

    /**
     * Uses the position itself as the item id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Finds its text views according to the adapter's changeType. The modified layout uses the
     * activity_details_general id for the general line, while the other layouts use
     * activity_general. The old and new field views are looked up only for MODIFIED, which is the
     * only case that binds them.
     */
    inner class NotificationDeltaActivityViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        lateinit var activityGeneralInfo: SparkFontTextView
        lateinit var activityDetails: SparkFontTextView
        lateinit var activityIcon: SparkFontTextView
        lateinit var deltaChangeType: SparkFontTextView
        lateinit var oldFields: SparkFontTextView
        lateinit var oldLabel: SparkFontTextView
        lateinit var newFields: SparkFontTextView
        lateinit var newLabel: SparkFontTextView

        init {
            if (this@NotificationDeltaActivitiesAdapter.changeType == MODIFIED) {
                deltaChangeType = v.findViewById(R.id.notification_delta_change_type) as SparkFontTextView
                activityIcon = v.findViewById(R.id.activity_icon) as SparkFontTextView
                activityGeneralInfo = v.findViewById(R.id.activity_details_general) as SparkFontTextView
                oldFields = v.findViewById(R.id.notification_old_fields) as SparkFontTextView
                oldLabel = v.findViewById(R.id.notification_old_label) as SparkFontTextView
                newFields = v.findViewById(R.id.notification_new_fields) as SparkFontTextView
                newLabel = v.findViewById(R.id.notification_new_label) as SparkFontTextView
                activityDetails = v.findViewById(R.id.activity_details) as SparkFontTextView
            } else if (this@NotificationDeltaActivitiesAdapter.changeType == ADDED) {
                deltaChangeType = v.findViewById(R.id.notification_delta_change_type) as SparkFontTextView
                activityIcon = v.findViewById(R.id.activity_icon) as SparkFontTextView
                activityGeneralInfo = v.findViewById(R.id.activity_general) as SparkFontTextView
                activityDetails = v.findViewById(R.id.activity_details) as SparkFontTextView
            } else if (this@NotificationDeltaActivitiesAdapter.changeType == DELETED) {
                deltaChangeType = v.findViewById(R.id.notification_delta_change_type) as SparkFontTextView
                activityIcon = v.findViewById(R.id.activity_icon) as SparkFontTextView
                activityGeneralInfo = v.findViewById(R.id.activity_general) as SparkFontTextView
                activityDetails = v.findViewById(R.id.activity_details) as SparkFontTextView
            }
        }
    }

    /**
     * Integer codes for the pairing's change type; changeType keeps 0 when none applies.
     */
    companion object {

        private val MODIFIED = 1
        private val ADDED = 2
        private val DELETED = 3
    }

    /**
     * Parses one custom attribute. Missing key or value fields become empty strings through
     * optString. The key has underscores replaced by spaces, is lowercased and then has its first
     * letter capitalized, both in the default locale; for example "SEAT_TYPE" becomes "Seat type".
     */
    class CustomAttrsNotification(json: JSONObject) {
        var key: String = ""
            private set
        var value: String = ""
            private set
        private var isRulesModified: Boolean = false

        init {
            key = json.optString("key")
            value = json.optString("value")
            isRulesModified = json.optBoolean("isRulesModified")

            this.key = this.key.replace("_", " ");
            this.key = this.key.toLowerCase(Locale.getDefault()).capitalize(Locale.getDefault())
        }
    }
}
