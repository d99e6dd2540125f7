package com.ixvilix.crewmobile.swaps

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

@RunWith(RobolectricTestRunner::class)
class DutySwapsListTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun receivedAndSentRequestsShowWithTheReasonsOfADenial() {
        SwapSteps.openDutySwaps()

        assertEquals(listOf("Received", "Sent"), AppDriver.texts().filter { it == "Received" || it == "Sent" })
        // received from Sam Lee: awaiting an answer
        for (days in listOf(4L, 6L, 8L)) assertTrue(texts(row(false, day(days))).containsAll(listOf("Sam Lee", "INITIATED")))
        // sent to Sam Lee: one awaiting an answer, one denied by the rules
        assertTrue(texts(row(true, day(10))).containsAll(listOf("Sam Lee", "INITIATED")))
        val denied = row(true, day(12), "DENIED")

        AppDriver.tap(denied.findViewById(R.id.statusLabel))
        val reasons = SwapSteps.dialogTexts()
        assertTrue(reasons.toString(), reasons.containsAll(listOf("Violations: 2")))
        assertTrue(reasons.toString(), reasons.any { "Minimum rest before the next duty would not be met" in it })
    }

    @Test
    fun receivedRequestsAllAwaitingAnAnswerAreHeadedSo() {
        SwapSteps.openDutySwaps()

        // every received request awaits an answer: the list opens under that heading, with no other
        assertTrue(AppDriver.texts().toString(), SwapSteps.rowOrNull(false, "Awaiting response") != null)
        assertTrue(SwapSteps.rowOrNull(false, "Responded") == null)
    }
}
