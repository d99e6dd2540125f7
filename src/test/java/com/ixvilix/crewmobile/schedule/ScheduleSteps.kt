package com.ixvilix.crewmobile.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.time.LocalDate
import java.time.ZoneId

/** Steps the schedule tests share: the schedule page, its day cells and activity rows. */
object ScheduleSteps {

    /** Logs in and swipes home to the schedule page; returns its root view. */
    fun openSchedule(user: String = "hx1001", password: String = "crew1001"): View {
        AppDriver.login(user, password)
        AppDriver.view<ViewPager>(R.id.view_pager).currentItem = 1
        AppDriver.waitUntil(3000) { false }
        return schedulePage()
    }

    fun schedulePage(): View = (AppDriver.current as HomeActivity).scheduleFragment!!.requireView()

    /** The visible texts under a view, top to bottom. */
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

    /** Taps a day on the calendar and waits for its activity list. */
    fun tapDay(day: LocalDate) {
        AppDriver.waitUntil(5000) { dayCell(day) != null }
        AppDriver.tap(dayCell(day)!!.itemView)
        AppDriver.waitUntil(3000) { false }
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

    /** The activity row showing [text], scrolled into view, or null. */
    fun activityRow(text: String): View? {
        val list = schedulePage().findViewById<RecyclerView>(R.id.flightlist)
        for (position in 0 until (list.adapter?.itemCount ?: 0)) {
            list.scrollToPosition(position)
            AppDriver.idle()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView
            if (row != null && texts(row).contains(text)) return row
        }
        return null
    }

    /** Taps the activity row whose texts include [text]; follows to the screen it opens. */
    fun tapActivity(text: String) {
        AppDriver.tap(activityRow(text)!!.findViewById<View>(R.id.foregroundRoot))
        AppDriver.follow()
        AppDriver.waitUntil(2000) { false }
    }
}
