/*
 * Declares the two sides of the crew calendar screen's view–presenter pair. The view is told what
 * to show or hide and is asked to load schedules for a month. The presenter hands back scroll
 * handling, month and index lookups, and start dates. It also takes the selection strategy and
 * listener that drive day picking.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.presenter

import androidx.core.util.Pair
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendarPresenter
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import java.util.ArrayList
import java.util.Date

interface CalendarViewContract {
    interface View {

        fun setTodayButtonVisibility(visibility: Int)
        fun showMonthName(monthName: String)
        fun fetchScheduleForMonths(monthName: Date, reload: Boolean)
        fun isCalendarForLeaves(): Boolean

        fun hideDutySwapFooter()
        fun hideDutySwapHeader()
        fun showDutySwapFooter()
        fun showDutySwapHeader()
        fun hideTradeBoardControls()
        fun showTradeBoardControls()
        fun clearSelection()

    }

    interface Presenter : ICrewAccessCalendarPresenter {
        /**
         * The returned listener is built for the given adapter; the RecyclerView argument may be
         * null.
         */
        fun getScrollingListener(recyclerView: RecyclerView?, adapter: CalendarAdapter): RecyclerView.OnScrollListener
        fun getFocusedMonth(): Date?
        fun getStartEndIndexForMonth(monthKey: String): Pair<Int, Int>?
        fun getStartDatesForSplit(split: Boolean?): StartDates?

        fun getStartDates(): StartDates?
        fun setSelectedManager(selectedManager: SelectionStrategy, onDaySelectedListener: DaySelectedListenerForCalendarViewActions)
        fun getWeekIndex(date: Date, wM: ArrayList<Week>?): Int
        fun getDayPosition(date: Date, weekIndex: Int, wM: ArrayList<Week>): Int
    }
}
