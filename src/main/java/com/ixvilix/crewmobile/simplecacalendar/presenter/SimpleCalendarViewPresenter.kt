/*
 * Builds the week rows of a calendar from a date range, or from the first and last entries of
 * sDates, and stores the months on the shared application object. It also maps each month key to
 * the span of week indexes it covers. Selection is handed to a manager picked by
 * setSelectedManager, which must run before selectionManager is read. getWeekIndex and
 * getDayPosition find a date by exact equality between each day's calendar time and the date with
 * its time removed. onDestroy drops the manager, the map and the view.
 */
package com.ixvilix.crewmobile.simplecacalendar.presenter

import android.content.Context

import androidx.core.util.Pair

import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Month
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SingleSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.simplecacalendar.SimpleRangeSelectionManager
import com.ixvilix.crewmobile.simplecacalendar.interfaces.BasicCalendarPresenter
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

/**
 * Basic calendar view components presenter. Handles data manipulation in relation to View state/update.
 */
open class SimpleCalendarViewPresenter(
    private val context: Context,
    private var view: SimpleCalendarViewContract.View?,
    private val forSplit: Boolean,
    private val isLeaveCalendar: Boolean
) : SimpleCalendarViewContract.Presenter, BasicCalendarPresenter {

    /**
     * Keyed by the month-and-year string of a week's first day, with a start week index and an end
     * index as the value. Entries are replaced per key and removed only in onDestroy.
     */
    private val indexesMonthsMap: MutableMap<String, Pair<Int, Int>> = LinkedHashMap()

    /**
     * Null until setSelectedManager runs, and null again after onDestroy.
     */
    private var slctnManager: BaseSelectionManager? = null

    private var lastVisibleMonthPosition = 1

    /**
     * Only the first and last strings are read, as the bounds of the initial range when
     * getInitialWeeks gets null dates.
     */
    lateinit var sDates: ArrayList<String>

    private val application: CrewMobileApplication

    init {
        this.application = CrewMobileApplication.application
    }

    override fun setSelectedManager(
            selectionStrategy: SelectionStrategy,
            listener: DaySelectedListenerForCalendarViewActions,
            dataProviderCallback: DataProviderCallback) {
        // RANGE gets a range manager that also reads dates through the callback; every other
        // strategy gets a single-selection manager.
        slctnManager = when (selectionStrategy) {
            SelectionStrategy.RANGE -> SimpleRangeSelectionManager(listener, dataProviderCallback)
            else -> SingleSelectionManager(listener)
        }
    }

    override val selectionManager: BaseSelectionManager get() {
        // Throws NullPointerException if no manager was set, or if one was set and then cleared by
        // onDestroy.
        return slctnManager!!
    }

    override fun getInitialWeeks(dates: kotlin.Pair<Date, Date>?): ArrayList<Week> {
        val months: ArrayList<Month>
        // Explicit dates win. Otherwise sDates must be initialized and non-empty, or first()
        // throws.
        if (dates != null) {
            months = CalendarUtils.createInitialMonths(dates.first, dates.second)
        } else {
            months = CalendarUtils.createInitialMonths(DataUtil.getDateFromString(sDates.first()),
                    DataUtil.getDateFromString(sDates.last()))
        }
        application.months = months
        val weeks = CalendarUtils.createListOfWeeks(months, false)
        createMapOfIndexesAndMonths(weeks)
        return weeks
    }

    /**
     * Rebuilds only the index map from the given months; the weeks are discarded and
     * application.months is left unchanged.
     */
    override fun recalculateIndexes(months: ArrayList<Month>) {
        val weeks = CalendarUtils.createListOfWeeks(months, false)
        createMapOfIndexesAndMonths(weeks)
    }

    /**
     * Method to create map of indexes and month name's, to map precalculated indexes
     * to month names for easier data updates and manipulation.
     *
     * @param weeks the list of all weeks (cumulative)
     */
    private fun createMapOfIndexesAndMonths(weeks: ArrayList<Week>) {
        // Trace for weeks whose first days fall in months A, A, B: week 0 opens A at 0. Week 2
        // differs, so A is stored as (0, 2) and B opens at 2. Week 2 is also last, so B is stored
        // as (2, 2). The end index is therefore the next month's first week, except for the final
        // month, where it is that month's own last week. An empty list stores nothing.
        var startIndexTemp = 0
        var monthNameTemp = "";
        for (week: Week in weeks) {
            val monthName = week.days[0].monthAndYearOfDay
            if (monthNameTemp.isEmpty()) {
                monthNameTemp = monthName
                startIndexTemp = weeks.indexOf(week)

            }
            if (monthNameTemp != monthName) {
                indexesMonthsMap.put(monthNameTemp, Pair.create(startIndexTemp, weeks.indexOf(week)))
                monthNameTemp = monthName
                startIndexTemp = weeks.indexOf(week)
            }

            if (weeks.indexOf(week) == weeks.size - 1) {
                indexesMonthsMap.put(monthNameTemp, Pair.create(startIndexTemp, weeks.indexOf(week)));
            }

        }
    }

    override val dayNames: ArrayList<String> get() {
        return CalendarUtils.createWeekDayEEETitles()
    }

    /**
     * Returns the index of the first week holding the date's day, or -1 when weeks is null or no
     * day matches. Before the search it reports each week flagged as current to CalendarUtils, so
     * the last flagged week wins.
     */
    override fun getWeekIndex(date: Date, weeks: ArrayList<Week>?): Int {
        var weekIndex = -1
        if (weeks != null) {
            weeks.forEachIndexed { integer, week ->
                if (week.currentWeek) {
                    CalendarUtils.setCurrentWeekIndex(integer)
                }
            }
            var i = 0;
            for (week in weeks) {
                val days = week.days
                for (day in days) {
                    if (day.calendar.time == DataUtil.getDateWithoutTimePortion(date))
                        weekIndex = i
                }
                if (weekIndex > -1) {
                    break
                }
                i++
            }
        }
        return weekIndex
    }

    /**
     * Returns the date's index within the week's days, or -1. A weekIndex of -1 from getWeekIndex
     * makes get throw IndexOutOfBoundsException.
     */
    override fun getDayPosition(date: Date, weekIndex: Int, weeks: ArrayList<Week>): Int {
        weeks.get(weekIndex).days.forEachIndexed(action = { index, day ->
            if (day.calendar.time == DataUtil.getDateWithoutTimePortion(date)) {
                // Because forEachIndexed is inline, this return exits getDayPosition itself.
                return index
            }
        })
        return -1
    }

    override fun onDestroy() {
        slctnManager = null
        indexesMonthsMap.clear()
        view = null
    }
}
