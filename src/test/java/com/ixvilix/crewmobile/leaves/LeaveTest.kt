package com.ixvilix.crewmobile.leaves

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.leavecrewaccesscalendar.adapters.LeaveCalendarAdapter
import com.ixvilix.crewmobile.testing.AppDriver
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The leave tests: a phone-sized screen, the app ended after each test. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
abstract class LeaveTest {
    @After
    fun tearDown() = AppDriver.reset()

    val today: LocalDate get() = LocalDate.now()

    /** hx1001's leave data as the stand-in server keeps it. */
    fun serverData(): JsonObject = AppDriver.server.store().`object`("leaves").getAsJsonObject("hx1001")

    fun request(id: Int): JsonObject = serverData().getAsJsonArray("requests").map { it.asJsonObject }.first { it["id"].asInt == id }

    /** Logs in and opens the leave manager from the home screen's feature bar, its cards loaded. */
    fun openLeaveManager(): Activity {
        AppDriver.login()
        tapText("Leaves")
        check(AppDriver.waitUntil(15000) {
            AppDriver.follow() is LeaveManagerActivity && AppDriver.texts().count { it == "→" } == 2
        }) { "leave manager: " + AppDriver.texts() }
        return AppDriver.current!!
    }

    /** Taps the (clickable parent of the) view showing [text] and follows to the screen it opens. */
    fun tapText(text: String, root: View = AppDriver.current!!.window.decorView) {
        var v: View = find(root) { it is TextView && it.text.toString() == text && it.isShown }
            ?: error("no \"$text\" on " + AppDriver.texts())
        while (!v.hasOnClickListeners() && v.parent is View) v = v.parent as View
        AppDriver.tap(v)
        AppDriver.follow()
    }

    /** Taps [text] and waits for the screen [screen] to come up. */
    fun <T : Activity> openWith(text: String, screen: Class<T>): T {
        tapText(text)
        check(AppDriver.waitUntil(10000) { screen.isInstance(AppDriver.follow()) }) { "no $screen: " + AppDriver.texts() }
        AppDriver.waitUntil(1500) { false }
        return screen.cast(AppDriver.current)
    }

    /** Taps a day of the leave calendar on screen. */
    fun tapDay(date: LocalDate) {
        val calendar = find(AppDriver.current!!.window.decorView) { it is RecyclerView && it.adapter is LeaveCalendarAdapter } as RecyclerView
        val weeks = (calendar.adapter as LeaveCalendarAdapter).data
        val target = Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant())
        val week = weeks.indexOfFirst { w -> w.days.any { it.calendar.time == target } }
        val day = weeks[week].days.indexOfFirst { it.calendar.time == target }
        calendar.scrollToPosition(week)
        AppDriver.waitUntil(10000) { calendar.findViewHolderForAdapterPosition(week) != null }
        val cells = (calendar.findViewHolderForAdapterPosition(week) as CalendarAdapter.Holder).week
        AppDriver.tap(cells.findViewHolderForAdapterPosition(day)!!.itemView)
        AppDriver.waitUntil(1500) { false }
    }

    /** True while a dialog shows [text]. */
    fun dialogShows(text: String): Boolean = ShadowDialog.getLatestDialog()?.let { dialog ->
        dialog.isShowing && find(dialog.window!!.decorView) { it is TextView && it.text.toString() == text } != null
    } == true

    /** Fails showing the screen's texts unless they hold every one of [expected] (runs of spaces count as one). */
    fun assertShows(vararg expected: String) {
        val space = Regex("\\s+")
        val screen = AppDriver.texts().map { it.replace(space, " ") }
        val missing = expected.map { it.replace(space, " ") }.filter { it !in screen }
        check(missing.isEmpty()) { "missing $missing on $screen" }
    }

    fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }
}
