/*
 * Checks home's pager and feature bar. After login, page 0 must show "Up next". Each feature bar
 * label is then tapped from page 0, and the result is recorded. That result is the started
 * activity, the intent action, a move to the schedule page, or nothing. All results are compared
 * with the expected map at once.
 */
package com.ixvilix.crewmobile.schedule

import android.content.Intent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTest : ScheduleScreenTest() {

    /** Home opens on the dashboard page; the feature bar opens the schedule page and each feature's screen. */
    @Test
    fun tabsOpenAndTheFeatureBarOpensEachFeature() {
        AppDriver.login()
        val pager = AppDriver.view<ViewPager>(R.id.view_pager)
        assertEquals(0, pager.currentItem)
        assertTrue(AppDriver.texts().contains("Up next"))

        // The linked map keeps the labels in bar order when it is printed on failure.
        val opened = linkedMapOf<String, String?>()
        for (label in ScheduleSteps.featureBarLabels()) {
            // Resetting to page 0 means a "schedule page" result can only come from this tap.
            pager.currentItem = 0
            ScheduleSteps.tapFeature(label)
            // The condition is never true, so this lets the tap settle for the full 1500 ms.
            AppDriver.waitUntil(1500) { false }
            val started: Intent? = ScheduleSteps.startedIntent()
            // The short class name is used first, then the action (for example ACTION_VIEW for
            // CWP), then a pager move to page 1; otherwise null, as for Chat.
            opened[label] = started?.component?.shortClassName?.substringAfterLast('.') ?: started?.action
                    ?: if (pager.currentItem == 1) "schedule page" else null
        }
        assertEquals(linkedMapOf(
            "Schedule" to "schedule page", "Duty Swaps" to "DutySwapsActivity", "Trade Board" to "TradeBoardPostsActivity",
            "Leaves" to "LeaveManagerActivity", "Documents" to "ProfileDocumentsActivity",
            "Qualifications" to "ProfileQualificationsActivity", "Recencies" to "QualificationsRecencyActivity",
            "Statistics" to "ProfileStatisticsActivity", "PiA" to "PairingInAdvanceRequestsActivity",
            "Off-Day" to "OffDayRequestsActivity", "Open Time" to "OpenTimeActivity", "CWP" to Intent.ACTION_VIEW,
            "Notifications" to "NotificationsActivity", "Profile" to "ProfileActivity", "Settings" to "SettingsActivity",
            "Chat" to null
        ), opened)
        // the schedule page shows its own header once swiped to
        pager.currentItem = 1
        // Lets the schedule page lay out before its texts are read.
        AppDriver.idle()
        assertTrue(ScheduleSteps.texts(ScheduleSteps.schedulePage()).contains("Export"))
        assertEquals(View.VISIBLE, ScheduleSteps.schedulePage().visibility)
    }
}
