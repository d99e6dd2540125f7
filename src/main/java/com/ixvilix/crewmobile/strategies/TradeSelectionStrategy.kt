/*
 * Handles calendar taps while a duty swap is being set up: a tapped day becomes the first swap
 * date, and if the presenter allows that day, its possible end dates are looked up on an IO
 * coroutine. The end dates live in DutySwapTempDaysStorage. Requesting a swap, posting to the
 * trade board and backing out of range selection all clear that list, redraw the calendar on the
 * main thread and then switch to hybrid selection. Week positioning and pre-population read the
 * shared application selection manager as a RangeSelectionManager.
 */
package com.ixvilix.crewmobile.strategies

import com.ixvilix.crewmobile.contracts.ScheduleFragmentContract
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.presenters.ScheduleFragmentPresenter
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TradeSelectionStrategy(
        var view: ScheduleFragmentContract.View,
        var presenter: ScheduleFragmentPresenter,
) : DateSelectionStrategy() {

    private val linesBeforeFirstSelected: Int = 1

    override fun getSelectedWeekIndex(): Int {
        // Falls back to week 1 when there is no selection manager or when the computed index is
        // null.
        return mApplication.calendarSelectionManager?.let { selectedDaysManager ->
            val index = if ((selectedDaysManager as RangeSelectionManager).weekIndexes != null) {
                // Points one row above the first selected week, so a first index of 5 gives 4.
                selectedDaysManager.weekIndexes?.first?.let { it - linesBeforeFirstSelected }
            } else {
                selectedDaysManager.weekCellsIndex
            }
            index
        } ?: 1
    }

    override fun longClickOnDay(day: Day) {

    }

    override fun handleDaySelected(day: Day, hasActivities: Boolean) {

        view?.setFirstDateOfDutySwap(day)

        // The first date is already shown on the view, while the permission check and the end-date
        // lookup run off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            if ((presenter?.checkIfDayIsAllowedForDutySwap(day)) == true) {
                presenter?.checkIfTBEndDatesForDateAreAvailable(day.calendar.time)
            }
        }
    }

    override fun handleBackArrowClick(isRangeSelection: Boolean) {
        if (!isRangeSelection) {
            view?.showDutySwapExitConfirmationDialog(true)
        } else {
            // Clears the stored end dates the same way a swap request does, before the view is
            // reset.
            handleRangeSelectionBackArrowClick()

            view?.clearActivitiesList()
            view?.clearSelectedDate()
            view?.disableRequestSwapButton()
        }
    }

    override fun requestSwapClicked() {
        DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate?.let { endDatesForSelectedList ->

            CoroutineScope(Dispatchers.IO).launch {
                // Number of calendar rows to redraw once the end dates are cleared
                val previousNumberOfWeeks = (endDatesForSelectedList.size / 7) + 3
                // The size is read before clearing, so 14 end dates give 14 / 7 + 3 = 5 rows.
                endDatesForSelectedList.clear()

                // View calls must return to the main thread.
                withContext(Dispatchers.Main) {
                    view?.redrawCalendarCellsWithEndDates(previousNumberOfWeeks)
                    view?.setSelectionStrategy(SelectionStrategy.HYBRID)
                }
            }
        }
    }

    override fun postToTradeBoardClicked() {
        requestSwapClicked()
    }

    override fun prePopulateDatesForDutySwap(isActivateRangeOnly: Boolean) {
        // tempDay holds the day picked earlier, and nothing happens if it or the view is null.
        val firstDateOfDutySwap: Day? = (mApplication.calendarSelectionManager as RangeSelectionManager).tempDay
        firstDateOfDutySwap?.let { firstDay ->
            view?.let { view ->
                view.setFirstDateOfDutySwap(firstDay)

                CoroutineScope(Dispatchers.IO).launch {
                    getPossibleEndDatesForSelectedDate(firstDay, view, isActivateRangeOnly)
                }
            }
        }
    }

    private fun handleRangeSelectionBackArrowClick() {
        requestSwapClicked()
    }

}
