/*
 * Tests the leave swap between the user's leave of days 12 to 16 and hx1002's leave of days 18 to
 * 22: the crew search, picking the other leave's days, the comparison of days and points, and
 * sending the request. Two private helpers set up each case in order. search opens the search
 * screen and runs the query, and compareWithTheWholeLeave goes from its results to the comparison
 * screen. Some tests change the server's store mid-test to shorten the other leave or withdraw its
 * offer, and they read back the stored requests of both members.
 */
package com.ixvilix.crewmobile.leaves

import com.ixvilix.crewmobile.CreateLeaveRequestActivity
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.LeaveSwapComparisonActivity
import com.ixvilix.crewmobile.LeaveSwapSearchActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LeaveSwapTest : LeaveTest() {

    /** From the scheduled leave of day 12 to 16: Change → Swap, then a search for crew member [staffId]. */
    private fun search(staffId: String) {
        openLeaveManager()
        tapText("Change")
        tapText("Swap", ShadowDialog.getLatestDialog().window!!.decorView)
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveSwapSearchActivity && "SPLIT THIS LEAVE" in AppDriver.texts() })
        AppDriver.type(R.id.crewIdEditText, staffId)
        AppDriver.tap(R.id.searchBtn)
        // Waits until the progress bar is gone and a result line ending in "option" or "found"
        // shows; the outcome isn't checked here, so each caller asserts what came back.
        AppDriver.waitUntil(5000) { AppDriver.view<android.view.View>(R.id.searchProgressBar).visibility != android.view.View.VISIBLE && AppDriver.texts().any { it.endsWith("option") || it.endsWith("found") } }
    }

    /** Picks hx1002's leave (day 18 to 22) in the results and all its days on the swap calendar, then compares. */
    private fun compareWithTheWholeLeave() {
        val texts = AppDriver.texts()
        // The leave to pick is the text shown right after the "1 swap option" heading.
        tapText(texts[texts.indexOf("1 swap option") + 1])
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is CreateLeaveRequestActivity && "Select" in AppDriver.texts() })
        // The condition never holds, so the wait runs its full 1500 ms and gives the swap calendar
        // time before its days are tapped.
        AppDriver.waitUntil(1500) { false }
        // Tapping the first and last day selects all five days, 18 to 22.
        tapDay(today.plusDays(18))
        tapDay(today.plusDays(22))
        AppDriver.tap(R.id.submitButton)
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveSwapComparisonActivity && "Balance" in AppDriver.texts() })
    }

    @Test
    fun searchShowsTheLeavesOfTheCrewMemberThatCouldBeSwapped() {
        search("1002")
        assertShows("1 swap option", "5") // hx1002's one leave offered for swap, 5 days
    }

    @Test
    fun aSwapRequestIsSentFromTheComparisonAndShowsInTheRequests() {
        search("1002")
        compareWithTheWholeLeave()
        // AD_HOC points: 1 a weekday, 2 a weekend day (data/leaves.json), so they follow today's weekday
        val points = { from: Long -> (from..from + 4).sumOf { if (today.plusDays(it).dayOfWeek.value > 5) 2L else 1L } }
        val balance = points(12) - points(18)
        // assertShows collapses runs of spaces, so the two-space separators match however the
        // screen spaces them; a balance of exactly 1 or -1 drops the plural "s", and only a
        // positive one gets a "+".
        assertShows("My leave", "1002", "5 days  |  ${points(12)} points", "5 days  |  ${points(18)} points",
            "0 days  |  ${if (balance > 0) "+" else ""}$balance point${if (balance == 1L || balance == -1L) "" else "s"}")
        // On the comparison screen the send button has the id searchBtn.
        AppDriver.tap(R.id.searchBtn)
        // The trailing lambda puts the screen's texts into the failure message.
        check(AppDriver.waitUntil(10000) { AppDriver.follow() is LeaveManagerActivity && "Acceptor: 1002" in AppDriver.texts() }) { AppDriver.texts() }
        val sent = serverData().getAsJsonArray("requests").last().asJsonObject
        assertEquals(listOf("SWAP", "PROCESSING", today.plusDays(18).toString()), listOf(sent["leaveAction"].asString, sent["status"].asString, sent["startDate"].asString))
        assertEquals(5, sent.getAsJsonArray("deassignDays").size())
        // The same swap must appear among hx1002's requests as one to accept, naming 1001 as the
        // participant.
        val received = AppDriver.server.store().`object`("leaves").getAsJsonObject("hx1002").getAsJsonArray("requests").last().asJsonObject
        assertEquals(listOf("TO_ACCEPT", "1001"), listOf(received["status"].asString, received["participantStaffId"].asString))
    }

    @Test
    fun aShorterLeaveIsRefusedWhileTheLeaveIsNotSplit() {
        // hx1002's leave then runs from day 18 to 20: 3 days for the 5 of the user's leave
        AppDriver.server.store().`object`("leaves").getAsJsonObject("hx1002").getAsJsonArray("leaves")[0].asJsonObject
            .addProperty("endDate", today.plusDays(20).toString())
        // The leave is shortened in the store before the search, so the results already carry the
        // 3-day version.
        search("1002")
        val texts = AppDriver.texts()
        tapText(texts[texts.indexOf("1 swap option") + 1])
        AppDriver.waitUntil(1500) { false }
        // Instead of opening the swap calendar, the app stays on the search screen and asks for
        // the user's leave to be split first.
        assertTrue(AppDriver.follow() is LeaveSwapSearchActivity)
        assertShows("You should split your original leave for swap with chosen")
    }

    @Test
    fun anUnknownCrewIdShowsTheServersAnswer() {
        search("9999")
        assertShows("Crew member not found")
    }

    @Test
    fun aLeaveNoLongerOfferedIsRefusedAndNoRequestIsKept() {
        search("1002")
        compareWithTheWholeLeave()
        // The offer is withdrawn only after the comparison is open, so the refusal comes when the
        // request is sent and not during the search.
        AppDriver.server.store().`object`("leaves").getAsJsonObject("hx1002").getAsJsonArray("leaves")[0].asJsonObject.remove("actions")
        AppDriver.tap(R.id.searchBtn)
        assertTrue(AppDriver.waitUntil(8000) { dialogShows("Swap request unsuccessful") })
        assertTrue(AppDriver.follow() is LeaveSwapComparisonActivity)
        // 6 is the number of hx1001's requests without the swap, so a kept swap would raise it.
        assertEquals(6, serverData().getAsJsonArray("requests").size())
    }
}
