/*
 * Drives a vertical list of calendar weeks in which each week row holds its own seven-column grid
 * of days. On each bind, every day of the week is checked against the start dates from the
 * DataProviderCallback. Each day is wrapped in a SimpleDayExtraInfo that is flagged true on a
 * match. The wrapped days go, with the shared selection manager and listener, to a fresh
 * SimpleDaysAdapter for that row. All week rows share one recycled view pool for their inner
 * grids, and the row holding the current week is reported to the base adapter.
 */
package com.ixvilix.crewmobile.simplecacalendar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.simplecacalendar.models.SimpleDayExtraInfo
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Calendar

/**
 * Extends the base calendar adapter; the week list may be null, in which case no rows are counted
 * and binding does nothing.
 */
class SimpleCalendarAdapter(
        private val context: Context,
        weeks: ArrayList<Week>?,
        private val recycler: RecyclerView,
        private val listener: DaySelectedListenerForCalendarViewActions,
        private val dataProviderCallback: DataProviderCallback
) :
        CalendarAdapter(context, weeks, recycler) {

    /**
     * Overrides the base property with a plain backing field that starts as the constructor's
     * list; assigning a new list does not notify the adapter by itself.
     */
    override var weeks: ArrayList<Week>? = weeks
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Position indexes straight into weeks, so the list must still match the item count the
     * RecyclerView was given.
     */
    override fun onBindViewHolder(holder: CalendarAdapter.Holder, position: Int, payloads: MutableList<Any>) {
        weeks?.let {
            val week = it[position]
            val daysWithTime: ArrayList<SimpleDayExtraInfo> = ArrayList()

            for (i in week.days.indices) {
                // A day gets a non-null start date only when one of the provider's start dates has
                // the same date key.
                val neededDay = getNeededStartDay(week.days[i].calendar)
                val dayLeaveExtraInfo = createDayLeaveExtraInfo(neededDay, week.days[i])
                daysWithTime.add(dayLeaveExtraInfo)
            }

            // Seven spans match the seven cells SimpleDaysAdapter always reports, so one week
            // fills exactly one grid row.
            holder.week.layoutManager = GridLayoutManager(context, 7)

            if (week.currentWeek) {
                // Records which row holds the current week; for example, binding row 4 with
                // currentWeek true stores 4.
                setCurrentWeekIndex(position)
            }

            val daysAdapter = SimpleDaysAdapter(
                    context,
                    daysWithTime,
                    position,
                    this,
                    listener,
                    selectionManager,
                    dataProviderCallback
            )
            // A new row attaches the adapter directly; a recycled row already has one, so
            // swapAdapter replaces it, and true removes and recycles the old day views.
            if (holder.week.adapter == null) {
                holder.week.adapter = daysAdapter
            } else {
                holder.week.swapAdapter(daysAdapter, true)
            }
        }
    }

    /**
     * Returns the first start date whose key equals the day's key, or null when the calendar is
     * null or nothing matches; the provider is queried on every call, once per day cell.
     */
    private fun getNeededStartDay(calendar: Calendar?): String? {
        val startDates: List<String> = dataProviderCallback.getStartDates()

        var result: String? = null
        calendar?.let {
            val calendarKey: String = DataUtil.createDateKey(it.time, false)

            // Return the start date that falls on the same day as the calendar
            for (startDate in startDates) {
                val startDateKey: String = DataUtil.createDateKey(startDate)
                if (calendarKey == startDateKey) {
                    result = startDate
                    break
                }
            }
        }

        return result
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeaveCalendarHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.crew_access_calendar_week_cell,
                parent,
                false
        )
        val recyclerView = itemView.findViewById<RecyclerView>(R.id.week_recycler_view)
        // All inner day grids draw from the same pool, so day cells from one week can be reused in
        // another.
        recyclerView.setRecycledViewPool(viewPool)
        return LeaveCalendarHolder(itemView)
    }

    /**
     * Only whether a start date matched is kept; the matched string itself is not stored.
     */
    private fun createDayLeaveExtraInfo(startDate: String?, day: Day): SimpleDayExtraInfo {
        return if (startDate != null) {
            SimpleDayExtraInfo(day, true)
        } else {
            SimpleDayExtraInfo(day, false)
        }
    }

    override fun getItemCount(): Int {
        // A null week list counts as zero rows.
        return weeks?.size ?: 0
    }

    /**
     * Save find views
     */
    inner class LeaveCalendarHolder(itemView: View) : Holder(itemView) {
        override val week: RecyclerView = itemView.findViewById(R.id.week_recycler_view)
    }
}
