/*
 * Drives a two-tap leave date range selection on the calendar. A first tap on a day that is not
 * past and is available in the application's start list is held as tempDay with its week index. A
 * second tap that is available in the end list is ordered against tempDay into the days pair and
 * weekIndexes, then reported through onDaySelectedListener. forSplit picks whether the split lists
 * or the leave lists on CrewMobileApplication are read, isDaySelected reads the same inherited
 * state to mark cells, and clearSelections empties it.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.selection

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeaveSelectionManager(
    onDaySelectedListener: DaySelectedListenerForCalendarViewActions,
    private val forSplit: Boolean
) : BaseSelectionManager() {

    init {
        // Stored in the inherited property, which every branch of toggleDay calls through.
        this.onDaySelectedListener = onDaySelectedListener
    }

    override fun toggleDay(day: Day, weekCellsIndex: Int, adapter: CalendarAdapter?, dayPosition: Int?) {
        // Checks and state changes run on the Main dispatcher, as clearSelections does, so state
        // is already updated when the UI is told.
        CoroutineScope(Dispatchers.Main).launch {
            // Applies only before any selection exists: a first tap on a day absent from, or
            // unavailable in, the start list is reported as invalid rather than silently ignored.
            if ((days == null) && (tempDay == null) && !checkIfDayIsAllowedToBeChosenAsStart(day)) {
                withContext(Dispatchers.Main) {
                    onDaySelectedListener?.clickOnInValidDate(day)
                }
                return@launch
            }

            // if temp day is null, first day has to be chosen
            if (tempDay == null) {
                // user cannot select past days
                if (day.isInPast()) return@launch
                // check if date is allowed to be chosen in start date list
                if (!isStartDateValid(day)) return@launch

                // The anchor day and its week index are kept so the second tap can be ordered
                // against them; days is cleared so isDaySelected marks only this day.
                tempDay = day
                dayNumber = dayPosition
                days = null
                tempIndex = weekCellsIndex

                withContext(Dispatchers.Main) {
                    onDaySelectedListener?.onDaySelected(day, weekCellsIndex)
                }
            } else {
                // second day selected - temp day is not null below

                // if day is out of end date range
                if (!checkIfDayIsAllowedToBeChosen(day)) {
                    withContext(Dispatchers.Main) {
                        onDaySelectedListener?.clickOnInValidDate(day)
                    }
                    return@launch
                }

                // before is strict, so tapping the anchor day again takes the else branch and
                // yields a single-day pair such as (15th, 15th); tempDay is not cleared
                // afterwards, so a later tap re-pairs with the same anchor.
                if (tempDay?.calendar?.time?.before(day.calendar.time) == true) {
                    days = Pair(tempDay!!, day)
                    weekIndexes = Pair(
                        tempIndex,
                        weekCellsIndex
                    )
                } else {
                    days = Pair(day, tempDay!!)
                    weekIndexes = Pair(
                        weekCellsIndex,
                        tempIndex
                    )
                }
                withContext(Dispatchers.Main) {
                    days?.let { onDaySelectedListener?.onDaysSelected(it) }
                }
            }
        }

        // Assigned when toggleDay returns, whether or not the launched block has run yet or
        // rejected the tap.
        this.weekCellsIndex = weekCellsIndex
    }

    private fun checkIfDayIsAllowedToBeChosenAsStart(day: Day): Boolean {
        val startDates = if (forSplit) {
            (CrewMobileApplication.context as CrewMobileApplication).availableStartDatesForSplit?.days
        } else {
            (CrewMobileApplication.context as CrewMobileApplication).startLeaveDates?.days
        } ?: return false

        // A day counts only when its calendar time equals the date from the key and that entry is
        // available; a matching but unavailable entry lets the scan continue and can end in false.
        for (startDayRemote in startDates) {
            val dateFromDateKey =
                DataUtil.getDateFromDateKey(startDayRemote.date)
            val isEqualDate =
                day.calendar.time == dateFromDateKey
            if (isEqualDate && startDayRemote.available) {
                return true
            }
        }
        return false
    }

    private fun checkIfDayIsAllowedToBeChosen(day: Day): Boolean {
        // Same scan as the start check, but over the end lists; a null list rejects every second
        // tap.
        val endDates = if (forSplit) {
            (CrewMobileApplication.context as CrewMobileApplication).endDatesForSplit
        } else {
            (CrewMobileApplication.context as CrewMobileApplication).temporaryLeaveEndDays
        } ?: return false

        for (endDayRemote in endDates) {
            val dateFromDateKey =
                DataUtil.getDateFromDateKey(endDayRemote.date)
            val isEqualDate =
                day.calendar.time == dateFromDateKey
            if (isEqualDate && endDayRemote.available) {
                return true
            }
        }
        return false
    }

    private fun isStartDateValid(day: Day): Boolean {
        val startDates = if (forSplit) {
            (CrewMobileApplication.context as CrewMobileApplication).availableStartDatesForSplit?.days
        } else {
            (CrewMobileApplication.context as CrewMobileApplication).startLeaveDates?.days
        }

        // A null start list leaves the loop unrun and returns false.
        if (startDates != null) {
            for (startDayRemote in startDates) {
                val dateFromDateKey = DataUtil.getDateFromDateKey(startDayRemote.date)
                val isEqualDate = day.calendar.time == dateFromDateKey
                if (isEqualDate && startDayRemote.available) {
                    return true
                }
            }
        }
        return false
    }

    override fun isDaySelected(day: Day): Boolean {
        // With a pair set, membership is decided by isInRange over its ordered ends; with only the
        // anchor, by equality with it.
        return when {
            (tempDay != null) && (days != null) -> {
                day.isInRange(
                    days?.first,
                    days?.second
                )
            }
            (tempDay != null) && (days == null) -> day == tempDay
            (days != null) && (tempDay == null) -> {
                day.isInRange(
                    days?.first,
                    days?.second
                )
            }
            else -> false
        }
    }

    override fun clearSelections(firstIndex: Int?, secondIndex: Int?) {
        // Endpoint flags are cleared before days is nulled, since the references are lost
        // afterwards; tempIndex returns to 0 rather than null.
        days?.first?.selected = false
        days?.second?.selected = false
        onDaySelectedListener?.clearSelections()
        dayNumber = null
        tempIndex = 0
        days = null
        tempDay = null
    }
}
