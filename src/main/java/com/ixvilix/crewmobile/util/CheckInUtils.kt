/*
 * Finds the check-in that applies to a schedule activity and handles a tap on the check-in widget
 * button. The lookup searches only the duty that owns the activity, using the ids that duty lists.
 * The tap handler stores a flag in shared preferences, then opens the home screen if a profile is
 * loaded, or else the splash screen.
 */
package com.ixvilix.crewmobile.util

import android.content.Context
import android.content.Intent

import com.ixvilix.crewmobile.CrewMobileSplashActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.model.schedule.Duty
import com.ixvilix.crewmobile.data.model.schedule.Schedule
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

class CheckInUtils {
    companion object {

        /**
         * Walks the duty's activity ids from last to first and returns the first CHECK/IN activity
         * whose sequence number is not above the given one. It returns null when the schedule or
         * duty is missing or no such activity is found.
         */
        fun getCheckInActivity(activity: ActivityBase, schedule: Schedule?): ActivityCheck? {
            val checkInActivity: ActivityCheck? = null

            schedule?.let { schedule ->
                // Get duty where the checkin is located
                val duty: Duty? = schedule.duties[activity.dutyId]
                duty?.activities?.let { activities ->
                    for (i in activities.indices.reversed()) {
                        schedule.activities[activities[i]]?.let { currentActivity ->
                            // Last check-in of subtype In at or before the given activity
                            if (activity.sequenceNumber >= currentActivity.sequenceNumber &&
                                currentActivity.activityType == ActivityType.CHECK && currentActivity.activitySubType == ActivitySubType.IN
                            ) {
                                return currentActivity as ActivityCheck
                            }
                        }
                    }
                }
            }
            return checkInActivity
        }

        fun checkInClicked(context: Context) {
            val sharedPrefs = context.getSharedPreferences(
                "com.ixvilix.crewmobile",
                Context.MODE_PRIVATE
            )
            // commit writes the flag synchronously, so it is stored before the next screen starts.
            sharedPrefs.edit()
                .putBoolean(
                    "SHARED_PREFS_WIDGET_CHECK_IN_BUTTON_CLICKED",
                    true
                )
                .commit()

            val intent =
                if ((context.applicationContext as CrewMobileApplication).profile != null) {
                    //If profile is available take them to the Home Activity
                    Intent(context, HomeActivity::class.java)
                } else {
                    Intent(context, CrewMobileSplashActivity::class.java)
                }
            // NEW_TASK lets this start from a non-activity context; CLEAR_TOP closes any screens
            // above an existing instance of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
