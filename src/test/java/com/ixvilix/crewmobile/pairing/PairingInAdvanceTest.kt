/*
 * Drives the pairing-in-advance screens of the app under Robolectric against the driver's fake
 * server, from login through listing, searching, requesting and reading a request's details. Each
 * test walks the screens by visible text and checks both what the screens show and what the
 * server's store holds afterwards. Two tests change the store while the app runs, locking on the
 * store object first, and then make the app fetch again. The private helpers at the end walk the
 * current activity's view tree depth-first over shown views only. `shown` computes expected times,
 * and the driver is reset after every test.
 */
package com.ixvilix.crewmobile.pairing

import android.app.DatePickerDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvilix.crewmobile.PairingInAdvanceDetailsActivity
import com.ixvilix.crewmobile.PairingInAdvanceRequestsActivity
import com.ixvilix.crewmobile.PairingInAdvanceSearchActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Pairing in advance from the program's start: hx1001 (fleet 330) has an approved request (HKG-TPE,
 * 10 days on) and a denied one (flight 711); open pairings HKG-NRT (6 days on, also a 777 one),
 * HKG-BKK, HKG-TPE and HKG-SIN (data/pairingInAdvance.json). Times are at Hong Kong (+08:00); the
 * app shows them in the device's zone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PairingInAdvanceTest {

    /**
     * A getter, not a stored value, so each read goes back to the store and sees requests the app
     * has added during the test.
     */
    private val requests get() = AppDriver.server.store().`object`("pairingInAdvance").getAsJsonArray("requests")

    /**
     * Resets the driver after each test so logins, screens and store changes do not carry into the
     * next one.
     */
    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun requestsShowAndAPullToRefreshFetchesTheirNewState() {
        openRequests()
        // Expected times are computed for the device's zone, e.g. 09:10 at +08:00 shows as 01:10
        // on the same day on a UTC device.
        assertShows(shown(10, "09:10", "dd MMM yyyy, HH:mm"), "TPE", "Approved", "711", "Denied")
        assertFalse("Pending" in AppDriver.texts())

        // Edits the store while holding its monitor, so the change does not interleave with other
        // code that locks the same store object.
        synchronized(AppDriver.server.store()) { stored(9001).addProperty("status", "PENDING") }
        AppDriver.pullToRefresh(R.id.swipeToRefreshLayout)
        // The new status shows only if the refresh fetched the requests again; the old "Approved"
        // must be gone as well.
        assertTrue(AppDriver.waitUntil { "Pending" in AppDriver.texts() })
        assertFalse("Approved" in AppDriver.texts())
    }

    @Test
    fun aPairingFoundByArrivalStationIsRequestedAndListed() {
        openSearch()
        // Six days on is the day of the open HKG-NRT pairings.
        pickDate(6)
        AppDriver.type(R.id.stationEditText, "NR")
        // Two letters keep the search disabled; the full three-letter code is typed next.
        assertFalse(AppDriver.view<View>(R.id.searchBtn).isEnabled)
        AppDriver.type(R.id.stationEditText, "NRT")
        AppDriver.tap(R.id.searchBtn)
        // the 777 pairing to NRT that day is not for this crew member's fleet
        assertTrue(AppDriver.waitUntil { "HKG, NRT" in AppDriver.texts() })
        assertShows(shown(6, "07:45", "dd MMM yyyy"), "500, 501")
        // Checked only after the results have shown, so the absence is not just a list that has
        // not loaded yet.
        assertFalse("520" in AppDriver.texts())

        tapText("HKG, NRT")
        // The wait also requires a flight number, so the details have loaded and are not just
        // opened.
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceDetailsActivity && "HX501" in AppDriver.texts() })
        tapText("Request")
        assertTrue(AppDriver.waitUntil { "Request is submitted" in dialogTexts() })
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceRequestsActivity && "Pending" in AppDriver.texts() })
        assertShows("NRT", "TPE", "711")
        // The newly submitted request is the last element of the stored array, and its search
        // criteria keep the station that was typed.
        val kept = requests.map { it.asJsonObject }.last()
        assertEquals(listOf(7001, "PENDING", "NRT"), listOf(kept["pairingId"].asInt, kept["status"].asString, kept.getAsJsonObject("searchCriteria")["station"].asString))
    }

    /** A request's details from the list: its flights, and no Request button; back returns to the list. */
    @Test
    fun aRequestsDetailsShowItsFlights() {
        openRequests()
        // "TPE" is on the approved request's row.
        tapText("TPE")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceDetailsActivity && "HX255" in AppDriver.texts() })
        assertShows("Request details", shown(10, "09:10", "dd MMM yyyy"), "HX254", "TPE", "HKG")
        // Texts are matched whole, so "Request details" does not count and only a text that is
        // exactly "Request" would fail this.
        assertFalse("Request" in AppDriver.texts())
        // The screen's back control is matched by its arrow text.
        tapText("←")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceRequestsActivity })
    }

    /** Asking again for a pairing already approved: the server's reason shows; "Try another option" reopens the search. */
    @Test
    fun aRefusedRequestOffersAnotherSearch() {
        openSearch()
        // Switches the search from station to flight number before the date and number are
        // entered.
        tapText("Flight number")
        pickDate(10)
        AppDriver.type(R.id.flightNumberEditText, "254")
        AppDriver.tap(R.id.searchBtn)
        assertTrue(AppDriver.waitUntil { "HKG, TPE" in AppDriver.texts() })
        tapText("HKG, TPE")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceDetailsActivity && "HX255" in AppDriver.texts() })
        tapText("Request")
        assertTrue(AppDriver.waitUntil { "Request unsuccessful" in dialogTexts() })
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("You have already requested this pairing", "Try another option")))
        // Still two stored requests: the refused request added nothing to the store.
        assertEquals(2, requests.size())

        // `last { it.isShowing }` picks the most recently shown dialog that is still open, which
        // is the refusal dialog.
        AppDriver.tap(ShadowDialog.getShownDialogs().last { it.isShowing }.findViewById<View>(R.id.actionButton))
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceSearchActivity && "Search by" in AppDriver.texts() })
    }

    @Test
    fun theSearchOpensWhenNoDayMayBePicked() {
        openRequests()
        synchronized(AppDriver.server.store()) {
            // Set after the list is open, so the new window applies when the search is opened
            // next.
            AppDriver.server.store().`object`("pairingInAdvance").getAsJsonObject("settings").addProperty("windowDays", 0)
        }
        tapText("⊕")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceSearchActivity && "Search" in AppDriver.texts() })
        // A condition that is never true makes this call run its full 1000 ms, giving the screen
        // time to close itself if it were going to.
        AppDriver.waitUntil(1000) { false }
        assertTrue(AppDriver.current is PairingInAdvanceSearchActivity)
    }

    // ---- steps

    /** Logs in and opens pairing in advance ("PiA") from the home screen's feature bar. */
    private fun openRequests() {
        AppDriver.login()
        // "Leaves" anchors the feature bar. The loop climbs parents until the bar's RecyclerView
        // is reached, and the `!!` fails if the label is not shown.
        var bar: View = find(AppDriver.current!!.window.decorView) { it is TextView && it.text.toString() == "Leaves" }!!
        while (bar !is RecyclerView) bar = bar.parent as View
        // Scrolls one position at a time until the "PiA" label is laid out, at most once per
        // adapter item. If it never appears, `tapText` below reports the error.
        for (i in 0 until bar.adapter!!.itemCount) {
            if (find(bar) { it is TextView && it.text.toString() == "PiA" } != null) break
            bar.scrollToPosition(i)
            AppDriver.idle()
        }
        tapText("PiA")
        // `check` fails with the screen's texts as its message if the list with its denied request
        // never shows.
        check(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceRequestsActivity && "Denied" in AppDriver.texts() }) { AppDriver.texts() }
    }

    private fun openSearch() {
        openRequests()
        tapText("⊕")
        // "Search" must show as well, so the search screen has drawn and is not only in front.
        check(AppDriver.waitUntil { AppDriver.follow() is PairingInAdvanceSearchActivity && "Search" in AppDriver.texts() }) { AppDriver.texts() }
    }

    /** Picks today plus [days] in the search's date field. */
    private fun pickDate(days: Long) {
        AppDriver.tap(R.id.fromDateField)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val date = LocalDate.now().plusDays(days)
        // The picker's months count from zero while `monthValue` counts from one, so June (6) is
        // passed as 5.
        picker.datePicker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        AppDriver.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE))
    }

    /** A Hong Kong time today plus [days] as the app shows it in the device's zone. */
    private fun shown(days: Long, time: String, pattern: String) =
        ZonedDateTime.of(LocalDate.now().plusDays(days), LocalTime.parse(time), ZoneOffset.ofHours(8))
            .withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(pattern, Locale.US))

    /**
     * `first` throws if no stored request has the id.
     */
    private fun stored(id: Int): JsonObject = requests.map { it.asJsonObject }.first { it["id"].asInt == id }

    private fun assertShows(vararg expected: String) {
        val screen = AppDriver.texts()
        // Fails with a message naming only the missing texts and then the whole screen, e.g.
        // "missing [Pending] on [TPE, Approved]".
        check(screen.containsAll(expected.toList())) { "missing " + expected.filter { it !in screen } + " on " + screen }
    }

    /**
     * Only dialogs still showing count, so texts of dialogs closed earlier in the test are not
     * picked up.
     */
    private fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    /** Pulls the list down with a finger until it refreshes. */

    private fun tapText(text: String) {
        // Takes the first match in depth-first order, or errors with the screen's texts if none is
        // shown.
        var v: View = find(AppDriver.current!!.window.decorView) { it is TextView && it.text.toString() == text }
            ?: error("no \"$text\" on " + AppDriver.texts())
        // Climbs from the label to its nearest ancestor with a click listener, because the label
        // itself may not be clickable. If no ancestor has one, the climb stops at the root, and
        // the root is tapped.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        AppDriver.tap(v)
    }

    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        // Uses `find` as a visitor: the predicate always returns false, so every shown view is
        // visited and each non-blank text is collected in tree order.
        find(root) { if (it is TextView && !it.text.isNullOrBlank()) out += it.text.toString(); false }
        return out
    }

    private fun find(root: View, match: (View) -> Boolean): View? {
        // A view that is not shown, itself or through a hidden ancestor, is skipped together with
        // all of its children.
        if (!root.isShown) return null
        if (match(root)) return root
        // Children are searched in order, and the first match found returns at once.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }
}
