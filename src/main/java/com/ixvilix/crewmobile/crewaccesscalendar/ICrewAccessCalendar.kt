/*
 * Declares the calendar contract that the factory's concrete calendar views are returned as.
 * Callers use it to set up the calendar, move through and refresh weeks, plug in listeners and a
 * selection strategy, and tear it down. Selection can be driven from outside through selectDate
 * and clearCalendarSelections.
 */
package com.ixvilix.crewmobile.crewaccesscalendar

import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForOuterActions
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.ui.components.listeners.CalendarViewListener

import java.util.Date

import kotlin.Pair

interface ICrewAccessCalendar {

    /**
     * Every parameter defaults to null, so it can be called with no arguments.
     */
    fun initWithCalendarPrecision(dates: Pair<Date, Date>? = null, earlyFetch: Boolean? = null, callback: DataProviderCallback? = null)

    fun getFocusedMonth(): Date?

    fun updateAll()

    fun updateWeekCellsForMonth(selectedMonthName: String)

    fun destroyCalendar()

    fun setActivityListContentVisibility(visibility: Int)

    fun setDaySelectedListener(listener: DaySelectedListenerForOuterActions)

    fun setSelectionStrategy(strategy: SelectionStrategy)

    /**
     * Takes a Date, while scrollToDate takes a String.
     */
    fun selectDate(date: Date)

    fun setFetchScheduleMonthListener(listener: CalendarViewListener?)

    fun goToTodayWeek()

    /**
     * Updates a span of week cells starting at startPosition and covering amountToUpdate entries.
     */
    fun updateWeekCellsWithEndDatesForDutySwap(startPosition: Int, amountToUpdate: Int)

    fun scrollToDate(date: String)

    fun clearCalendarSelections()
}
