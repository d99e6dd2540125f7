package com.ixvilix.crewmobile.leaves

import android.view.View
import android.widget.TextView
import com.google.gson.JsonArray
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LeaveManagerTest : LeaveTest() {

    @Test
    fun overviewScheduledAndRequestsTabsShowTheCrewMembersLeaves() {
        openLeaveManager()
        val screen = AppDriver.texts()
        // overview: the open events and this year's balance: 25 days + 3 carried over, less this
        // year's days of the leaves and the pending request
        val used = listOf(-40..-36, -10..-8, 12..16, 25..27).flatten().count { today.plusDays(it.toLong()).year == today.year }
        assertShows("Ad Hoc Leave", "Annual Leave Bidding", "${28 - used}", "Including carry-over of 3 days", today.year.toString())
        // scheduled: the two leaves not yet taken, with their actions; requests: the pending one
        assertShows("Change", "EXCHANGE", "Multiple", "Processing", "Cancel")
        assertEquals(1, screen.count { it.startsWith("Submitted: ") })
    }

    @Test
    fun theBalanceShowsItsTotalForDaysAndForPoints() {
        openLeaveManager()
        // this year's entitlement with its carry-over: 25 + 3 days, 60 + 5 points
        assertShows("Days available", "28")
        val thisYear = find(AppDriver.current!!.window.decorView) { it is TextView && it.text.toString() == today.year.toString() }!!
        tapText("Points", thisYear.parent as View)
        assertShows("Points available", "65", "Including carry-over of 5 points")
    }

    @Test
    fun aScheduledLeaveWithAnEmptyListOfSourcesStillShows() {
        // the leave of day 40 to 43 comes without any day source
        serverData().getAsJsonArray("leaves").map { it.asJsonObject }.first { it["id"].asInt == 3004 }.add("sources", JsonArray())
        openLeaveManager()
        assertShows("Change", "EXCHANGE")
    }

    /** The screen recreated (e.g. the phone turned) while a leave's or the manager's options show: they close, the screen stays. */
    @Test
    fun optionsCloseWhenTheScreenIsRecreated() {
        openLeaveManager()
        for (open in listOf({ tapText("Change") }, { AppDriver.tap(R.id.menuDots) })) {
            open()
            check(ShadowDialog.getLatestDialog().isShowing)
            AppDriver.current!!.recreate()
            AppDriver.follow()
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
            assertShows("Change", "EXCHANGE")
        }
    }
}
