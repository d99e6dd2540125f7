/*
 * Drives a two-tap date range picker for duty swaps. The first accepted tap stores a start day,
 * and the next tap picks the other end; the two are then ordered into a range. The days accepted
 * as either end come from the shared lists in DutySwapTempDaysStorage, and each outcome is
 * reported through the day-selected listener. isDaySelected, getSelectedState and getDaysAmount
 * all read the same days/tempDay state so that cells can be drawn and counted, and clearSelections
 * resets that state before a fresh pick.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.selection

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RangeSelectionManager(
    onDaySelectedListener: DaySelectedListenerForCalendarViewActions,
) : BaseSelectionManager() {

    init {
        this.onDaySelectedListener = onDaySelectedListener
    }

    override fun toggleDay(
        day: Day,
        weekIndex: Int,
        calendarAdapter: CalendarAdapter?,
        position: Int?,
    ) {
        // Each tap launches its own coroutine on Main, so selection state is only touched there.
        // Listener callbacks switch to Main before touching the UI.
        CoroutineScope(Dispatchers.Main).launch {

            // A first tap with nothing selected must match one of the stored swap start dates;
            // otherwise the listener gets an invalid-date callback and no state changes.
            if (days == null && tempDay == null && !checkIfDayIsAllowedToBeChosenAsStart(day)) {

                withContext(Dispatchers.Main) {
                    onDaySelectedListener?.clickOnInValidDate()
                }
                return@launch
            } else {
                // In this branch a past day, or one not among the start dates, is ignored without
                // any invalid-date callback.
                if (tempDay == null) {
                    if (!day.isInPast && isStartDateValid(day)) {
                        tempDay = day
                        dayNumber = position
                        days = null
                        tempIndex = weekIndex

                        withContext(Dispatchers.Main) {
                            onDaySelectedListener?.onDaySelected(day, weekIndex)
                        }
                    }
                } else {
                    // With a start day already picked, this tap picks the other end of the range

                    if (!checkIfDayIsAllowedToBeChosen(day)) {

                        withContext(Dispatchers.Main) {
                            onDaySelectedListener?.clickOnInValidDate()
                        }
                        return@launch
                    }

                    // This comparison keeps days.first as the earlier date. Equal times count as
                    // not forward, which gives a pair with the same day at both ends. Example:
                    // start on day 8, then tap day 3, and days becomes (3, 8) while weekIndexes
                    // swap to match.
                    val isForward = tempDay?.calendar?.time?.before(day.calendar.time) == true
                    if (isForward) {
                        // tempDay is left set after a range is built, so later taps keep
                        // re-picking the end against the same start until clearSelections runs.
                        days = Pair(tempDay!!, day)
                        weekIndexes = Pair(tempIndex, weekIndex)
                    } else {
                        days = Pair(day, tempDay!!)
                        weekIndexes = Pair(weekIndex, tempIndex)
                    }

                    withContext(Dispatchers.Main) {
                        onDaySelectedListener?.onDaysSelected(days as Pair<Day, Day>)
                    }
                }
            }
        }
        // This is assigned right after launching, so it records the tapped week even when the tap
        // is rejected.
        weekCellsIndex = weekIndex
    }

    private fun checkIfDayIsAllowedToBeChosenAsStart(day: Day): Boolean {

        // Returns true on the first stored start date whose time equals the day's time; a null
        // list or no match gives false.
        DutySwapTempDaysStorage.dutySwapStartDates?.forEach {
            if (day.calendar.time == it) {
                return true
            }
        } ?: return false

        return false
    }

    private fun checkIfDayIsAllowedToBeChosen(day: Day): Boolean {

        // Only dates in the end-date list held for the current start are accepted; clearSelections
        // empties that list.
        DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate?.forEach {
            if (day.calendar.time == it) {
                return true
            }
        }
        return false
    }

    private fun isStartDateValid(day: Day): Boolean {
        DutySwapTempDaysStorage.dutySwapStartDates?.let { startDates ->
            startDates.forEach {
                if (day.calendar.time == it) {
                    return true
                }
            }
        }
        return false
    }

    override fun isDaySelected(day: Day): Boolean {
        // A built range takes priority; with only a start picked, just that exact day counts as
        // selected.
        if (tempDay != null && days != null) {
            return (day.isInRange(days?.first, days?.second))
        } else if (tempDay != null && days == null) {
            return day == tempDay
        } else if (days != null && tempDay == null) {
            return (day.isInRange(days?.first, days?.second))
        }
        return false
    }

    override fun clearSelections(startIndex: Int?, endIndex: Int?) {
        // Clears the shared end-date list and the endpoint flags, then notifies the listener
        // before dropping the local state.
        DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate?.clear()

        // disable selection for start and end days
        days?.first?.isSelected = false
        days?.second?.isSelected = false

        onDaySelectedListener?.clearSelections()
        dayNumber = null
        tempIndex = 0
        days = null
        tempDay = null
    }

    fun getDaysAmount(): Long {
        // Counting is delegated to DataUtil for a full range; a lone start counts as 1 and no
        // selection counts as 0.
        return days?.let { DataUtil.getDaysAmount(it.first?.calendar, it.second?.calendar) }
            ?: tempDay?.let { 1L }
            ?: 0L
    }

    fun getSelectedState(day: Day): SelectionState {
        if (!isDaySelected(day))
            return SelectionState.SINGLE_DAY
        // A selected day with no range yet can only be the pending start. For a range of days 3 to
        // 7, day 3 gives START_RANGE_DAY, day 5 gives RANGE_DAY and day 7 gives END_RANGE_DAY.
        days ?: return SelectionState.START_RANGE_DAY
        return when {
            days?.first == day && days?.first?.equals(days?.second) == false -> {
                SelectionState.START_RANGE_DAY
            }
            days?.second == day && days?.first?.equals(days?.second) == false -> {
                SelectionState.END_RANGE_DAY
            }
            // A one-day range (both ends equal) is drawn as a single day rather than as start or
            // end.
            days?.first?.equals(days?.second) == true -> {
                SelectionState.SINGLE_DAY
            }
            day.isInRange(days?.first, days?.second) -> {
                SelectionState.RANGE_DAY
            }
            else -> {
                SelectionState.SINGLE_DAY
            }
        }
    }
}
