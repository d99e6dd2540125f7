/*
 * Exercises the open-time feature end to end under Robolectric. Tests log in through AppDriver and
 * reach open time either from the home feature bar or from a schedule day. They then search,
 * review, add, swap or drop pairings, and check both the screen and hx1001's requests in the fake
 * server's store. Store edits hold its lock, and reads take deep copies under the same lock, so
 * assertions work on a snapshot. The private steps share one depth-first search over shown views,
 * and waitUntil with a condition that is never true lets a fixed time of app work run. All dates
 * count from today.
 */
package com.ixvilix.crewmobile.opentime

import android.app.DatePickerDialog
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.OpenTimeActivity
import com.ixvilix.crewmobile.OpenTimeDetailsActivity
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/** Open time: searching open pairings, my requests, a request's details, add, swap and drop, the quota. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class OpenTimeTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun searchShowsTheOpenPairingsOfTheDaysAndMyRequests() {
        openOpenTime()
        // my requests: last month's approved add and a denied swap
        assertShows("ADD", "Approved", "SWAP", "Denied")
        // Searches from tomorrow to 14 days on.
        search(1, 14)
        // by start: tomorrow's, in 3 days and in 12 days; the one breaking a rule is left out unless asked for
        val rows = results()
        // Only each row's first text, its label, is compared, and in this order.
        assertEquals(listOf("HKG-SIN-BKK-HKG", "HKG-TPE-NRT-HKG", "HKG-NRT-TPE-HKG"), rows.map { it.first() })
        // two days, reporting at 07:00 (an hour before the first flight) and released at 14:00
        check(rows[1].containsAll(listOf("2\u200Adays", "07:00", "14:00"))) { rows[1] }
    }

    @Test
    fun aRequestOpensWithItsPairingsStatusAndReasons() {
        openOpenTime()
        tapText("SWAP")
        openedDetails()
        assertShows("DENIED", "Pairings to drop: 1", "HX610", "HX711", "HX713")
        // A decided request's details carry no swap action.
        assertFalse("Swap pairing" in AppDriver.texts())
        tapText("DENIED")
        // Tapping the status shows a dialog of reasons; only the lines starting with "Rest" are
        // kept, trimmed.
        assertEquals(listOf("Rest: Rest before the next duty is too short"), dialogTexts().filter { it.startsWith("Rest") }.map { it.trim() })
    }

    @Test
    fun anAddedPairingIsKeptAndShowsInMyRequests() {
        openOpenTime()
        search(1, 14)
        reviewSelected("HKG-TPE-NRT-HKG")
        assertShows("HX420", "HX422", "HX423", "Add pairing")
        tapText("Add pairing")
        check(AppDriver.waitUntil { AppDriver.follow() is OpenTimeActivity && "Created" in AppDriver.texts() }) { AppDriver.texts() }
        // last() is the newest stored request. toString of each JSON member keeps quotes and
        // brackets, so strings compare as "\"ADD\"" and arrays as "[\"…\"]".
        val kept = requests().last()
        assertEquals(listOf("\"ADD\"", "\"CREATED\"", "[\"HKG-TPE-NRT-HKG\"]", "[]"),
            listOf("type", "status", "add", "drop").map { kept.get(it).toString() })
    }

    @Test
    fun aPairingOfTheScheduleIsSwappedForAnOpenOne() {
        AppDriver.login()
        // Goes through the swap button of tomorrow's schedule day, so open time opens already tied
        // to that day's pairing.
        onScheduleDay(1, "Swap pairing")
        check(AppDriver.waitUntil { AppDriver.follow() is OpenTimeActivity && "HKG-SIN-BKK-HKG" in AppDriver.texts() }) { AppDriver.texts() }
        // the pairing to give away, then the open one overlapping it, free to take in its place
        assertShows("id: 7001")
        reviewSelected("HKG-SIN-BKK-HKG")
        assertShows("Pairings to drop: 1", "HX610", "HX711")
        tapText("Swap pairing")
        check(AppDriver.waitUntil { AppDriver.follow() is OpenTimeActivity && "Created" in AppDriver.texts() }) { AppDriver.texts() }
        val kept = requests().last()
        // A swap adds the open pairing and drops the schedule's HKG-NRT-HKG.
        assertEquals(listOf("\"SWAP\"", "[\"HKG-SIN-BKK-HKG\"]", "[\"HKG-NRT-HKG\"]"), listOf("type", "add", "drop").map { kept.get(it).toString() })
    }

    @Test
    fun aPairingSwappedFromItsRowOpensTheReviewAsASwapOfIt() {
        AppDriver.login()
        // With no option, only tomorrow's day is tapped, leaving its pairing row on screen.
        onScheduleDay(1, null)
        // the pairing row's menu, then its swap
        AppDriver.tap(R.id.moreIcon)
        AppDriver.tap(R.id.swapPairing)
        check(AppDriver.waitUntil { AppDriver.follow() is OpenTimeActivity && "HKG-SIN-BKK-HKG" in AppDriver.texts() }) { AppDriver.texts() }
        reviewSelected("HKG-SIN-BKK-HKG")
        // the review is told it swaps the schedule's pairing, and which
        val extras = AppDriver.current!!.intent.extras!!
        assertEquals("SWAP", extras.getString("EXTRA_OPEN_TIME_REQUEST_DETAILS_SWAP_STRATEGY"))
        assertEquals(listOf("HKG-NRT-HKG"), extras.getParcelableArrayList<Pairing>("EXTRA_OPEN_TIME_SWAP_PATTERN_LABEL_TO_DROP")!!.map { it.patternLabel })
    }

    @Test
    fun aPairingOfTheScheduleIsDroppedToOpenTime() {
        AppDriver.login()
        onScheduleDay(1, "Drop pairing")
        assertShows("Select a pairing to drop", "HX610")
        tapText("Drop 1 pairing(s)")
        // dialogTexts throws while no dialog is showing, because last finds nothing, and
        // runCatching turns that into false so the wait keeps polling.
        check(AppDriver.waitUntil { runCatching { "Pairing Dropped" in dialogTexts() }.getOrDefault(false) })
        // The drop screen closing is shown by its heading disappearing.
        check(AppDriver.waitUntil { AppDriver.texts().none { it == "Select a pairing to drop" } })
        val kept = requests().last()
        assertEquals(listOf("\"DROP\"", "[]", "[\"HKG-NRT-HKG\"]"), listOf("type", "add", "drop").map { kept.get(it).toString() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDropTheServerRefusesShowsTheError() {
        AppDriver.login()
        // A request for the same pairing is already being processed, so the server refuses the
        // drop.
        keepRequest("HKG-NRT-HKG")
        val before = requests().size
        onScheduleDay(1, "Drop pairing")
        tapText("Drop 1 pairing(s)")
        check(AppDriver.waitUntil { runCatching { "Error" in dialogTexts() }.getOrDefault(false) }) { dialogTexts() }
        // The stored count is unchanged, so the refused drop kept nothing.
        assertEquals(before, requests().size)
    }

    @Test
    fun theReviewShowsWhatTheServerForbids() {
        // a request for this pairing is still being processed
        keepRequest("HKG-TPE-NRT-HKG")
        openOpenTime()
        search(1, 14)
        reviewSelected("HKG-TPE-NRT-HKG")
        tapText("Add pairing")
        assertEquals(listOf("Add Pairing forbidden", "Violations: 1", "Other request with pairing exists and not processed yet"),
            dialogTexts().filter { it != "✕" }.map { it.trim() })
        // 3 is hx1001's two starting requests plus the one kept above; the forbidden add stored
        // nothing.
        assertEquals(3, requests().size)
    }

    @Test
    fun theQuotaShowsTheRequestsLeftThisMonth() {
        // One request kept now counts against this month, leaving 2 of 3.
        keepRequest("HKG-NRT-TPE-HKG")
        openOpenTime()
        search(1, 14)
        reviewSelected("HKG-TPE-NRT-HKG")
        tapText("My quota")
        assertEquals(listOf("Open time requests", "2", "/", "3", "Requests left", "OK"), dialogTexts().filter { it != "✕" })
    }

    @Test
    fun aSearchNeedsBothDates() {
        openOpenTime()
        // Search is tapped with no dates picked.
        AppDriver.tap(R.id.searchBtn)
        assertShows("Select dates")
    }

    @Test
    fun anOfflineSearchShowsTheErrorAndLeavesNoSpinner() {
        openOpenTime()
        pick(R.id.fromDateField, 1)
        pick(R.id.toDateField, 14)
        val app = RuntimeEnvironment.getApplication()
        // Dates are picked while still online. Then Robolectric's ConnectivityManager shadow
        // removes the active network before searching.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AppDriver.tap(R.id.searchBtn)
        AppDriver.waitUntil(1000) { false }
        assertShows("No network connection.")
        // No fragment with the progress tag may remain, so the spinner was removed.
        assertNull((AppDriver.current as OpenTimeActivity).supportFragmentManager.findFragmentByTag("progressOpenTimeActivity"))
    }

    @Test
    fun aPairingBreakingARuleShowsWhyWhenAskedFor() {
        openOpenTime()
        AppDriver.tap(R.id.showWithViolationsSwitch)
        search(1, 14)
        // With the switch on, the rule-breaking pairing joins the results as the third row.
        assertEquals("HKG-BKK-TPE-HKG", results()[2].first())
        tapText("HKG-BKK-TPE-HKG")
        assertEquals("A qualification(s) prevents this Open Time Trade", dialogTexts().last().trim())
    }

    @Test
    fun aRefusedSubmissionShowsItFailedAndKeepsNothing() {
        openOpenTime()
        search(1, 14)
        reviewSelected("HKG-TPE-NRT-HKG")
        // meanwhile the month's quota is used up elsewhere: the server refuses the request
        repeat(3) { keepRequest("HKG-NRT-TPE-HKG") }
        tapText("Add pairing")
        check(AppDriver.waitUntil { runCatching { "Error" in dialogTexts() }.getOrDefault(false) }) { AppDriver.texts() }
        // 5 is 2 starting requests plus 3 kept; the refused add stored none.
        assertEquals(5, requests().size)
    }

    /** The screen recreated (e.g. the phone turned) while a dialog shows: it comes back as it was. */
    @Test
    fun dialogsComeBackAsTheyWereWhenTheScreenIsRecreated() {
        keepRequest("HKG-TPE-NRT-HKG")
        openOpenTime()
        // a denied request's reasons, then a pairing's quota and why it cannot be added
        for (text in listOf("Denied", "My quota", "Add pairing")) {
            // The first pass shows Denied's reasons. The second searches and reviews before
            // tapping "My quota". The third taps "Add pairing" on that same review, which the kept
            // request makes forbidden.
            if (text == "My quota") {
                search(1, 14)
                reviewSelected("HKG-TPE-NRT-HKG")
            }
            tapText(text)
            // Captures the top dialog's texts, recreates the activity and compares them with those
            // shown afterwards.
            val shown = dialogTexts()
            AppDriver.current!!.recreate()
            AppDriver.follow()
            assertEquals(shown, dialogTexts())
            // Dismissed so that the next pass's dialogTexts reads the new dialog, since it reads
            // only the last one showing.
            ShadowDialog.getShownDialogs().last { it.isShowing }.dismiss()
        }
    }

    /** The screen recreated while the drop screen shows: the pairing to drop is still offered. */
    @Test
    fun theDropScreenComesBackWhenTheScreenIsRecreated() {
        AppDriver.login()
        onScheduleDay(1, "Drop pairing")
        // Recreated while the drop screen shows, before anything is tapped.
        AppDriver.current!!.recreate()
        AppDriver.follow()
        assertShows("Select a pairing to drop", "HX610", "Drop 1 pairing(s)")
    }

    @Test
    fun myRequestsStillShowWhenTheScreenIsRecreated() {
        openOpenTime()
        AppDriver.current!!.recreate()
        check(AppDriver.waitUntil { AppDriver.follow() is OpenTimeActivity && "Approved" in AppDriver.texts() }) { AppDriver.texts() }
    }

    // ---- steps

    /** Logs in and opens open time from the home screen's feature bar. */
    private fun openOpenTime() {
        AppDriver.login()
        // Each position is scrolled to and its own item view checked, so the tap lands on the Open
        // Time item itself. If no item matches, item stays null and the !! fails the test.
        val bar = AppDriver.current!!.findViewById<RecyclerView>(R.id.recyclerViewFeatures)
        var item: View? = null
        for (position in 0 until bar.adapter!!.itemCount) {
            bar.scrollToPosition(position)
            AppDriver.idle()
            item = bar.findViewHolderForAdapterPosition(position)?.itemView?.takeIf { find(it) { v -> v is TextView && v.text == "Open Time" } != null }
            if (item != null) break
        }
        AppDriver.tap(item!!)
        // "Approved", from last month's request, marks my requests as loaded.
        check(AppDriver.waitUntil { AppDriver.follow() is OpenTimeActivity && "Approved" in AppDriver.texts() }) { AppDriver.texts() }
    }

    /** On the schedule, picks today + [days] and the swap button's open time [option], if any. */
    private fun onScheduleDay(days: Long, option: String?) {
        tapText("Schedule")
        val date = Date.from(LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toInstant())
        // The day cell is found by its holder: a view whose parent is a RecyclerView and whose
        // DayHolder's day time equals local midnight of today plus days.
        AppDriver.tap(find(AppDriver.current!!.window.decorView) {
            ((it.parent as? RecyclerView)?.getChildViewHolder(it) as? DayHolder)?.dayExtraInfo?.day?.calendar?.time == date
        }!!)
        if (option == null) return
        // With an option, the circle button is tapped and then the option's text; the check
        // requires HomeActivity still to be current right after.
        AppDriver.tap(R.id.circle)
        tapText(option)
        check(AppDriver.current is HomeActivity)
    }

    /** Picks today + [from] and today + [to] in the date fields and searches. */
    private fun search(from: Long, to: Long) {
        pick(R.id.fromDateField, from)
        pick(R.id.toDateField, to)
        AppDriver.tap(R.id.searchBtn)
        // Waits until the results list is shown with at least one row.
        check(AppDriver.waitUntil {
            AppDriver.view<RecyclerView>(R.id.openTimeSearchRecyclerView).let { it.isShown && it.adapter!!.itemCount > 0 }
        }) { AppDriver.texts() }
    }

    private fun pick(field: Int, days: Long) {
        AppDriver.tap(field)
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        val day = LocalDate.now().plusDays(days)
        // Date pickers count months from 0, so December's monthValue 12 becomes 11.
        dialog.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        AppDriver.tap(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE))
    }

    /** Selects the search result [label] and reviews it: the details screen opens. */
    private fun reviewSelected(label: String) {
        tapText(label)
        // "Add 1 selected" is tapped once one result is selected, and the review opens.
        tapText("Add 1 selected")
        openedDetails()
    }

    private fun openedDetails() {
        // "Report" marks the details screen as loaded.
        check(AppDriver.waitUntil { AppDriver.follow() is OpenTimeDetailsActivity && "Report" in AppDriver.texts() }) { AppDriver.texts() }
    }

    /** Taps the (clickable parent of the) view showing [text]. */
    private fun tapText(text: String) {
        var view = find(AppDriver.current!!.window.decorView) { it is TextView && it.text.toString() == text }
        // The climb ends with null when no ancestor has a click listener, because the root's
        // parent is not a View; error then names the missing text.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        AppDriver.tap(view ?: error("no \"$text\" on " + AppDriver.texts()))
        // Lets a second of app work run after every tap.
        AppDriver.waitUntil(1000) { false }
    }

    private fun dialogTexts(): List<String> {
        val out = mutableListOf<String>()
        // Reads only the topmost showing dialog; last throws when none is showing, which callers
        // wrap in runCatching.
        find(ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView) {
            if (it is TextView && !it.text.isNullOrBlank()) out += it.text.toString(); false
        }
        return out
    }

    private fun assertShows(vararg expected: String) {
        val screen = AppDriver.texts()
        check(screen.containsAll(expected.toList())) { "missing " + expected.filter { it !in screen } + " on " + screen }
    }

    private fun find(root: View, match: (View) -> Boolean): View? {
        if (!root.isShown) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The texts of each search result, scrolled into view in turn. */
    private fun results(): List<List<String>> {
        val list = AppDriver.view<RecyclerView>(R.id.openTimeSearchRecyclerView)
        // Rows are scrolled to one at a time so each has a view holder. Each row's texts keep the
        // depth-first order of its views.
        return (0 until list.adapter!!.itemCount).map { position ->
            list.scrollToPosition(position)
            AppDriver.idle()
            val out = mutableListOf<String>()
            find(list.findViewHolderForAdapterPosition(position)!!.itemView) { if (it is TextView && !it.text.isNullOrBlank()) out += it.text.toString(); false }
            out
        }
    }

    /** A pending request of hx1001 for [label], made now (elsewhere). */
    private fun keepRequest(label: String) = synchronized(AppDriver.server.store()) {
        // The id is "OT-" plus the array's size before adding, e.g. "OT-2" when two requests are
        // stored. The status is PROCESSING, and the submitted time is now without nanoseconds.
        requestsData().add(JsonObject().apply {
            addProperty("id", "OT-" + requestsData().size()); addProperty("type", "ADD"); addProperty("status", "PROCESSING")
            addProperty("submitted", LocalDateTime.now().withNano(0).toString())
            add("add", com.google.gson.JsonArray().apply { add(label) }); add("drop", com.google.gson.JsonArray())
        })
    }

    /** hx1001's requests as the server keeps them. */
    private fun requestsData() = AppDriver.server.store().`object`("openTime").getAsJsonObject("requests").getAsJsonArray("hx1001")

    /**
     * Deep copies are taken under the lock, so later server writes do not change the returned
     * objects.
     */
    private fun requests(): List<JsonObject> = synchronized(AppDriver.server.store()) { requestsData().map { it.asJsonObject.deepCopy() } }
}
