/*
 * Shows the leave-bidding calendar as a list of week rows, each hosting a DaysLeaveAdapter in a
 * seven-column grid. For each bound week, every day is matched to a StartDay within the StartDates
 * period. The day and its match are wrapped in a DayLeaveExtraInfo together with a flag for dates
 * after the application's last published day. A new day adapter is built on each bind and set or
 * swapped into the row's inner RecyclerView, which uses the parent's view pool.
 */
package com.ixvilix.crewmobile.leavecrewaccesscalendar.adapters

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
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDay
import com.ixvilix.crewmobile.leavecrewaccesscalendar.models.DayLeaveExtraInfo
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Calendar
import java.util.Date

class LeaveCalendarAdapter(
    private val context: Context,
    override var weeks: ArrayList<Week>?,
    private val recycler: RecyclerView,
    private val listener: DaySelectedListenerForCalendarViewActions,
    private val startDates: StartDates?,
    private val usePoints: Boolean,
    private val forSplit: Boolean? = false) : CalendarAdapter(context, weeks, recycler) {

  /**
   * Payloads are not used; every bind rebuilds the week's info list and a new day adapter.
   */
  override fun onBindViewHolder(holder: Holder, i: Int, payloads: MutableList<Any?>) {
    if (weeks != null) {
      val week: Week = weeks!!.get(i)
      val leavesInfoList = ArrayList<DayLeaveExtraInfo>()
      for (j in week.days.indices) {
        val day = getNeededStartDay(week.days.get(j).calendar)
        leavesInfoList.add(createDayLeaveExtraInfo(day, week.days.get(j)))
      }
      // Seven spans give each day its own column, matching the seven cells DaysLeaveAdapter
      // reports.
      val gridLayoutManager = GridLayoutManager(context, 7)
      holder.week.setLayoutManager(gridLayoutManager)
      if (week.currentWeek) {
        setCurrentWeekIndex(i)
      }
      val adapter = DaysLeaveAdapter(context, leavesInfoList, i, this, listener, usePoints, forSplit)
      if (holder.week.getAdapter() == null) {
        holder.week.setAdapter(adapter)
      } else {
        // Passing true to swapAdapter removes and recycles the old adapter's views before the new
        // ones are bound.
        holder.week.swapAdapter(adapter, true)
      }
    }
  }

  /**
   * The window ends at effectivePeriodEnd when it is set, else at periodEnd. A date inside the
   * window is turned into a key and compared with each StartDay date, and the first match wins.
   * The result is null when there are no startDates, the date is outside the window, or no key
   * matches.
   */
  private fun getNeededStartDay(calendar: Calendar?): StartDay? {
    var result: StartDay? = null
    val endOfDay: Date?
    if (startDates?.effectivePeriodEnd != null) {
      endOfDay = startDates.effectivePeriodEnd
    } else {
      endOfDay = startDates?.periodEnd
    }
    if (calendar != null && startDates != null) {
      if (calendar.time >= startDates?.periodStart
          && calendar.time <= endOfDay) {
        val dateKey = DataUtil.createDateKey(calendar.time, false)
        if (startDates != null) {
          for (startDay: StartDay? in startDates.days ?: emptyList()) {
            if (dateKey == startDay?.date) {
              result = startDay
              break
            }
          }
        }
      }
    }
    return result
  }

  override fun onCreateViewHolder(parent: ViewGroup, i: Int): LeaveCalendarHolder {
    val v = LayoutInflater.from(parent.context)
        .inflate(R.layout.crew_access_calendar_week_cell, parent, false)
    val week = v
        .findViewById<RecyclerView>(R.id.week_recycler_view)
    // The shared pool lets day cells inflated for one week row be reused in another.
    week.setRecycledViewPool(viewPool)
    return LeaveCalendarHolder(v)
  }

  private fun createDayLeaveExtraInfo(day: StartDay?, day1: Day): DayLeaveExtraInfo {
    val lastPublishedDateUTC = CrewMobileApplication.application.lastPublishedDayUTC
    // The flag is true only for days strictly after lastPublishedDayUTC and false when no
    // published day is known.
    val futureDateLeave = if (lastPublishedDateUTC != null) day1.calendar.time.after(lastPublishedDateUTC) else false
    return if (day != null) {
      DayLeaveExtraInfo(day.points, day1, day.availabilityLevel, day.available, futureDateLeave)
    } else {
      // Days without a StartDay get -1 points, an empty availability level and are marked
      // unavailable.
      DayLeaveExtraInfo(-1, day1, "", false, futureDateLeave)
    }
  }

  override fun getItemCount(): Int {
    // A null weeks list shows zero rows.
    return if ((weeks != null)) weeks!!.size else 0
  }

  inner class LeaveCalendarHolder(itemView: View) :
      Holder(itemView) {
    /**
     * Overrides the base holder's week with the inner RecyclerView found in the inflated week
     * cell.
     */
    override val week: RecyclerView = itemView.findViewById(R.id.week_recycler_view)
  }
}
