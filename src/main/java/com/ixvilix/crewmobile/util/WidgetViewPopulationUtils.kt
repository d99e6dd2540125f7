/*
 * Builds the widget's RemoteViews from the string, boolean and long keys that
 * WidgetStorageDataUtils writes. chooseViewToDisplay is the entry point: it shows the activity
 * panel and the "Updated at" line, then picks a no-data, flight, no-event or other-activity
 * layout. Each layout method sets view visibility and fills text from stored values. Check-in
 * button and checked-in row visibility are worked out again on every call from stored flags and
 * timestamps compared with the current time. The instance holds only the SharedPreferences it is
 * given, and each method returns the same RemoteViews it received.
 */
package com.ixvilix.crewmobile.util

import android.content.SharedPreferences
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date

class WidgetViewPopulationUtils (private val mSharedPreferences: SharedPreferences) {


    fun chooseViewToDisplay(views: RemoteViews): RemoteViews {
        views.setViewVisibility(R.id.widgetSyncInfo, View.GONE)
        views.setViewVisibility(R.id.activityDetails, View.VISIBLE)

        // The time comes from the last storage write; before any write it is empty, giving
        // "Updated at ".
        val text = String.format("Updated at %s", mSharedPreferences.getString("SHARED_PREFS_LAST_UPDATED_INFO_FOR_WIDGET", ""))
        views.setTextViewText(R.id.updatedAtTimestamp, text)
        views.setViewVisibility(R.id.updatedAtTimestamp, View.VISIBLE)

        // Because && binds tighter than ||, this reads as (type is not "NO_EVENT" and start is not
        // in the future and FIRST_RUN) or logged out. A stored logged-out flag always leads to the
        // no-data label. A missing FIRST_RUN key counts as true, so an empty or past start
        // datetime with FIRST_RUN unset also gives the no-data label.
        return if (mSharedPreferences.getString("SHARED_PREFS_NEAREST_ACTIVITY_TYPE", "") != "NO_EVENT" &&
                !checkIfNearestActivityIsInFuture(mSharedPreferences.getString("SHARED_PREFS_NEAREST_ACTIVITY_START_DATETIME", "")) &&
                mSharedPreferences.getBoolean("FIRST_RUN", true) ||
                mSharedPreferences.getBoolean("SHARED_PREFS_WIDGET_USER_LOGGED_OUT", false)) {
            showNoDataLabel(views)
        } else {
            // A missing type gives "", which falls to the non-flight layout.
            when (mSharedPreferences.getString("SHARED_PREFS_NEAREST_ACTIVITY_TYPE", "")) {
                "FLY", "OAT" -> populateFlightDetails(views)
                "NOT_SET" -> showNoEventView(views)
                else -> populateNonFLightDetails(views)
            }
        }
    }

    private fun showNoEventView(views: RemoteViews): RemoteViews {
        views.setViewVisibility(R.id.detailsFlightLayout, View.GONE)
        views.setViewVisibility(R.id.detailsOtherLayout, View.GONE)
        views.setViewVisibility(R.id.widgetLabel, View.GONE)
        views.setViewVisibility(R.id.widgetCheckInBtn, View.GONE)
        views.setViewVisibility(R.id.noEventLabel, View.VISIBLE)

        val noEventLabelText: String
        // A missing FIRST_RUN counts as true, which shows the log-in hint and hides the update
        // time.
        if (mSharedPreferences.getBoolean("FIRST_RUN", true)) {
            noEventLabelText = "No User. Log in to Crew Access first"
            views.setTextViewText(R.id.noEventLabel, noEventLabelText)
            views.setViewVisibility(R.id.updatedAtTimestamp, View.GONE)
        } else {
            views.setViewVisibility(R.id.updatedAtTimestamp, View.VISIBLE)
            noEventLabelText = "No published roster activities scheduled for the next 48 hours"
            views.setTextViewText(R.id.noEventLabel, noEventLabelText)
        }
        return views
    }

    private fun populateFlightDetails(views: RemoteViews): RemoteViews {
        views.setViewVisibility(R.id.widgetLabel, View.VISIBLE)
        views.setViewVisibility(R.id.noEventLabel, View.GONE)
        views.setViewVisibility(R.id.detailsFlightLayout, View.VISIBLE)
        views.setViewVisibility(R.id.detailsOtherLayout, View.GONE)
        views.setViewVisibility(R.id.startLabel, View.VISIBLE)
        views.setViewVisibility(R.id.endLabel, View.VISIBLE)

        views.setTextViewText(R.id.flightNumber, mSharedPreferences.getString("SHARED_PREFS_WIDGET_DESCRIPTION", ""))

        views.setTextViewText(R.id.frmairportWidget, mSharedPreferences.getString("SHARED_PREFS_WIDGET_START_AIRPORT", ""))
        views.setTextViewText(R.id.starttimeWidget, mSharedPreferences.getString("SHARED_PREFS_WIDGET_START_TIME", ""))
        views.setTextViewText(R.id.startDateFlight, mSharedPreferences.getString("SHARED_PREFS_WIDGET_START_DATE", ""))

        views.setTextViewText(R.id.toairportWidget, mSharedPreferences.getString("SHARED_PREFS_WIDGET_END_AIRPORT", ""))
        views.setTextViewText(R.id.endtimeWidget, mSharedPreferences.getString("SHARED_PREFS_WIDGET_END_TIME", ""))
        views.setTextViewText(R.id.endDateFlight, mSharedPreferences.getString("SHARED_PREFS_WIDGET_END_DATE", ""))

        // The deadhead message and the training text are shown only when non-empty. Storage clears
        // the message for flights that are not deadhead legs.
        val additionalMessage = mSharedPreferences.getString("SHARED_PREFS_WIDGET_ADDITIONAL_MESSAGE", "")
        if (!additionalMessage.isNullOrEmpty()) {
            views.setTextViewText(R.id.messageText, mSharedPreferences.getString("SHARED_PREFS_WIDGET_ADDITIONAL_MESSAGE", ""))
            views.setViewVisibility(R.id.messageText, View.VISIBLE)
        }
        val activityTypeCode = mSharedPreferences.getString("SHARED_PREFS_WIDGET_ACTIVITY_TYPE_CODE", "")
        if (!activityTypeCode.isNullOrEmpty()) {
            views.setTextViewText(R.id.messageExtra, mSharedPreferences.getString("SHARED_PREFS_WIDGET_ACTIVITY_TYPE_CODE", ""))
            views.setViewVisibility(R.id.messageExtra, View.VISIBLE)
        }

        // The button also needs the stored flags; see shouldCheckInButtonBeVisible.
        views.setViewVisibility(R.id.widgetCheckInBtn, if (shouldCheckInButtonBeVisible()) View.VISIBLE else View.GONE)

        views.setViewVisibility(R.id.checkedInLayout, if (shouldCheckedInLayoutBeVisible()) View.VISIBLE else View.GONE)
        // The row is shown, and its text set, only when a checked-in time was stored.
        if (shouldCheckedInLayoutBeVisible()) {
            views.setTextViewText(R.id.checkedInAt, "Checked in " + mSharedPreferences.getString("SHARED_PREFS_NEAREST_ACTIVITY_CHECKED_IN", ""))
        }
        return views
    }

    private fun populateNonFLightDetails(views: RemoteViews): RemoteViews {
        views.setViewVisibility(R.id.widgetLabel, View.VISIBLE)
        views.setViewVisibility(R.id.noEventLabel, View.GONE)
        views.setViewVisibility(R.id.detailsFlightLayout, View.GONE)
        views.setViewVisibility(R.id.detailsOtherLayout, View.VISIBLE)
        views.setViewVisibility(R.id.locationLabel, View.VISIBLE)
        views.setViewVisibility(R.id.startOtherdtl, View.VISIBLE)
        views.setViewVisibility(R.id.endOtherdtl, View.VISIBLE)

        views.setViewVisibility(R.id.startLabel, View.VISIBLE)
        views.setViewVisibility(R.id.endLabel, View.VISIBLE)

        views.setTextViewText(R.id.description, mSharedPreferences.getString("SHARED_PREFS_WIDGET_DESCRIPTION", ""))
        views.setTextViewText(R.id.location, mSharedPreferences.getString("SHARED_PREFS_WIDGET_LOCATION", ""))

        views.setTextViewText(R.id.startTime, mSharedPreferences.getString("SHARED_PREFS_WIDGET_START_TIME", ""))
        views.setTextViewText(R.id.startDate, mSharedPreferences.getString("SHARED_PREFS_WIDGET_START_DATE", ""))

        views.setTextViewText(R.id.endTime, mSharedPreferences.getString("SHARED_PREFS_WIDGET_END_TIME", ""))
        views.setTextViewText(R.id.endDate, mSharedPreferences.getString("SHARED_PREFS_WIDGET_END_DATE", ""))

        // The button and checked-in row follow the same stored-flag rules as in the flight layout.
        views.setViewVisibility(R.id.widgetCheckInBtn, if (shouldCheckInButtonBeVisible()) View.VISIBLE else View.GONE)

        views.setViewVisibility(R.id.checkedInLayout, if (shouldCheckedInLayoutBeVisible()) View.VISIBLE else View.GONE)
        if (shouldCheckedInLayoutBeVisible()) {
            views.setTextViewText(R.id.checkedInAt, "Checked in " + mSharedPreferences.getString("SHARED_PREFS_NEAREST_ACTIVITY_CHECKED_IN", ""))
        }
        return views
    }

    /**
     * Hides every detail panel, the button, the update time and the checked-in text, leaving only
     * the log-in hint.
     */
    private fun showNoDataLabel(views: RemoteViews): RemoteViews {
        views.setViewVisibility(R.id.detailsFlightLayout, View.GONE)
        views.setViewVisibility(R.id.detailsOtherLayout, View.GONE)
        views.setViewVisibility(R.id.widgetLabel, View.GONE)
        views.setViewVisibility(R.id.widgetCheckInBtn, View.GONE)
        views.setViewVisibility(R.id.noEventLabel, View.VISIBLE)
        views.setViewVisibility(R.id.updatedAtTimestamp, View.GONE)

        val noEventLabelText = "Login to the application to see your next activity"
        views.setTextViewText(R.id.noEventLabel, noEventLabelText)
        views.setViewVisibility(R.id.checkedInAt, View.GONE)
        return views
    }

    /**
     * Because && binds tighter than ||, the button needs CHECKINABLE and then either BY_STATUS, or
     * BY_TIME with now strictly between the open and late instants. For example, open 10:00, late
     * 11:00 and now 10:30 show it, while now 11:05 hides it. Missing timestamps default to 0, so
     * the late check fails for any current time.
     */
    private fun shouldCheckInButtonBeVisible(): Boolean {
        return mSharedPreferences.getBoolean("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE", false) &&
                (mSharedPreferences.getBoolean("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_STATUS", false) ||
                        mSharedPreferences.getBoolean("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_BY_TIME", false)
                                && Date(mSharedPreferences.getLong("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_OPEN_AT", 0L)).before(DataUtil.getDateInUTC(System.currentTimeMillis()))
                                && Date(mSharedPreferences.getLong("SHARED_PREFS_NEAREST_ACTIVITY_CHECKINABLE_LATE_AT", 0L)).after(DataUtil.getDateInUTC(System.currentTimeMillis()))
                        )
    }

    private fun shouldCheckedInLayoutBeVisible(): Boolean {
        val string = mSharedPreferences.getString("SHARED_PREFS_NEAREST_ACTIVITY_CHECKED_IN", "")
        return !string.isNullOrEmpty()
    }

    /**
     * A null or empty string counts as not in the future. Otherwise the string is parsed with
     * DataUtil.getDateFmStringWithTime, the counterpart of the format used when storing, and
     * compared with now.
     */
    private fun checkIfNearestActivityIsInFuture(startTime: String?): Boolean {
        return if (TextUtils.isEmpty(startTime)) {
            false
        } else DataUtil.getDateFmStringWithTime(startTime).after(Date())
    }

}
