/*
 * Drives the off-day screens end to end under Robolectric. Each test logs in through AppDriver and
 * reaches the requests list or the request form by tapping shown texts. It then checks both what
 * the screen shows and what the fake server's JSON store kept. Tests edit the store only while
 * holding its lock, before or between UI steps, and tearDown resets the driver after each test.
 * The private steps share one view search, find, which walks only shown views depth first, so
 * tapText, texts and tapDay see what a user could see. Expected dates are computed from today, so
 * labels move with the clock.
 */
package com.ixvilix.crewmobile.offday

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvilix.crewmobile.OffDayRequestFormActivity
import com.ixvilix.crewmobile.OffDayRequestsActivity
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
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
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/**
 * Off-day requests from the program's start: hx1001 has a pending request (40 days on, "Wedding
 * abroad") and a denied one; an off-day may start from 7 days on (data/offDays.json), and hx1001's
 * roster has no pairing 7 and 8 days on (data/schedules.json).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OffDayTest {

    /**
     * A getter, so the array is read again on every access and counts and lookups see what the
     * server has written since the test began.
     */
    private val requests get() = AppDriver.server.store().`object`("offDays").getAsJsonArray("requests")

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun requestsShowAndAPullToRefreshFetchesTheirNewState() {
        openRequests()
        // Request 401 spans 40 to 41 days ahead and the denied one starts 20 days ago; assertShows
        // checks presence only, not order.
        assertShows(day(40), day(41), "Family", "Wedding abroad", "Pending", "Cancel", day(-20), "Study", "Denied")

        // Approves request 401 on the server side under the store's lock, so only a refresh can
        // bring the new status to the screen.
        synchronized(AppDriver.server.store()) { stored(401).addProperty("status", "APPROVED") }
        AppDriver.pullToRefresh(R.id.swipeToRefreshLayout)
        assertTrue(AppDriver.waitUntil { "Approved" in AppDriver.texts() })
        // Pending being gone shows the row was updated, not just joined by a second one.
        assertFalse("Pending" in AppDriver.texts())
    }

    @Test
    fun aNewRequestIsSubmittedAndListed() {
        openForm()
        // Tapping day 7 and then day 8 marks a range, and "Select dates" confirms it; the form
        // then shows the range as "dd MMM yyyy - dd MMM yyyy" with Personal as the reason, none
        // having been picked.
        tapDay(7)
        tapDay(8)
        tapText("Select dates")
        assertShows("${day(7)} - ${day(8)}", "Personal")
        AppDriver.type(R.id.propertyValueET, "Family visit")
        tapText("Submit")
        // The confirmation is a dialog, so it is read through ShadowDialog rather than the
        // activity's views.
        assertTrue(AppDriver.waitUntil { "Request submitted" in dialogTexts() })

        // The wait holds until the current activity is the requests list and it shows the new
        // comment.
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is OffDayRequestsActivity && "Family visit" in AppDriver.texts() })
        assertShows(day(7), day(8), "Personal", "Family visit")
        // The new request is expected at id 501; its reason is kept in lower case, unlike its
        // status.
        val kept = stored(501)
        assertEquals(listOf("PENDING", "personal", "Family visit"), listOf("status", "absenceReason", "comment").map { kept[it].asString })
        // Only the ISO date prefix is compared, so whatever follows it in the stored value does
        // not matter.
        assertTrue(kept["startDateTime"].asString.startsWith(LocalDate.now().plusDays(7).toString()))
        assertTrue(kept["endDateTime"].asString.startsWith(LocalDate.now().plusDays(8).toString()))
    }

    /** A crew member based in a half-hour time zone (Delhi, UTC+5:30) sends that offset with the request. */
    @Test
    fun aRequestFromAHalfHourBaseCarriesItsOffset() {
        // Adds an airport with timezone 5.5 and moves hx1001's current base there before openForm
        // logs in, so the app reads the new base.
        synchronized(AppDriver.server.store()) {
            AppDriver.server.store().`object`("airports").add("DEL", JsonParser.parseString(
                """{"iata": "DEL", "city": "Delhi", "timezone_name": "Asia/Kolkata", "latitude": 28.556, "longitude": 77.100, "timezone": 5.5}"""))
            AppDriver.server.store().forUser("profiles", "hx1001").asJsonObject.getAsJsonObject("crewBases")
                .getAsJsonObject("currentCrewBase").addProperty("baseCode", "DEL")
        }
        openForm()
        tapDay(7)
        tapDay(8)
        tapText("Select dates")
        AppDriver.type(R.id.propertyValueET, "Family visit")
        tapText("Submit")
        assertTrue(AppDriver.waitUntil { "Request submitted" in dialogTexts() })
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is OffDayRequestsActivity && "Family visit" in AppDriver.texts() })
        // A 5.5-hour zone is sent as "+05:30".
        assertEquals("+05:30", stored(501)["offset"].asString)
    }

    /** Dates picked, then reset: Submit is still there, but the form without dates is not sent. */
    @Test
    fun aFormWhoseDatesWereResetIsNotSent() {
        openForm()
        tapDay(7)
        tapDay(8)
        tapText("Select dates")
        tapText("Reset")
        assertShows("Submit")
        tapText("Submit")
        // A condition that is never true just lets 1.5 seconds of app work run, giving any request
        // that was sent time to show its dialog.
        AppDriver.waitUntil(1500) { false }
        assertTrue(dialogTexts().isEmpty())
        assertTrue(AppDriver.current is OffDayRequestFormActivity)
        // 3 is the store's starting count, so no request was added.
        assertEquals(3, requests.size())
    }

    @Test
    fun aPendingRequestIsCancelled() {
        openRequests()
        // Only the pending request 401 offers Cancel, so this taps its button.
        tapText("Cancel")
        assertTrue(AppDriver.waitUntil { "Request cancelled" in dialogTexts() })
        assertTrue(AppDriver.waitUntil { "Cancelled" in AppDriver.texts() })
        assertFalse("Pending" in AppDriver.texts())
        assertEquals("CANCELLED", stored(401)["status"].asString)
    }

    /** The request changed on the server meanwhile: the refusal and its reason show, nothing changes. */
    @Test
    fun aRefusedCancelShowsTheServersReason() {
        openRequests()
        // Raising the stored version makes the server's copy differ from the one the app listed.
        synchronized(AppDriver.server.store()) { stored(401).addProperty("version", 5) }
        tapText("Cancel")
        assertTrue(AppDriver.waitUntil { "Request could not be cancelled" in dialogTexts() })
        assertShowsIn(dialogTexts(), "The request has changed; refresh and try again", "Try again")
        assertEquals("PENDING", stored(401)["status"].asString)
    }

    /** With the quota used up the plus button says so instead of opening the form. */
    @Test
    fun theQuotaMetKeepsTheFormClosed() {
        synchronized(AppDriver.server.store()) {
            // With hx1001's existing requests, a quota of 1 counts as reached.
            AppDriver.server.store().`object`("offDays").getAsJsonObject("settings").getAsJsonObject("offDayQuota").addProperty("value", 1)
        }
        openRequests()
        tapText("⊕")
        assertTrue(AppDriver.waitUntil { "You have reached your off-day request quota." in AppDriver.texts() })
        assertTrue(AppDriver.current is OffDayRequestsActivity)
    }

    // ---- steps

    /** Logs in and opens the off-day requests from the home screen's feature bar. */
    private fun openRequests() {
        AppDriver.login()
        // The feature bar can hold items not yet laid out. Starting from the Leaves label, this
        // climbs to the enclosing RecyclerView and then scrolls one position at a time until an
        // Off-Day label is shown; the check comes before each scroll.
        var bar: View = find(AppDriver.current!!.window.decorView) { it is TextView && it.text.toString() == "Leaves" }!!
        while (bar !is RecyclerView) bar = bar.parent as View
        for (i in 0 until bar.adapter!!.itemCount) {
            if (find(bar) { it is TextView && it.text.toString() == "Off-Day" } != null) break
            bar.scrollToPosition(i)
            AppDriver.idle()
        }
        tapText("Off-Day")
        // check's message lists the screen's texts, so a failed wait shows what was on screen.
        check(AppDriver.waitUntil { AppDriver.follow() is OffDayRequestsActivity && "Denied" in AppDriver.texts() }) { AppDriver.texts() }
    }

    private fun openForm() {
        openRequests()
        tapText("⊕")
        // The Reset label marks the form as ready.
        check(AppDriver.waitUntil { AppDriver.follow() is OffDayRequestFormActivity && "Reset" in AppDriver.texts() }) { AppDriver.texts() }
    }

    /** Today plus [days] as the app writes a date, e.g. "21 Dec 2026". */
    private fun day(days: Long) = LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US))

    /**
     * Finds a request by its numeric id; first throws if none matches.
     */
    private fun stored(id: Int): JsonObject = requests.map { it.asJsonObject }.first { it["id"].asInt == id }

    private fun assertShows(vararg expected: String) = assertShowsIn(AppDriver.texts(), *expected)

    /**
     * Every expected text must appear somewhere, in any order, and the failure message names only
     * the missing ones.
     */
    private fun assertShowsIn(screen: List<String>, vararg expected: String) =
        check(screen.containsAll(expected.toList())) { "missing " + expected.filter { it !in screen } + " on " + screen }

    /**
     * Collects the texts of every dialog still showing, in the order ShadowDialog lists them.
     */
    private fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { texts(it.window!!.decorView) }

    /** Taps the calendar's cell of today plus [days]. */
    private fun tapDay(days: Long) {
        // The calendar lists weeks, and each week row holds its own RecyclerView of days. The
        // target is local midnight of today plus days, matched against each day's calendar time.
        // The week is found and scrolled into view first, then the day's cell inside it is tapped.
        // If no week holds the date, indexOfFirst gives -1 and the lookups below fail.
        val calendar = find(AppDriver.current!!.window.decorView) { it is RecyclerView && it.adapter is CalendarAdapter } as RecyclerView
        val weeks = (calendar.adapter as CalendarAdapter).weeks!!
        val target = Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant())
        val week = weeks.indexOfFirst { w -> w.days.any { it.calendar.time == target } }
        calendar.scrollToPosition(week)
        AppDriver.idle()
        val cells = (calendar.findViewHolderForAdapterPosition(week) as CalendarAdapter.Holder).week
        AppDriver.tap(cells.findViewHolderForAdapterPosition(weeks[week].days.indexOfFirst { it.calendar.time == target })!!.itemView)
        // Lets a second of app work run after the tap.
        AppDriver.waitUntil(1000) { false }
    }

    /** Pulls the list down with a finger until it refreshes. */

    private fun tapText(text: String) {
        var v: View = find(AppDriver.current!!.window.decorView) { it is TextView && it.text.toString() == text }
            ?: error("no \"$text\" on " + AppDriver.texts())
        // Climbs to the nearest ancestor with a click listener, stopping at the root, so the tap
        // reaches the row or button that handles it.
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        AppDriver.tap(v)
    }

    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        // find is used only for its walk: the matcher records each non-blank text and returns
        // false, so every shown view is visited.
        find(root) { if (it is TextView && !it.text.isNullOrBlank()) out += it.text.toString(); false }
        return out
    }

    private fun find(root: View, match: (View) -> Boolean): View? {
        // A view that is not shown is skipped together with all its children.
        if (!root.isShown) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }
}
