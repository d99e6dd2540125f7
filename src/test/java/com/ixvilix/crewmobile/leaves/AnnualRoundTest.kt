/*
 * Drives the annual leave bidding round screen against the test server and checks its bid sheets,
 * both on screen and in the server's stored data. openRound goes through the leave manager to the
 * round and waits for the second bid sheet to show. The tests then add sheets, move, delete or
 * submit bids, or change the server's data first. Each change is confirmed on the server's JSON
 * through bidsOnServer, which reduces each bid to its first day. Other tests restore the screen
 * from saved state, recreate it, or close the round on the server.
 */
package com.ixvilix.crewmobile.leaves

import android.os.Bundle
import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonArray
import com.ixvilix.crewmobile.AnnualRoundActivity
import com.ixvilix.crewmobile.CreateLeaveRequestActivity
import com.ixvilix.crewmobile.LeaveSlotsActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.time.format.TextStyle
import java.util.Locale

class AnnualRoundTest : LeaveTest() {

    /**
     * The first day of next month. If today is the 17th, this is the 1st of the following month,
     * which the slots screen lists first.
     */
    private val firstMonth get() = today.withDayOfMonth(1).plusMonths(1)

    private fun openRound() {
        openLeaveManager()
        openWith("Annual Leave Bidding", AnnualRoundActivity::class.java)
        // check fails with the current screen texts as its message if the second sheet has not
        // appeared within 8 seconds.
        check(AppDriver.waitUntil(8000) { "Bid sheet 2" in AppDriver.texts() }) { AppDriver.texts() }
    }

    /** The first day of each bid of the server's bid sheets, sheet by sheet. */
    private fun bidsOnServer(): List<List<String>> = (serverData().getAsJsonArray("bidSheets")[0].asJsonObject["sheets"] as JsonArray)
        .map { sheet -> sheet.asJsonObject.getAsJsonArray("bids").map { it.asJsonObject.getAsJsonArray("days")[0].asString } }

    /**
     * A view id can repeat across rows, so isShown keeps only a copy that is visible, and the
     * first match found is used.
     */
    private fun shown(id: Int): View = find(AppDriver.current!!.window.decorView) { it.id == id && it.isShown }!!

    /** Opens the menu of the bid on screen and taps one of its options. */
    private fun bidMenu(option: Int) {
        // The menu is a dialog, so the fixed one-second wait lets it show before its option is
        // looked up in the latest dialog.
        AppDriver.tap(shown(R.id.moreIcon))
        AppDriver.waitUntil(1000) { false }
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById<View>(option))
        // A fixed two-second wait with no condition, so the server call behind the option has
        // finished before the caller reads the server's data.
        AppDriver.waitUntil(2000) { false }
    }

    @Test
    fun theRoundShowsItsBidSheetsAndRankAndABidPickedOnTheCalendarIsSubmitted() {
        openRound()
        assertShows("Round 1", "Days available", "1 of 5 bids", "0 of 5 bids", "3 days", "10 points")
        AppDriver.tap(R.id.eventOptionsDots)
        // The rank shows only inside the event options dialog, so that dialog is dismissed before
        // the calendar flow starts.
        assertTrue(AppDriver.waitUntil(3000) { dialogShows("2 of 5") }) // hx1001 is second of five in the group
        ShadowDialog.getLatestDialog().dismiss()

        AppDriver.tap(shown(R.id.addIcon))
        // follow() returns the screen now in front, so each wait also confirms which activity the
        // tap opened.
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveSlotsActivity && "Days available" in AppDriver.texts() })
        tapText(firstMonth.month.getDisplayName(TextStyle.SHORT, Locale.US))
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is CreateLeaveRequestActivity && "Submit bid" in AppDriver.texts() })
        // A pause with no condition lets the calendar finish laying out before days are tapped.
        AppDriver.waitUntil(1500) { false }
        // Two taps pick a range: from day 5 after the 1st of next month to day 7, for example the
        // 6th to the 8th.
        tapDay(firstMonth.plusDays(5))
        tapDay(firstMonth.plusDays(7))
        AppDriver.tap(R.id.submitButton)
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is AnnualRoundActivity && "2 of 5 bids" in AppDriver.texts() }) { AppDriver.texts() }
        AppDriver.waitUntil(1500) { false }
        // The first sheet keeps its existing bid, starting nine days into the month after next,
        // ahead of the new bid that starts on day 5.
        assertEquals(listOf(firstMonth.plusMonths(1).plusDays(9).toString(), firstMonth.plusDays(5).toString()), bidsOnServer()[0])
    }

    @Test
    fun aBidSheetIsAddedAndABidMovedIntoTheNextSheetThenRemoved() {
        openRound()
        // The floating button adds a bid sheet. The server must then hold three sheets, not just
        // show a third one.
        AppDriver.tap(R.id.floatingActionButton)
        check(AppDriver.waitUntil(5000) { "Bid sheet 3" in AppDriver.texts() }) { AppDriver.texts() }
        assertEquals(3, bidsOnServer().size)

        bidMenu(R.id.moveDown)
        // Moving the only bid down empties sheet 1 and puts it in sheet 2, so two of the three
        // sheets read 0 of 5.
        assertEquals(listOf(emptyList(), listOf(firstMonth.plusMonths(1).plusDays(9).toString()), emptyList()), bidsOnServer())
        assertEquals(2, AppDriver.texts().count { it == "0 of 5 bids" })

        bidMenu(R.id.deleteBid)
        // Deleting the bid leaves all three sheets empty on the server and on screen.
        assertEquals(listOf(emptyList<String>(), emptyList(), emptyList()), bidsOnServer())
        assertEquals(3, AppDriver.texts().count { it == "0 of 5 bids" })
    }

    @Test
    fun switchingCoupleBiddingShowsTheBidSheetsAsTheServerNowHasThem() {
        // Couple bidding is allowed on the event before the round opens, so the options dialog
        // offers its switch.
        val event = serverData().getAsJsonArray("events")[1].asJsonObject
        event.getAsJsonObject("bidProcessEventDetails").getAsJsonObject("bidWithCoupleSettings").addProperty("allow", true)
        openRound()
        assertShows("1 of 5 bids", "0 of 5 bids")
        val sheets = serverData().getAsJsonArray("bidSheets")[0].asJsonObject.getAsJsonArray("sheets")
        // The server's second sheet gets a copy of the first sheet's bid after the screen loaded.
        // Only a fresh fetch triggered by the switch can show two sheets at 1 of 5.
        sheets[1].asJsonObject.getAsJsonArray("bids").add(sheets[0].asJsonObject.getAsJsonArray("bids")[0].deepCopy())
        AppDriver.tap(R.id.eventOptionsDots)
        AppDriver.waitUntil(1000) { false }
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.coupleBiddingSwitch))
        assertTrue(AppDriver.waitUntil(8000) { AppDriver.texts().count { it == "1 of 5 bids" } == 2 })
    }

    @Test
    fun aBidCannotBeMovedIntoAFullBidSheet() {
        val sheets = serverData().getAsJsonArray("bidSheets")[0].asJsonObject.getAsJsonArray("sheets")
        val full = sheets[1].asJsonObject.getAsJsonArray("bids")
        // Five copies fill the second sheet to the 5-bid limit that the screen shows as 5 of 5.
        repeat(5) { full.add(sheets[0].asJsonObject.getAsJsonArray("bids")[0].deepCopy()) }
        openRound()
        assertShows("5 of 5 bids")
        bidMenu(R.id.moveDown)
        assertShows("Maximum bids per bidsheet exceeded", "1 of 5 bids")
        // The refused move leaves the server's sheets at sizes 1 and 5.
        assertEquals(listOf(1, 5), bidsOnServer().map { it.size })
    }

    /**
     * The screen destroyed in the background and brought back from its saved state (the app kept
     * running): the round's page shows its bid sheets and saves a new one for its event and round.
     */
    @Test
    fun aRoundBroughtBackFromItsSavedStateShowsAndSavesItsBidSheets() {
        openRound()
        val saved = Bundle()
        // The state is saved from the running screen. A new instance is then built with the same
        // intent and restored from that bundle, as after the system destroyed it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(AppDriver.current!!, saved)
        val restored = Robolectric.buildActivity(AnnualRoundActivity::class.java, AppDriver.current!!.intent).setup(saved)
        try {
            val screen = restored.get()
            assertTrue(AppDriver.waitUntil(8000) { "Bid sheet 2" in AppDriver.texts(screen) })
            // The restored screen is searched directly, because shown() looks in
            // AppDriver.current, which may not be this instance.
            AppDriver.tap(find(screen.window.decorView) { it.id == R.id.floatingActionButton && it.isShown }!!)
            assertTrue(AppDriver.waitUntil(5000) { "Bid sheet 3" in AppDriver.texts(screen) })
            assertEquals(3, bidsOnServer().size)
        } finally {
            // The finally block tears the restored activity down even when an assertion fails, so
            // it does not outlive the test.
            restored.pause().stop().destroy()
        }
    }

    /** The round closes on the server while it shows: a bid sheet added then is refused, and the refusal shows; once it opens again, one is saved. */
    @Test
    fun aBidSheetTheServerRefusesShowsWhy() {
        openRound()
        // The round object is edited in place in the server's data, so toggling closed takes
        // effect on the next request.
        val round = serverData().getAsJsonArray("events")[1].asJsonObject.getAsJsonObject("bidProcessEventDetails").getAsJsonArray("rounds")[0].asJsonObject
        round.addProperty("closed", true)
        AppDriver.tap(shown(R.id.floatingActionButton))
        assertTrue(AppDriver.waitUntil(5000) { "Bids can no longer be changed in this round" in AppDriver.texts() })
        // After the refusal the button stays enabled, which the retry below depends on.
        assertTrue(shown(R.id.floatingActionButton).isEnabled)
        assertEquals(2, bidsOnServer().size)

        // the round opens again: the next bid sheet is saved and shows
        round.addProperty("closed", false)
        AppDriver.tap(shown(R.id.floatingActionButton))
        assertTrue(AppDriver.waitUntil(5000) { "Bid sheet 3" in AppDriver.texts() })
        assertEquals(3, bidsOnServer().size)
    }

    /** The screen recreated (e.g. the phone turned) while a bid's menu or the event options show: they close, the round stays. */
    @Test
    fun aBidMenuAndTheEventOptionsCloseWhenTheScreenIsRecreated() {
        openRound()
        listOf(R.id.moreIcon, R.id.eventOptionsDots).forEach { id ->
            AppDriver.tap(shown(id))
            check(ShadowDialog.getLatestDialog().isShowing)
            // Recreating the screen while a dialog shows must leave no dialog showing; follow()
            // moves to the new instance.
            AppDriver.current!!.recreate()
            AppDriver.follow()
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
            assertTrue(AppDriver.waitUntil(8000) { "Bid sheet 2" in AppDriver.texts() })
        }
    }
}
