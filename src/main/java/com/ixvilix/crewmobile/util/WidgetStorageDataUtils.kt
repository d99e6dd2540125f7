/*
 * Writes a snapshot of the nearest schedule activity into LocalStorage under fixed string keys, so
 * the home-screen widget can draw it later without the schedule.
 * storeNextActivityDataToSharedPrefs is the entry point. With no schedule it writes nothing, and
 * with no activity it stores a "NOT_SET" marker and resets the check-in keys. Otherwise flight,
 * flight-training and OAT activities take one path and all other activities take another. Both
 * paths first record the activity type and the update time, then store or clear the check-in
 * fields, and then write the text, time and date fields the widget shows.
 */
package com.ixvilix.crewmobile.util

import android.text.TextUtils
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.CheckInStatus
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import java.util.Locale

object WidgetStorageDataUtils {


    /**
     * A null schedule returns before any key is written, so the stored snapshot from the previous
     * call stays as it is.
     */
    fun storeNextActivityDataToSharedPrefs(sharedPrefs: LocalStorage, nearestActivity: ActivityBase?, schedule: Schedule?) {
        if (schedule == null) return

        if (nearestActivity == null) {
            storeNoEventActivityData(sharedPrefs)
            return
        }

        // Flight-training and OAT activities also take the flight path, where the activity is cast
        // to ActivityBaseFlight or ActivityFly. These flags must therefore match those runtime
        // types, or the cast throws ClassCastException.
        if (nearestActivity.isFlight || nearestActivity.isFlightTraining || nearestActivity.isOat) {
            storeFlightAndOat(sharedPrefs, nearestActivity, schedule)
        } else {
            storeOther(sharedPrefs, nearestActivity, schedule)
        }

    }

    private fun storeFlightAndOat(storage: LocalStorage, nearestActivity: ActivityBase, schedule: Schedule) {
        storeNonActivityRelatedData(storage, nearestActivity)

        val checkInActivity = CheckInUtils.getCheckInActivity(nearestActivity, schedule)
        // When no check-in activity is found, the id and flags are reset, so flags left from an
        // earlier activity cannot make the widget show a check-in button.
        checkInActivity?.let { storeCheckinRelatedData(storage, it) } ?: clearCheckinRelatedData(storage)

        // OAT activities are only cast to ActivityBaseFlight, while the others must be
        // ActivityFly. Both give the flightKey, subtype and trainings read below.
        val flightBehindOat = if (nearestActivity.isOat) {
            nearestActivity as ActivityBaseFlight
        } else { nearestActivity as ActivityFly }

        // For OAT the airline code is upper-cased and given an "OAT: " prefix. For example,
        // airline "xy" and flight "123" yield "OAT: XY" and "123", joined by the two-strings
        // format resource.
        val description = if (nearestActivity.isOat) {
            String.format(CrewMobileApplication.context.getString(R.string.general_label_two_strings_without_space),
                    "OAT: ${flightBehindOat.flightKey.airlineCode.uppercase(Locale.getDefault())}",
                    flightBehindOat.flightKey.flightNumber)
        } else {
            String.format(CrewMobileApplication.context.getString(R.string.general_label_two_strings_without_space),
                    flightBehindOat.flightKey.airlineCode, flightBehindOat.flightKey.flightNumber)
        }
        storage.store("SHARED_PREFS_WIDGET_DESCRIPTION", description)

        // The additional message is written only for deadhead legs and cleared otherwise.
        if (flightBehindOat.activitySubType == ActivitySubType.DEADHEAD) {
            var str = flightBehindOat.activityTypeCode

            // A null or empty activityTypeCode falls back to the generic deadheading label; any
            // other code goes through StaticDataUtil.getDeadheadingString.
            if (str.isNullOrEmpty()) {
                str = CrewMobileApplication.context.getString(R.string.activity_details_flight_deadheading_label)
            } else {
                str = StaticDataUtil.getDeadheadingString(str, flightBehindOat.activityTypeCode)
            }
            storage.store("SHARED_PREFS_WIDGET_ADDITIONAL_MESSAGE", str)
        } else {
            storage.clearString("SHARED_PREFS_WIDGET_ADDITIONAL_MESSAGE")
        }

        // Only the first entry of trainings is used, so this needs a non-empty list. When the
        // description lookup returns null, the generic training label is used, and the training
        // code is appended through the brackets format.
        if (flightBehindOat.isFlightTraining) {
            var trainingStr = StaticDataUtil.getActivityTypeCodeDescriptionForNonOp(flightBehindOat.trainings[0].trainingCode, flightBehindOat.trainings[0].trainingDescription)
            if (trainingStr == null) {
                trainingStr = CrewMobileApplication.context.getString(R.string.activity_details_flight_training_without_placeholder)
            }

            val str = String.format(CrewMobileApplication.context.getString(R.string.general_label_two_strings_second_in_brackets),
                    trainingStr, flightBehindOat.trainings[0].trainingCode)
            storage.store("SHARED_PREFS_WIDGET_ACTIVITY_TYPE_CODE", str)
        }

        // The start time falls back to the absent-value label when startTimeLocal is null or
        // prints as empty. The end time and both dates are passed to DataUtil without this check.
        val startTime = if (nearestActivity.startTimeLocal != null && !TextUtils.isEmpty(nearestActivity.startTimeLocal.toString())) {
            DataUtil.getTime(nearestActivity.startTimeLocal)
        } else {
            CrewMobileApplication.context.getString(R.string.general_label_absent_value)
        }
        storage.store("SHARED_PREFS_WIDGET_START_TIME", startTime)

        storage.store("SHARED_PREFS_WIDGET_START_DATE", DataUtil.getDateStringWithDateMonthYear(nearestActivity.startTimeLocal))

        storage.store("SHARED_PREFS_WIDGET_END_TIME", DataUtil.getTime(nearestActivity.endTimeLocal))

        storage.store("SHARED_PREFS_WIDGET_END_DATE", DataUtil.getDateStringWithDateMonthYear(nearestActivity.endTimeLocal))

        // The airport codes are written only on the flight path, because only the flight layout
        // reads them.
        storage.store("SHARED_PREFS_WIDGET_START_AIRPORT", nearestActivity.startAirportCode)

        storage.store("SHARED_PREFS_WIDGET_END_AIRPORT", nearestActivity.endAirportCode)

    }

    /**
     * Handles every activity that is not a flight, flight training or OAT, and uses UiUtil for the
     * description and location text instead of a flight number.
     */
    private fun storeOther(storage: LocalStorage, nearestActivity: ActivityBase, schedule: Schedule) {
        storeNonActivityRelatedData(storage, nearestActivity)

        // A check-in activity is its own check-in target. Any other activity asks CheckInUtils for
        // the check-in that belongs to it.
        val checkInActivity: ActivityCheck? = if (nearestActivity.isCheckIn) {
            nearestActivity as ActivityCheck
        } else {
            CheckInUtils.getCheckInActivity(nearestActivity, schedule)
        }
        checkInActivity?.let { storeCheckinRelatedData(storage, it) } ?: clearCheckinRelatedData(storage)


        val context = CrewMobileApplication.context
        storage.store("SHARED_PREFS_WIDGET_DESCRIPTION", UiUtil.getDescriptionForNextActivity(context, nearestActivity))

        // The location key is written only here and is read only by the non-flight widget layout.
        storage.store("SHARED_PREFS_WIDGET_LOCATION", UiUtil.getLocationForNextActivity(context, nearestActivity))

        val startTime = if (nearestActivity.startTimeLocal != null && !TextUtils.isEmpty(nearestActivity.startTimeLocal.toString())) {
            DataUtil.getTime(nearestActivity.startTimeLocal)
        } else {
            CrewMobileApplication.context.getString(R.string.general_label_absent_value)
        }
        storage.store("SHARED_PREFS_WIDGET_START_TIME", startTime)

        storage.store("SHARED_PREFS_WIDGET_START_DATE", DataUtil.getDateStringWithDateMonthYear(nearestActivity.startTimeLocal))

        storage.store("SHARED_PREFS_WIDGET_END_TIME", DataUtil.getTime(nearestActivity.endTimeLocal))

        storage.store("SHARED_PREFS_WIDGET_END_DATE", DataUtil.getDateStringWithDateMonthYear(nearestActivity.endTimeLocal))
    }

    /**
     * The stored type name drives the widget's layout choice, and the start datetime is later
     * parsed back to test whether the activity is still in the future. The update time is the
     * current time formatted by DataUtil.getTime.
     */
    private fun storeNonActivityRelatedData(storage: LocalStorage, nearestActivity: ActivityBase?) {
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_TYPE", nearestActivity?.activityType?.name)
        nearestActivity?.let { storage.store("SHARED_PREFS_NEAREST_ACTIVITY_START_DATETIME", DataUtil.getDateStringWithTime(nearestActivity.startTimeLocal)) } ?: storage.store("SHARED_PREFS_NEAREST_ACTIVITY_START_DATETIME", "")
        storage.store("SHARED_PREFS_LAST_UPDATED_INFO_FOR_WIDGET", DataUtil.getTime(Date()))
    }

    /**
     * "NOT_SET" is the type string the widget maps to its no-event layout. All check-in flags
     * become false so no button can show, and the start datetime ends as an empty string, which
     * the widget treats as not in the future.
     */
    private fun storeNoEventActivityData(storage: LocalStorage) {
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_TYPE", "NOT_SET")
        storage.store("SHARED_PREFS_LAST_UPDATED_INFO_FOR_WIDGET", DataUtil.getTime(Date()))
        storage.clearString("SHARED_PREFS_NEAREST_ACTIVITY_DATETIME")
        storage.clearString("SHARED_ACTIVITY_ID_FOR_CHECKIN")
        storage.clearLong("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_OPEN_AT")
        storage.clearLong("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_LATE_AT")
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_TIME", false)
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_STATUS", false)
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE", false)
        storage.clearString("SHARED_PREFS_NEAREST_ACTIVITY_START_DATETIME")
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_START_DATETIME", "")
    }

    /**
     * The by-time flag is computed from the same rule as the open and late timestamps, which the
     * widget compares with the current time before showing the button.
     */
    private fun storeCheckinRelatedData(storage: LocalStorage, checkInActivity: ActivityCheck) {
        storage.store("SHARED_ACTIVITY_ID_FOR_CHECKIN", checkInActivity.id)
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE", checkIfChekinEnabledAtAll(checkInActivity))
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_STATUS", isCheckinEnabledByStatus(checkInActivity))
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_TIME", isCheckinWouldBeEnabledByTime(checkInActivity))

        if (isCheckinWouldBeEnabledByTime(checkInActivity)) {
            storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_OPEN_AT", checkInActivity.willOpenAt?.getTime())
            storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_LATE_AT", checkInActivity.willBeLateAt?.getTime())
        }

        // The check-in time is shifted into the timezone of the check-in's start airport before it
        // is formatted and stored for the "Checked in" row.
        val airport: AirportModel = CrewMobileApplication.application.getAirport(checkInActivity.startAirportCode)

        val checkedInTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(checkInActivity.checkInTime, airport.timezone, airport.timezoneName)

        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKED_IN", DataUtil.getDateTime(checkedInTime))


    }

    /**
     * Without a check-in activity, the id and flags of an earlier one must not stay stored.
     */
    private fun clearCheckinRelatedData(storage: LocalStorage) {
        storage.clearString("SHARED_ACTIVITY_ID_FOR_CHECKIN")
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE", false)
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_STATUS", false)
        storage.store("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_TIME", false)
    }

    /**
     * Check-in counts as enabled only when requiredIndicator is true and one of the two status
     * rules holds. For example, subtype IN with status NOT_CHECKINABLE gives by-status false and
     * by-time true, so the result is true; with requiredIndicator false it is false.
     */
    private fun checkIfChekinEnabledAtAll(checkInActivity: ActivityCheck): Boolean {
        return (isCheckinEnabledByStatus(checkInActivity) || isCheckinWouldBeEnabledByTime(checkInActivity)) && checkInActivity.requiredIndicator
    }

    /**
     * This rule and the by-time rule both need subtype IN and differ only in the status they
     * match, so at most one of them is true.
     */
    private fun isCheckinEnabledByStatus(checkInActivity: ActivityCheck): Boolean {
        return ActivitySubType.IN == checkInActivity.activitySubType && CheckInStatus.CHECKINABLE == checkInActivity.checkInStatus
    }

    private fun isCheckinWouldBeEnabledByTime(checkInActivity: ActivityCheck): Boolean {
        return ActivitySubType.IN == checkInActivity.activitySubType && CheckInStatus.NOT_CHECKINABLE == checkInActivity.checkInStatus
    }


}
