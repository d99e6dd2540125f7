/*
 * Extends the calendar by a run of months before or after a reference month. doInBackground builds
 * the months, adds them to the application's shared month list and has the presenter recalculate
 * indexes after each one. onPostExecute then turns them into week cells and adds them to the
 * adapter's end or start. It reads the direction and adapter that doInBackground stored, so it
 * must run after it.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.utils

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.models.Month
import com.ixvilix.crewmobile.simplecacalendar.interfaces.BasicCalendarPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import java.util.Calendar

class FetchMonthBackgroundTask {

    private var future: Boolean = false
    private var monthAdapter: CalendarAdapter? = null
    private lateinit var presenter: BasicCalendarPresenter

    /** From its creation (it is made to run at once) until its weeks are added. */
    var isRunning: Boolean = true
        private set
    private var defaultMonthCount = 0

    fun doInBackground(vararg fetchParams: FetchParams): List<Month> {
        isRunning = true

        val app = CrewMobileApplication.context as CrewMobileApplication
        val params = fetchParams[0]
        val referenceMonth = params.month
        future = params.future
        monthAdapter = params.monthAdapter
        defaultMonthCount = params.defaultMonthCount
        this.presenter = params.presenter

        val calendar = Calendar.getInstance()
        calendar.time = referenceMonth.firstDay?.calendar?.time

        val months = mutableListOf<Month>()

        for (i in 0 until defaultMonthCount) {
            // The step comes before creation, so the reference month itself is never made; with a
            // count of 3 and future false, the months one, two and three before it are built.
            calendar.add(Calendar.MONTH, if (future) 1 else -1)

            // Create and store the month
            val month: Month = CalendarUtils.createMonth(calendar.time)
            if (future) {
                months.add(month)
                app.months?.add(month)
            } else {
                // Inserting at index 0 keeps both lists oldest first, so backward months end up in
                // the order three, two, one before.
                app.months?.add(0, month)
                months.add(0, month)
            }

            app.months?.let { presenter.recalculateIndexes(it) }
        }

        return months
    }

    fun onPostExecute(months: List<Month>?) {
        if (months != null) {
            if (months.isNotEmpty()) {
                // Convert the fetched months into weeks
                val weeks = CalendarUtils.createListOfWeeks(months, false)

                if (future) {
                    val data = monthAdapter?.data
                    // A week that spans two months can appear in both; if the first new week
                    // starts on the same day number as the adapter's last week, it is dropped.
                    if (data != null && data[data.size - 1].days[0].dayNumber ==
                            weeks[0].days[0].dayNumber) {
                        weeks.removeAt(0)
                    }
                    monthAdapter?.addWeekCells(weeks, false)
                } else {
                    val data = monthAdapter?.data
                    // Same check at the other end: the last new week is dropped when it matches
                    // the adapter's first week.
                    if (data != null && data[0].days[0].dayNumber ==
                            weeks[weeks.size - 1].days[0].dayNumber) {
                        weeks.removeAt(weeks.size - 1)
                    }
                    monthAdapter?.addWeekCells(weeks, true)
                }
            }

            // Reset for any non-null result, even an empty one, but a null result leaves the task
            // marked as running.
            isRunning = false
        }
    }

    class FetchParams(
        val future: Boolean,
        val month: Month,
        val monthAdapter: CalendarAdapter?,
        val defaultMonthCount: Int,
        val presenter: BasicCalendarPresenter
    )
}
