/*
 * Tests the duty swaps list: its received and sent tabs, the status of each request row, the
 * reasons for a denial, and the order of rows. Rows are looked up through SwapSteps by direction
 * and texts. The last test adds two received swaps to the store's swaps array, under a lock,
 * before opening the list. It then compares the rows' adapter positions.
 */
package com.ixvilix.crewmobile.swaps

import com.google.gson.JsonObject
import com.ixvilix.crewmobile.swaps.SwapSteps.day
import com.ixvilix.crewmobile.swaps.SwapSteps.row
import com.ixvilix.crewmobile.swaps.SwapSteps.texts
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DutySwapsListTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun receivedAndSentRequestsShowWithTheReasonsOfADenial() {
        SwapSteps.openDutySwaps()

        // Only the two headings survive the filter, so this checks that both show, Received first.
        assertEquals(listOf("Received", "Sent"), AppDriver.texts().filter { it == "Received" || it == "Sent" })
        // received from Sam Lee: awaiting an answer
        for (days in listOf(4L, 6L, 8L)) assertTrue(texts(row(false, day(days))).containsAll(listOf("Sam Lee", "INITIATED")))
        // sent to Sam Lee: one awaiting an answer, one denied by the rules
        assertTrue(texts(row(true, day(10))).containsAll(listOf("Sam Lee", "INITIATED")))
        // This is the sent request for day(12) that carries the DENIED status.
        val denied = row(true, day(12), "DENIED")

        // Tapping its status label opens the dialog that lists the reasons.
        AppDriver.tap(denied.findViewById(R.id.statusLabel))
        val reasons = SwapSteps.dialogTexts()
        // This expects the count of violations to read 2.
        assertTrue(reasons.toString(), reasons.containsAll(listOf("Violations: 2")))
        assertTrue(reasons.toString(), reasons.any { "Minimum rest before the next duty would not be met" in it })
    }

    @Test
    fun receivedRequestsAllAwaitingAnAnswerAreHeadedSo() {
        SwapSteps.openDutySwaps()

        // every received request awaits an answer: the list opens under that heading, with no other
        assertTrue(AppDriver.texts().toString(), SwapSteps.rowOrNull(false, "Awaiting response") != null)
        // No received request is under a "Responded" heading.
        assertTrue(SwapSteps.rowOrNull(false, "Responded") == null)
    }

    @Test
    fun aPendingReceivedRequestIsListedWithThoseAwaitingAnAnswer() {
        // received from Sam Lee: one still pending, sent before one already accepted
        synchronized(AppDriver.server.store()) {
            val swaps = AppDriver.server.store().`object`("swaps").getAsJsonArray("swaps")
            // Each triple is id, status and days ahead; a swap starts and ends on that same day.
            for ((id, status, days) in listOf(Triple("DS-2901", "PENDING", 14L), Triple("DS-2902", "ACCEPTED", 16L))) swaps.add(JsonObject().apply {
                addProperty("id", id); addProperty("version", 1); addProperty("initiator", "hx1002"); addProperty("acceptor", "hx1001")
                addProperty("status", status); addProperty("swapStart", LocalDate.now().plusDays(days).toString())
                addProperty("swapEnd", LocalDate.now().plusDays(days).toString())
                // The pending swap is submitted 3 days ago and the accepted one 2 days ago, both
                // at 09:00.
                addProperty("submitted", LocalDate.now().minusDays(if (status == "PENDING") 3 else 2).atTime(9, 0).toString())
            })
        }
        SwapSteps.openDutySwaps()

        val list = SwapSteps.list(false)!!
        // Positions come from the row views, so the pending row must sit above the accepted one.
        val pending = list.getChildAdapterPosition(row(false, day(14), "PENDING"))
        val accepted = list.getChildAdapterPosition(row(false, day(16), "ACCEPTED"))
        assertTrue("pending at $pending, accepted at $accepted", pending < accepted)
    }
}
