/*
 * Handles two-tap date-range picking on a calendar, where allowed start and end dates come from a
 * DataProviderCallback as date strings. The first valid tap stores an anchor day in tempDay. The
 * second tap must match an allowed end date, and it is paired with the anchor in date order in
 * days, with weekIndexes in the same order. isDaySelected and getSelectedState read that shared
 * state to decide how each cell is drawn. clearSelections resets it so the next tap starts a new
 * anchor.
 */
package com.ixvilix.crewmobile.simplecacalendar

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionState
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.util.DataUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * tempDay, days, tempIndex, dayNumber and weekIndexes come from BaseSelectionManager and hold the
 * selection between taps.
 */
class SimpleRangeSelectionManager(onDaySelectedListener: DaySelectedListenerForCalendarViewActions,
                                  dataProviderCallback: DataProviderCallback) :
    BaseSelectionManager() {

    private var dataProviderCallback: DataProviderCallback? = null

    init {
        this.onDaySelectedListener = onDaySelectedListener
        this.dataProviderCallback = dataProviderCallback
    }

    override fun toggleDay(day: Day, weekCellsIndex: Int, adapter: CalendarAdapter?, dayPosition: Int?) {
        // The date checks and state changes run on Main, so selection state is only touched there.
        // Every listener call switches to Main.
        CoroutineScope(Dispatchers.Main).launch {
            // With nothing picked yet, a day that is not an allowed start date triggers the
            // invalid-date callback instead of being ignored.
            if (days == null && tempDay == null && !checkIfDayIsAllowedToBeChosenAsStart(day)) {
                withContext(Dispatchers.Main) {
                    onDaySelectedListener?.clickOnInValidDate()
                }
                return@launch
            }
            if (tempDay == null) {
                // Past days are ignored with no callback.
                if (day.isInPast || !isStartDateValid(day)) {
                    return@launch
                } else {
                    tempDay = day
                    dayNumber = dayPosition
                    days = null
                    tempIndex = weekCellsIndex
                    withContext(Dispatchers.Main) {
                        onDaySelectedListener?.onDaySelected(day, weekCellsIndex)
                    }
                }
            } else {
                // tempDay is never cleared after a range forms, so each later tap is paired again
                // with the same anchor and replaces the other end.
                if (!checkIfDayIsAllowedToBeChosen(day)) {
                    withContext(Dispatchers.Main) {
                        onDaySelectedListener?.clickOnInValidDate()
                    }
                    return@launch
                } else if (tempDay?.calendar?.time?.before(day.calendar.time) == true) {
                    days = Pair(tempDay!!, day)
                    weekIndexes = Pair(tempIndex, weekCellsIndex)
                } else {
                    days = Pair(day, tempDay!!)
                    weekIndexes = Pair(weekCellsIndex, tempIndex)
                }

                withContext(Dispatchers.Main) {
                    onDaySelectedListener?.onDaysSelected(days as Pair<Day, Day>)
                }
            }
        }
        // Set right away, without waiting for the launched block.
        this.weekCellsIndex = weekCellsIndex

    }

    /**
     * A day passes only if its calendar time equals one of the parsed start strings exactly. A
     * null or empty list rejects every day.
     */
    private fun checkIfDayIsAllowedToBeChosenAsStart(day: Day): Boolean {
        var isAllowed = false
        if (dataProviderCallback != null && dataProviderCallback?.getStartDates()?.isEmpty() != true) {
            dataProviderCallback?.getStartDates()?.run {
                isAllowed = any { day.calendar.time.equals(DataUtil.getDateFromString(it)) }
            }
        }
        return isAllowed
    }

    /**
     * Same exact-time match as the start check, but against the end dates.
     */
    private fun checkIfDayIsAllowedToBeChosen(day: Day): Boolean {
        var isAllowed = false
        dataProviderCallback?.getEndDates()?.run {
            isAllowed = any { day.calendar.time.equals(DataUtil.getDateFromString(it)) }
        }
        return isAllowed
    }

    private fun isStartDateValid(day: Day): Boolean {
        var dateIsValid = false
        dataProviderCallback?.getStartDates()?.run {
            dateIsValid = any { day.calendar.time.equals(DataUtil.getDateFromString(it)) }
        }
        return dateIsValid
    }

    override fun isDaySelected(day: Day): Boolean {
        return when {
            // Once a range exists, every day between its two ends counts as selected, not only the
            // two ends.
            tempDay != null && days != null -> day.isInRange(days?.first, days?.second)
            tempDay != null && days == null -> day == tempDay
            days != null && tempDay == null -> day.isInRange(days?.first, days?.second)
            else -> false
        }
    }

    override fun clearSelections(firstIndex: Int?, secondIndex: Int?) {
        // End dates are cleared in the provider as well as locally.
        dataProviderCallback?.clearEndDates()
        days?.first?.isSelected = false
        days?.second?.isSelected = false
        onDaySelectedListener?.clearSelections()
        dayNumber = null
        tempIndex = 0
        days = null
        tempDay = null
    }

    /**
     * Returns the selection state for a specific day, indicating whether it's a start date,
     * end date, a day within a range between start and end dates, or a single selected day.
     *
     * @return The selection state of the specified day (start day, end day, range day, or single day).
     */
    fun getSelectedState(day: Day): SelectionState {
        // Unselected days also map to SINGLE_DAY, so callers must check isDaySelected to tell them
        // apart from a one-day range.
        if (!isDaySelected(day)) {
            return SelectionState.SINGLE_DAY
        } else {
            days?.let { pair ->
                val startDate = pair.first
                val endDate = pair.second

                if (startDate != null && startDate == day && startDate != endDate) {
                    return SelectionState.START_RANGE_DAY
                }

                if (endDate != null && endDate == day && startDate != null && startDate != endDate) {
                    return SelectionState.END_RANGE_DAY
                }

                // A range whose ends are the same day is drawn as a single day.
                if (startDate != null && startDate == endDate) {
                    return SelectionState.SINGLE_DAY
                }

                if (day.isInRange(startDate, endDate)) {
                    return SelectionState.RANGE_DAY
                }

                // A selected day with an anchor but no range yet falls to the elvis branch and is
                // marked START_RANGE_DAY.
                return SelectionState.SINGLE_DAY
            } ?: return SelectionState.START_RANGE_DAY
        }
    }
}
