/*
 * Robolectric tests that answer or cancel a duty swap request from its details screen, driving the
 * app through AppDriver and SwapSteps. Each test logs in, opens the swaps list, opens a row by its
 * date, taps an action, confirms the dialog, then checks the list and the server's stored request.
 * openDetails waits until the duties summary has rows, and confirmAndReturnToList waits until the
 * list screen shows the row with its new status. The reset after each test reloads the server's
 * data, so one test's status change does not reach the next.
 */
package com.ixvilix.crewmobile.swaps

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.DutySwapsActivity
import com.ixvilix.crewmobile.SwapDetailsActivity
import com.ixvilix.crewmobile.swaps.SwapSteps.day
import com.ixvilix.crewmobile.swaps.SwapSteps.row
import com.ixvilix.crewmobile.swaps.SwapSteps.stored
import com.ixvilix.crewmobile.swaps.SwapSteps.texts
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SwapDetailsTest {

    @After
    fun tearDown() = AppDriver.reset()

    /** Opens the request of a tab's row and waits for both schedules. */
    private fun openDetails(sent: Boolean, vararg rowTexts: String): SwapDetailsActivity {
        AppDriver.tap(row(sent, *rowTexts).findViewById<View>(R.id.cellRoot))
        // The elvis binds tighter than the comparison, so a missing activity or list counts as 0
        // and the wait goes on; check throws if nothing shows within the default 10 seconds.
        check(AppDriver.waitUntil {
            (AppDriver.follow() as? SwapDetailsActivity)?.findViewById<RecyclerView>(R.id.dutiesSummaryList)?.childCount ?: 0 > 0
        })
        // The wait's follow() already made the details screen current.
        return AppDriver.current as SwapDetailsActivity
    }

    /** Confirms the dialog the action opened and waits for the lists to show the new status. */
    private fun confirmAndReturnToList(sent: Boolean, day: String, status: String) {
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        check(AppDriver.waitUntil {
            // rowOrNull scrolls through the whole tab, so a row off screen still matches.
            AppDriver.follow() is DutySwapsActivity && SwapSteps.rowOrNull(sent, day, status) != null
        })
    }

    @Test
    fun acceptingAReceivedRequestShowsBothSchedulesAndUpdatesTheLists() {
        SwapSteps.openDutySwaps()
        // false selects the received tab; the row is matched only by its date text.
        openDetails(false, day(8))

        // the day of the swap: my ground duty beside Sam Lee's day off
        val screen = AppDriver.texts()
        assertTrue(screen.toString(), screen.containsAll(listOf(day(8), "1 day swap", "Sam Lee", "Reject", "Accept")))
        assertTrue(screen.toString(), screen.any { it.startsWith("GROUND") } && screen.any { it.startsWith("OFF") })
        assertFalse(screen.toString(), "Request swap" in screen)

        AppDriver.tap(R.id.acceptSwapButton)
        assertTrue(SwapSteps.dialogTexts().contains("ACCEPT"))
        confirmAndReturnToList(false, day(8), "ACCEPTED")
        // stored reads a deep copy under the store's lock, so this checks what the server kept.
        assertEquals("ACCEPTED", stored("DS-2003").get("status").asString)
    }

    @Test
    fun rejectingARequestKeepsWhoRejectedItAsTheReason() {
        SwapSteps.openDutySwaps()
        openDetails(false, day(6))

        AppDriver.tap(R.id.rejectSwapButton)
        confirmAndReturnToList(false, day(6), "REJECTED")
        assertEquals("REJECTED", stored("DS-2001").get("status").asString)

        // Tapping the status label opens a dialog with the reason.
        AppDriver.tap(row(false, day(6)).findViewById<View>(R.id.statusLabel))
        assertTrue(SwapSteps.dialogTexts().toString(), SwapSteps.dialogTexts().any { "Rejected by Alex Wong" in it })
    }

    @Test
    fun cancellingASentRequest() {
        SwapSteps.openDutySwaps()
        openDetails(true, day(10))
        assertTrue(AppDriver.texts().containsAll(listOf("Back", "CANCEL")))

        // On a sent request this button shows CANCEL, so tapping it cancels.
        AppDriver.tap(R.id.acceptSwapButton)
        confirmAndReturnToList(true, day(10), "CANCELLED")
        assertEquals("CANCELLED", stored("DS-2004").get("status").asString)
    }

    @Test
    fun acceptingARequestWithdrawnMeanwhileShowsTheServerAnswer() {
        SwapSteps.openDutySwaps()
        openDetails(false, day(4))
        // the initiator cancels it while the details are open
        synchronized(AppDriver.server.store()) {
            AppDriver.server.store().`object`("swaps").getAsJsonArray("swaps")
                .map { it.asJsonObject }.first { it.get("id").asString == "DS-2005" }
                .apply { addProperty("status", "CANCELLED"); addProperty("version", 2) }
        }

        // The request was changed on the server before this tap, so the accept reaches a request
        // no longer pending.
        AppDriver.tap(R.id.acceptSwapButton)
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        // The server's refusal appears in a dialog, and the app stays on the details screen.
        check(AppDriver.waitUntil { SwapSteps.dialogTexts().any { "no longer waiting for an answer" in it } })
        assertTrue(AppDriver.current is SwapDetailsActivity)
        // The accept did not replace the server's status.
        assertEquals("CANCELLED", stored("DS-2005").get("status").asString)
    }
}
