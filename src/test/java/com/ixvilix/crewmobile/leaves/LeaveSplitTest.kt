/*
 * Drives a leave exchange that gives back part of a scheduled leave: Change, then Exchange, then
 * Split this leave, two days picked on the split calendar, then two new days picked and submitted.
 * It uses the screen helpers inherited from LeaveTest and checks the last request that the
 * server's store kept for hx1001.
 */
package com.ixvilix.crewmobile.leaves

import com.ixvilix.crewmobile.CreateLeaveRequestActivity
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.LeaveSplitActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LeaveSplitTest : LeaveTest() {

    @Test
    fun aSplitPartOfTheLeaveIsExchangedForNewDays() {
        openLeaveManager()
        tapText("Change")
        tapText("Exchange", ShadowDialog.getLatestDialog().window!!.decorView)
        // The exchange form must offer the split action before it is tapped; if 8000 ms pass
        // without it, check fails the test with an IllegalStateException.
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is CreateLeaveRequestActivity && "Split this leave" in AppDriver.texts() })
        openWith("Split this leave", LeaveSplitActivity::class.java)
        tapDay(today.plusDays(12))
        tapDay(today.plusDays(13))
        AppDriver.tap(R.id.splitButton)
        // the start dates the server answers for the two days given back
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is CreateLeaveRequestActivity && "Modify split" in AppDriver.texts() })
        assertTrue(AppDriver.texts().any { it.startsWith("Split from ") })
        tapDay(today.plusDays(5))
        tapDay(today.plusDays(6))
        AppDriver.tap(R.id.submitButton)
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveManagerActivity })
        // The last stored request must name leave 3003, and its deassignDays must be day 12 then
        // day 13 as LocalDate.toString gives them.
        val sent = serverData().getAsJsonArray("requests").last().asJsonObject
        assertEquals(3003, sent["exchangeLeaveId"].asInt)
        assertEquals(listOf(today.plusDays(12).toString(), today.plusDays(13).toString()), sent.getAsJsonArray("deassignDays").map { it.asString })
    }
}
