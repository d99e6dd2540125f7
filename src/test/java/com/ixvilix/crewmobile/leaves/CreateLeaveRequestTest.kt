/*
 * Opens the ad hoc leave calendar through the leave manager and checks which picked date ranges
 * reach the server's requests. A full range is submitted and the test returns to the manager. A
 * start date alone is not sent, and a taken day cannot end the range. The last test covers a
 * request that overlaps a day the server took meanwhile.
 */
package com.ixvilix.crewmobile.leaves

import com.ixvilix.crewmobile.CreateLeaveRequestActivity
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CreateLeaveRequestTest : LeaveTest() {

    private fun pickDates() {
        openLeaveManager()
        openWith("Ad Hoc Leave", CreateLeaveRequestActivity::class.java)
    }

    @Test
    fun pickedDatesAreRequestedAndShowInTheRequests() {
        pickDates()
        tapDay(today.plusDays(5))
        tapDay(today.plusDays(7))
        // Days 5 to 7 count both ends, so 3 days are used.
        assertShows("3") // days used
        AppDriver.tap(R.id.submitButton)
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveManagerActivity && "→" in AppDriver.texts() })
        val sent = serverData().getAsJsonArray("requests").last().asJsonObject
        assertEquals(today.plusDays(5).toString(), sent["startDate"].asString)
        assertEquals(today.plusDays(7).toString(), sent["endDate"].asString)
        // The new request shows as Processing next to the request that was already pending.
        assertEquals(2, AppDriver.texts().count { it == "Processing" })
    }

    @Test
    fun aRequestWithoutAnEndDateIsNotSent() {
        pickDates()
        tapDay(today.plusDays(5))
        AppDriver.tap(R.id.submitButton)
        AppDriver.waitUntil(2000) { false }
        assertTrue(AppDriver.follow() is CreateLeaveRequestActivity)
        // The server's 6 requests are unchanged, so nothing was sent.
        assertEquals(6, serverData().getAsJsonArray("requests").size())
    }

    @Test
    fun aTakenDayCannotEndTheLeave() {
        pickDates()
        tapDay(today.plusDays(10))
        tapDay(today.plusDays(13))
        assertShows("Selected date not available")
    }

    @Test
    fun daysTakenMeanwhileAreRefusedByTheServer() {
        pickDates()
        tapDay(today.plusDays(5))
        tapDay(today.plusDays(6))
        // A copy of an existing request, with a new id, starting on day 6, is added on the server
        // after the days were picked. The submission then overlaps it.
        val other = serverData().getAsJsonArray("requests")[0].deepCopy().asJsonObject
        other.addProperty("id", 4999)
        other.addProperty("startDate", today.plusDays(6).toString())
        serverData().getAsJsonArray("requests").add(other)
        AppDriver.tap(R.id.submitButton)
        assertTrue(AppDriver.waitUntil(5000) { dialogShows("Request could not be submitted") })
        AppDriver.waitUntil(1500) { false }
        assertTrue(AppDriver.follow() is CreateLeaveRequestActivity)
        // 7 is the 6 original requests plus the injected one; the refused request was not stored.
        assertEquals(7, serverData().getAsJsonArray("requests").size())
    }
}
