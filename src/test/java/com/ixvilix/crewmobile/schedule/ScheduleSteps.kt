package com.ixvilix.crewmobile.schedule

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId

/** The schedule tests: a phone-sized screen (whose calendar shows a few weeks at a time), the app ended after each. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
abstract class ScheduleScreenTest {
    @After
    fun tearDown() = AppDriver.reset()
}

/** Steps the schedule tests share: the home pages, the calendar's day cells, activity rows. */
object ScheduleSteps {

    /** Logs in and swipes home to the schedule page; returns that page. */
    fun openSchedule(user: String = "hx1001", password: String = "crew1001"): View {
        AppDriver.login(user, password)
        AppDriver.view<ViewPager>(R.id.view_pager).currentItem = 1
        AppDriver.waitUntil(3000) { false }
        return schedulePage()
    }

    fun schedulePage(): View = (AppDriver.current as HomeActivity).scheduleFragment!!.requireView()

    /** The texts a user can see under a view, top to bottom. */
    fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && !v.text.isNullOrBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The first shown view under root whose text is exactly [text], or null. */
    fun findText(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The calendar cell showing a day, or null when it is not laid out. */
    fun dayCell(day: LocalDate): DayHolder? {
        val millis = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        var found: DayHolder? = null
        fun walk(v: View) {
            if (v is RecyclerView) {
                for (i in 0 until v.childCount) {
                    val holder = v.getChildViewHolder(v.getChildAt(i))
                    if (holder is DayHolder && holder.dayExtraInfo?.day?.calendar?.timeInMillis == millis) found = holder
                }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(schedulePage().findViewById(R.id.calendar))
        return found
    }

    /** Scrolls the calendar (as a user would) until the week of a loaded day shows; its cell or null. */
    fun showDay(day: LocalDate): DayHolder? {
        if (dayCell(day) == null) {
            val calendar = schedulePage().findViewById<RecyclerView>(R.id.calendar_recycler_view)
            val millis = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val week = (calendar.adapter as CalendarAdapter).data.indexOfFirst { w -> w.days.any { it.calendar.timeInMillis == millis } }
            if (week >= 0) {
                calendar.scrollToPosition(week)
                AppDriver.waitUntil(3000) { dayCell(day) != null }
            }
        }
        return dayCell(day)
    }

    /** What a day's cell shows under its number (the station or activity code), scrolling to it. */
    fun dayInfo(day: LocalDate, scroll: Boolean = true): String? =
        (if (scroll) showDay(day) else dayCell(day))?.extraInfo?.text?.toString()

    /** Taps a day on the calendar and waits for its activity list. */
    fun tapDay(day: LocalDate) {
        AppDriver.tap(checkNotNull(showDay(day)) { "no cell for $day" }.itemView)
        AppDriver.waitUntil(2000) { false }
    }

    /** The texts of every row of the day's activity list (scrolling through it). */
    fun activityRows(): List<List<String>> {
        val list = schedulePage().findViewById<RecyclerView>(R.id.flightlist)
        return (0 until (list.adapter?.itemCount ?: 0)).map { position ->
            list.scrollToPosition(position)
            AppDriver.idle()
            texts(list.findViewHolderForAdapterPosition(position)!!.itemView)
        }
    }

    /** Taps the activity row showing [text] and follows to the screen it opens. */
    fun tapActivity(text: String): Activity {
        val list = schedulePage().findViewById<RecyclerView>(R.id.flightlist)
        val position = activityRows().indexOfFirst { text in it }
        check(position >= 0) { "no row with $text in ${activityRows()}" }
        list.scrollToPosition(position)
        AppDriver.idle()
        AppDriver.tap(list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.foregroundRoot))
        AppDriver.follow()
        AppDriver.waitUntil(2000) { false }
        return AppDriver.current!!
    }

    /** The labels of the home feature bar's items, in order (scrolling through it). */
    fun featureBarLabels(): List<String> =
        (0 until featureBar().adapter!!.itemCount).map { texts(featureBarItem(it)).last() }

    /** Taps the feature bar's item labelled [label], scrolled into view. */
    fun tapFeature(label: String) = AppDriver.tap(featureBarItem(featureBarLabels().indexOf(label)))

    private fun featureBar(): RecyclerView = AppDriver.current!!.findViewById(R.id.recyclerViewFeatures)

    /** The bar's item at a position, laid out now (rows are reused as the bar scrolls). */
    private fun featureBarItem(position: Int): View {
        featureBar().scrollToPosition(position)
        AppDriver.idle()
        return featureBar().findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The activity the app asked to start last (taken off the queue, not started). */
    fun startedIntent(): Intent? =
        shadowOf(AppDriver.current).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
}
