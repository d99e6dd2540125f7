/*
 * Robolectric tests that drive the trade board screens through AppDriver and SwapSteps, against a
 * test server whose JSON store they both seed and read. Helpers log in and open the board, then
 * find list rows by their texts, scrolling each adapter position into view first. Other helpers
 * pick dates relative to today and run searches. Each test taps through the activities, then waits
 * for the UI or the stored swap or post status to change. Store access is wrapped in synchronized
 * blocks on the store object, and reads return deep copies. Some tests build TradeBoardResponse
 * objects straight from JSON to check date parsing across threads and the sort order.
 */
package com.ixvilix.crewmobile.tradeboard

import android.app.DatePickerDialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.SwapDetailsActivity
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.TradeBoardResponsesForMyPostActivity
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardResponse
import com.ixvilix.crewmobile.swaps.SwapSteps
import com.ixvilix.crewmobile.swaps.SwapSteps.day
import com.ixvilix.crewmobile.swaps.SwapSteps.texts
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardPostsResponsesAdapter
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread

// a tall screen: the search results sit below the filters
@Config(qualifiers = "w411dp-h1400dp")
@RunWith(RobolectricTestRunner::class)
class TradeBoardTest {

    /**
     * Runs after every test, passed or failed, so that no test starts from another's logins,
     * activities or store changes.
     */
    @After
    fun tearDown() = AppDriver.reset()

    /**
     * Logs in and opens the board. It waits until the followed activity is the posts screen and
     * "Responses: 1" is on screen, which shows my posts have loaded. check throws
     * IllegalStateException when the wait fails, so a broken start fails here and not later on a
     * missing row.
     */
    private fun openTradeBoard(): TradeBoardPostsActivity {
        AppDriver.login()
        SwapSteps.tapText("Trade Board")
        check(AppDriver.waitUntil { AppDriver.follow() is TradeBoardPostsActivity && "Responses: 1" in AppDriver.texts() })
        return AppDriver.current as TradeBoardPostsActivity
    }

    /** The rows of a tab's list whose texts include all of [texts]. */
    private fun row(list: RecyclerView, vararg texts: String): View? {
        // Only bound rows have view holders, so each position is scrolled to and idled before
        // lookup. A position whose holder is still null is skipped. The first matching row is
        // returned. With no adapter, the range is empty and the result is null.
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            AppDriver.idle()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (texts.all { it in texts(row) }) return row
        }
        return null
    }

    /**
     * Both tabs use the same RecyclerView id, so the lookup has to start from each fragment's own
     * view. The !! and requireView throw if that tab's fragment has no view yet.
     */
    private fun myPosts(screen: TradeBoardPostsActivity) = screen.myPostsFragment!!.requireView().findViewById<RecyclerView>(R.id.dutySwapsRecyclerView)
    private fun myResponses(screen: TradeBoardPostsActivity) = screen.myResponsesFragment!!.requireView().findViewById<RecyclerView>(R.id.dutySwapsRecyclerView)

    /** Picks today + [days] in the date field's calendar. */
    private fun pickDate(field: View, days: Long) {
        AppDriver.tap(field)
        // Tapping the field shows a DatePickerDialog, and the most recently shown dialog is taken
        // to be that picker.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        val date = LocalDate.now().plusDays(days)
        // DatePicker months count from zero, while LocalDate's monthValue starts at 1. For
        // example, March is 3 in LocalDate and is passed as 2.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        AppDriver.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE))
    }

    /** Searches other crew's posts from tomorrow to a week later, optionally at a destination. */
    private fun search(screen: TradeBoardPostsActivity, destination: String? = null): RecyclerView {
        // Results run from tomorrow to a week later, so the seeded posts are found whatever day
        // the clock starts on.
        SwapSteps.tapText("Search")
        val page = screen.searchFragment!!.requireView()
        pickDate(page.findViewById(R.id.fromDateField), 1)
        pickDate(page.findViewById(R.id.toDateField), 7)
        // Tapping the label shows the etValue field. The Done editor action then adds the
        // destination, as the keyboard's Done key would.
        if (destination != null) {
            AppDriver.tap(page.findViewById<View>(R.id.addDestinationLabel))
            val field = page.findViewById<EditText>(R.id.etValue)
            field.setText(destination)
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        AppDriver.tap(page.findViewById<View>(R.id.searchBtn))
        val results = page.findViewById<RecyclerView>(R.id.tradeBoardSearchRecyclerView)
        // Waits until the list is shown and non-empty. A search that finds nothing therefore fails
        // the check instead of returning an empty list.
        check(AppDriver.waitUntil { results.isShown && (results.adapter?.itemCount ?: 0) > 0 })
        return results
    }

    /**
     * Takes the same lock as the seeding blocks below. The deep copy lets the caller read fields
     * outside the lock. first throws NoSuchElementException when no element has that id.
     */
    private fun stored(file: String, list: String, id: String): JsonObject = synchronized(AppDriver.server.store()) {
        AppDriver.server.store().`object`(file).getAsJsonArray(list).map { it.asJsonObject }.first { it.get("id").asString == id }.deepCopy()
    }

    /** Opens the responses screen of one of my posts, by its comment. */
    private fun openMyPost(screen: TradeBoardPostsActivity, comment: String): TradeBoardResponsesForMyPostActivity {
        // Every list row in these tests is tapped through its foregroundRoot view.
        AppDriver.tap(row(myPosts(screen), comment)!!.findViewById<View>(R.id.foregroundRoot))
        check(AppDriver.waitUntil { AppDriver.follow() is TradeBoardResponsesForMyPostActivity })
        return AppDriver.current as TradeBoardResponsesForMyPostActivity
    }

    @Test
    fun tradeBoardListsMyPostsAndResponsesAndSearchesOtherCrewsPosts() {
        val screen = openTradeBoard()
        assertTrue(AppDriver.texts().containsAll(listOf("My posts", "My responses", "Search", "History")))
        // Each of the three assertions below finds its row by comment or day, then checks the
        // status label and other texts shown in that row.
        val narita = texts(row(myPosts(screen), "Narita layover, would rather stay home")!!)
        assertTrue(narita.toString(), narita.containsAll(listOf("POSTED", "HX610, HX611", "Responses: 1")))
        val paused = texts(row(myPosts(screen), "Simulator day to give away")!!)
        assertTrue(paused.toString(), paused.contains("PAUSED"))
        assertTrue(texts(row(myResponses(screen), day(4))!!).contains("INITIATED"))

        val all = search(screen)
        assertTrue(row(all, "Taipei turn, looking for a day off") != null && row(all, "Standby to give away") != null)
        // The destination is typed in lower case and must still narrow the week's results to the
        // single Taipei post.
        val found = search(screen, destination = "tpe")
        assertEquals(1, found.adapter!!.itemCount)
        assertTrue(texts(row(found, "Taipei turn, looking for a day off")!!).contains("HX252, HX253"))
    }

    @Test
    fun aDestinationEmptiedBeforeSearchingNoLongerFilters() {
        // Repeats search() step by step, so that the destination can be set twice before
        // searching.
        val screen = openTradeBoard()
        SwapSteps.tapText("Search")
        val page = screen.searchFragment!!.requireView()
        pickDate(page.findViewById(R.id.fromDateField), 1)
        pickDate(page.findViewById(R.id.toDateField), 7)
        val field = page.findViewById<EditText>(R.id.etValue)
        // A destination is first set to "tpe" and then replaced with an empty one. The search must
        // then list the standby post, which the tpe search leaves out.
        for (destination in listOf("tpe", "")) {
            AppDriver.tap(page.findViewById<View>(R.id.addDestinationLabel))
            field.setText(destination)
            field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        AppDriver.tap(page.findViewById<View>(R.id.searchBtn))
        val results = page.findViewById<RecyclerView>(R.id.tradeBoardSearchRecyclerView)
        check(AppDriver.waitUntil { results.isShown && (results.adapter?.itemCount ?: 0) > 0 })
        assertTrue(row(results, "Standby to give away") != null)
    }

    @Test
    fun respondingToAPostShowsTheResponseUnderMyResponses() {
        val screen = openTradeBoard()
        val results = search(screen)
        AppDriver.tap(row(results, "Taipei turn, looking for a day off")!!.findViewById<View>(R.id.foregroundRoot))
        // The request button is shown only once the post's details have loaded, so waiting for it
        // also waits for the crew name checked next.
        check(AppDriver.waitUntil { (AppDriver.follow() as? SwapDetailsActivity)?.findViewById<View>(R.id.requestSwapDetailsButton)?.isShown == true })
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("Sam Lee"))

        AppDriver.tap(R.id.requestSwapDetailsButton)
        // Requesting returns to the posts screen. The new response is found under my responses by
        // its day, today + 2.
        check(AppDriver.waitUntil { AppDriver.follow() is TradeBoardPostsActivity && row(myResponses(screen), day(2)) != null })
        assertTrue(texts(row(myResponses(screen), day(2))!!).contains("INITIATED"))
        val kept = SwapSteps.storedSwaps().last()
        // The last stored swap is taken to be the one just created. This relies on the server
        // appending new swaps to the end of its list.
        assertEquals(listOf("hx1001", "hx1002", "TB-3101"), listOf("initiator", "acceptor", "tradeBoardPost").map { kept.get(it).asString })
    }

    @Test
    fun acceptingAResponseStartsTheSwapAndCompletesThePost() {
        val screen = openTradeBoard()
        openMyPost(screen, "Narita layover, would rather stay home")
        val list = AppDriver.view<RecyclerView>(R.id.responsesList)
        check(AppDriver.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // getChildAt(0) is the first laid-out child. While the list is unscrolled, that is the
        // first response.
        assertTrue(texts(list.getChildAt(0)).containsAll(listOf("INITIATED", "Sam Lee")))

        AppDriver.tap(list.getChildAt(0).findViewById<View>(R.id.tradeBoardResponseRoot))
        check(AppDriver.waitUntil { (AppDriver.follow() as? SwapDetailsActivity)?.findViewById<View>(R.id.acceptSwapButton)?.isShown == true })
        AppDriver.tap(R.id.acceptSwapButton)
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        // Waits on the stored swap, not the screen, because the app may stay on other screens
        // after accepting.
        check(AppDriver.waitUntil { stored("swaps", "swaps", "DS-2011").get("status").asString == "ACCEPTED" })

        // the completed post leaves my open posts
        while (AppDriver.follow() !is HomeActivity) AppDriver.current!!.onBackPressed()
        // After backing out to home, the board is opened again so that its lists are read afresh.
        SwapSteps.tapText("Trade Board")
        // Waiting for the still-open simulator post proves the list has loaded. The missing Narita
        // row checked next is then a real absence, not an unloaded list.
        check(AppDriver.waitUntil { (AppDriver.follow() as? TradeBoardPostsActivity)?.let { row(myPosts(it), "Simulator day to give away") } != null })
        assertTrue(row(myPosts(AppDriver.current as TradeBoardPostsActivity), "Narita layover, would rather stay home") == null)
    }

    @Test
    fun rejectingAllResponsesToMyPost() {
        val screen = openTradeBoard()
        openMyPost(screen, "Ground duty, any day off welcome")
        val list = AppDriver.view<RecyclerView>(R.id.responsesList)
        // The reject-all button is tapped only once both responses and the button are shown.
        check(AppDriver.waitUntil { (list.adapter?.itemCount ?: 0) == 2 && AppDriver.view<View>(R.id.rejectAllButton).isShown })

        AppDriver.tap(R.id.rejectAllButton)
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        // Checks every laid-out child, which covers both responses in this short list.
        check(AppDriver.waitUntil { (0 until list.childCount).all { "REJECTED" in texts(list.getChildAt(it)) } })
        assertFalse(AppDriver.view<View>(R.id.rejectAllButton).isShown)
        // Both swaps must also be stored as rejected, not merely shown so.
        assertEquals(listOf("REJECTED", "REJECTED"), listOf("DS-2012", "DS-2013").map { stored("swaps", "swaps", it).get("status").asString })
    }

    @Test
    fun resumingAndRemovingMyPost() {
        val screen = openTradeBoard()
        // Post TB-3002 starts PAUSED, so the pause/resume menu entry resumes it here.
        openMyPost(screen, "Simulator day to give away")
        AppDriver.tap(R.id.menuIcon)
        AppDriver.tap(AppDriver.view<View>(R.id.pauseResumeSection))
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        check(AppDriver.waitUntil { stored("tradeBoard", "posts", "TB-3002").get("status").asString == "POSTED" })

        AppDriver.tap(R.id.menuIcon)
        AppDriver.tap(AppDriver.view<View>(R.id.deleteSection))
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        // Removing ends on the posts screen, and this wait is given its own explicit limit.
        check(AppDriver.waitUntil(6000) { AppDriver.follow() is TradeBoardPostsActivity })
        assertEquals("REMOVED", stored("tradeBoard", "posts", "TB-3002").get("status").asString)
    }

    @Test
    fun aSecondResponseToTheSamePostIsRefused() {
        val screen = openTradeBoard()
        val results = search(screen)
        AppDriver.tap(row(results, "Standby to give away")!!.findViewById<View>(R.id.foregroundRoot))
        check(AppDriver.waitUntil { (AppDriver.follow() as? SwapDetailsActivity)?.findViewById<View>(R.id.requestSwapDetailsButton)?.isShown == true })
        // Counted before the request, so that the refusal can be shown to store nothing.
        val before = SwapSteps.storedSwaps().size

        AppDriver.tap(R.id.requestSwapDetailsButton)
        check(AppDriver.waitUntil { SwapSteps.dialogTexts().contains("You have already responded to this post") })
        assertEquals(before, SwapSteps.storedSwaps().size)
    }

    @Test
    fun aHistorySearchWithoutMatchesStillSaysSoOnceTheFiltersClose() {
        val screen = openTradeBoard()
        SwapSteps.tapText("History")
        // The history fragment is found by its class among the activity's fragments.
        val page = screen.supportFragmentManager.fragments.filterIsInstance<TradeBoardHistoryFragment>().first().requireView()
        AppDriver.tap(page.findViewById<View>(R.id.filterOptionLabel))
        page.findViewById<EditText>(R.id.etValue).setText("ZZZ")
        AppDriver.tap(page.findViewById<View>(R.id.searchBtn))
        val empty = page.findViewById<View>(R.id.emptyLayout)
        // The lazy message prints the screen's texts if the empty state never appears.
        check(AppDriver.waitUntil { empty.isShown && "No posts found" in AppDriver.texts() }) { AppDriver.texts() }
        // the filters are opened and closed again without searching
        AppDriver.tap(page.findViewById<View>(R.id.filterOptionLabel))
        // Closing the filters without a new search must leave the empty view up and the list
        // hidden.
        AppDriver.tap(page.findViewById<View>(R.id.upArrow))
        assertTrue(empty.isShown)
        assertFalse(page.findViewById<View>(R.id.tradeBoardHistoryRecyclerView).isShown)
    }

    @Test
    fun cancellingMyResponseShowsItCancelled() {
        val screen = openTradeBoard()
        val list = myResponses(screen)
        // a swipe to the left on the response, as the list's touch helper reports it
        screen.myResponsesFragment!!.onSwiped(list.getChildViewHolder(row(list, day(4))!!), ItemTouchHelper.LEFT, 0)
        // Confirms the cancellation asked for by the swipe.
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        check(AppDriver.waitUntil { stored("swaps", "swaps", "DS-2014").get("status").asString == "CANCELLED" }) { AppDriver.texts() }
        // The screen check reads the texts of the whole responses list, not of one row.
        check(AppDriver.waitUntil { "CANCELLED" in texts(myResponses(screen)) }) { texts(myResponses(screen)) }
    }

    @Test
    fun onlyAResponseWithDenialReasonsShowsThemWhenItsStatusIsTapped() {
        // many responses of mine; the newest, listed first, was rejected with a reason
        synchronized(AppDriver.server.store()) {
            // Seeds ids DS-291 to DS-2915, submitted today at hours 1 to 15. Only i = 15 is
            // REJECTED with a violation; at 15:00 it is the newest, so it is listed first.
            val swaps = AppDriver.server.store().`object`("swaps").getAsJsonArray("swaps")
            for (i in 1..15) swaps.add(JsonObject().apply {
                addProperty("id", "DS-29$i"); addProperty("version", 1); addProperty("initiator", "hx1001"); addProperty("acceptor", "hx1002")
                addProperty("status", if (i == 15) "REJECTED" else "INITIATED"); addProperty("tradeBoardPost", "TB-3102")
                addProperty("swapStart", LocalDate.now().plusDays(4).toString()); addProperty("swapEnd", LocalDate.now().plusDays(4).toString())
                addProperty("submitted", LocalDate.now().atTime(i, 0).toString())
                if (i == 15) add("violations", JsonArray().apply { add("Rejected by Sam Lee") })
            })
        }
        val screen = openTradeBoard()
        val list = myResponses(screen)
        val dialogs = screen.myResponsesFragment!!.childFragmentManager
        // scrolled down as a finger would: the rows scrolled past are reused for those further down
        repeat(20) { list.scrollBy(0, 150); AppDriver.idle() }
        // Every visible row now holds a rejection-free response, in views that may have been
        // reused from the rows scrolled past. A reason dialog opening here would come from stale
        // row state.
        for (i in 0 until list.childCount) AppDriver.tap(list.getChildAt(i).findViewById<View>(R.id.statusLabel))
        assertEquals(null, dialogs.findFragmentByTag(FullScreenDialog.TAG))
        list.scrollToPosition(0)
        AppDriver.idle()
        // Back at the top, the rejected response's status label must open the reason dialog.
        AppDriver.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.statusLabel))
        check(AppDriver.waitUntil { dialogs.findFragmentByTag(FullScreenDialog.TAG) != null })
    }

    @Test
    fun responsesReadAtOnceKeepTheirDates() {
        AppDriver.login()
        // the sign-in and the trade board each read the responses on their own thread
        fun response(hour: Int) = TradeBoardResponse(JSONObject().put("id", "DS-$hour").put("version", 1).put("status", "INITIATED")
            .put("swapStart", "2026-03-0${hour % 9 + 1}").put("swapEnd", "2026-03-0${hour % 9 + 1}")
            .put("submissionDateLocal", "2026-02-0${hour % 9 + 1}T%02d:00:00.000".format(hour)), true)
        // Computed on one thread before the threads start, as the reference. For example, hour 10
        // gives day-of-month 10 % 9 + 1 = 2 for every date field, with a 10:00 submission time.
        val expected = (0..23).associateWith { response(it).let { r -> r.creationTime to r.startDate } }
        // A concurrent queue, since eight threads may add mismatches at once.
        val wrong = ConcurrentLinkedQueue<String>()
        (1..8).map { thread { repeat(300) { i -> val r = response(i % 24); if (r.creationTime to r.startDate != expected[i % 24]) wrong += "${i % 24}: ${r.creationTime} ${r.startDate}" } } }
            .forEach { it.join() }
        // Only the first five mismatches go into the failure message.
        assertTrue(wrong.take(5).toString(), wrong.isEmpty())
    }

    @Test
    fun manyResponsesSentAtTheSameTimesAllShowNewestFirst() {
        // forty responses of mine, sent today at three times of the day
        synchronized(AppDriver.server.store()) {
            val swaps = AppDriver.server.store().`object`("swaps").getAsJsonArray("swaps")
            // The hours are 9 + i % 3. So i = 1 is 10:00, i = 2 is 11:00 and i = 3 is 9:00, giving
            // about thirteen responses at each time.
            for (i in 1..40) swaps.add(JsonObject().apply {
                addProperty("id", "DS-28$i"); addProperty("version", 1); addProperty("initiator", "hx1001"); addProperty("acceptor", "hx1002")
                addProperty("status", "INITIATED"); addProperty("tradeBoardPost", "TB-3102")
                addProperty("swapStart", LocalDate.now().plusDays(4).toString()); addProperty("swapEnd", LocalDate.now().plusDays(4).toString())
                addProperty("submitted", LocalDate.now().atTime(9 + i % 3, 0).toString())
            })
        }
        val screen = openTradeBoard()
        val list = myResponses(screen)
        // 41 counts the 40 seeded responses plus the one response already in my list.
        check(AppDriver.waitUntil { list.isShown && list.adapter?.itemCount == 41 }) { AppDriver.texts() }
        // sortedDescending is stable, so equal times compare equal and the assertion passes
        // whenever the list is non-increasing.
        val times = CrewMobileApplication.application.tradeBoardMyResponses!!.myResponses.map { it.creationTime!! }
        assertEquals(times.sortedDescending(), times)
    }

    @Test
    fun myResponsesWithoutACreationTimeStillSort() {
        AppDriver.login()
        fun response(id: String, submitted: String?) = TradeBoardResponse(JSONObject().put("id", id).put("version", 1).put("status", "INITIATED")
            .put("swapStart", "2026-03-02").put("swapEnd", "2026-03-02").apply { submitted?.let { put("submissionDateLocal", it) } }, true)
        // DS-2 has no submissionDateLocal, so its creation time is absent.
        val responses = arrayListOf(response("DS-1", "2026-02-01T08:00:00.000"), response("DS-2", null), response("DS-3", "2026-02-03T08:00:00.000"))
        // The assertion reads the same list, so setResponsesData must sort the list it is given in
        // place.
        TradeBoardPostsResponsesAdapter(AppDriver.current!!).setResponsesData(responses)
        // DS-2, with no time, comes first, followed by the dated responses newest first: DS-3,
        // then DS-1.
        assertEquals(listOf("DS-2", "DS-3", "DS-1"), responses.map { it.id?.id })
    }
}
