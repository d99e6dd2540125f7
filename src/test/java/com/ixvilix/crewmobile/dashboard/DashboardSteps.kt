package com.ixvilix.crewmobile.dashboard

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Steps the dashboard tests share. */
internal object DashboardSteps {

    /** The activity the user sees (an activity the app recreated replaces the one the driver started). */
    fun front(): Activity {
        val resumed = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
        return AppDriver.current?.takeIf { it in resumed } ?: resumed.last()
    }

    /** The texts of the dashboard's cells, top to bottom, scrolling the list down as a user would. */
    fun dashboardTexts(): List<String> {
        val list = AppDriver.view<RecyclerView>(R.id.dashboardCellsList, front())
        val rows = sortedMapOf<Int, List<String>>()
        list.scrollToPosition(0)
        do {
            AppDriver.waitUntil(700) { false }
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                rows[list.getChildAdapterPosition(row)] = mutableListOf<String>().also { collect(row, it) }
            }
            val more = list.canScrollVertically(1)
            list.scrollBy(0, list.height / 2)
        } while (more)
        return rows.values.flatten()
    }

    /** Taps the dashboard cell that shows [header] and returns the screen it opens. */
    fun tapCell(header: String): Activity {
        val list = AppDriver.view<RecyclerView>(R.id.dashboardCellsList, front())
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            AppDriver.idle()
            val row = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (row.findViewById<TextView>(R.id.dashboard_cell_header)?.text?.toString() == header) {
                AppDriver.tap(row.findViewById<View>(R.id.dashboardRootView))
                return AppDriver.follow()
            }
        }
        error("no dashboard cell $header")
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    /** Taps a feature of the dashboard's feature bar (scrolling it along) and returns the screen it opens. */
    fun openFeature(label: String): Activity {
        val bar = AppDriver.view<RecyclerView>(R.id.recyclerViewFeatures, front())
        for (position in 0 until bar.adapter!!.itemCount) {
            bar.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val item = bar.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (item.findViewById<TextView>(R.id.featureTitle).text.toString() == label) {
                AppDriver.tap(item)
                return AppDriver.follow()
            }
        }
        error("no feature $label in the dashboard's feature bar")
    }

    /** Long-presses the row at [from] and drags it onto the row at [to], both on screen. */
    fun drag(list: RecyclerView, from: Int, to: Int) {
        val source = list.findViewHolderForAdapterPosition(from)!!.itemView
        val target = list.findViewHolderForAdapterPosition(to)!!.itemView
        val x = source.width / 2f
        val startY = source.top + source.height / 2f
        val endY = if (to < from) target.top + 2f else target.bottom - 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, startY)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        for (step in 1..20) {
            touch(MotionEvent.ACTION_MOVE, startY + (endY - startY) * step / 20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
        }
        touch(MotionEvent.ACTION_UP, endY)
        AppDriver.idle()
    }
}
