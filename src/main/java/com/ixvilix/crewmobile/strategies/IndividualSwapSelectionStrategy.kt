/*
 * Handles calendar day selection while a one-person duty swap is being set up. A tapped or
 * pre-populated start day goes to the view first, then the presenter's availability checks and
 * end-date lookups run on an IO coroutine. Requesting the swap, posting to the trade board and
 * leaving range mode all share one routine. That routine clears the temporary end dates in shared
 * storage, redraws the calendar on the main thread and switches to the hybrid strategy.
 */
package com.ixvilix.crewmobile.strategies

import android.os.Handler
import android.os.Looper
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

class IndividualSwapSelectionStrategy(
    view: ScheduleFragmentContract.View,
    presenter: ScheduleFragmentPresenter
) : DateSelectionStrategy() {

    private val linesBeforeFirstSelected = 1

    var view: ScheduleFragmentContract.View? = view
        private set

    var presenter: ScheduleFragmentPresenter? = presenter
        private set

    override fun getSelectedWeekIndex(): Int {
            mApplication?.calendarSelectionManager?.let {
                // With week indexes present, the result is one line above the first selected week
                // (first index 5 gives 4); otherwise weekCellsIndex is used.
                val weekCellsIndex = if ((it as RangeSelectionManager).weekIndexes != null) it.weekIndexes?.first
                            ?.minus(linesBeforeFirstSelected) else it.weekCellsIndex
                if (weekCellsIndex != null) {
                    return weekCellsIndex
                }
            }
            // Falls back to 1 when there is no manager or no index.
            return 1
        }

    override fun handleDaySelected(day: Day, isInTheFuture: Boolean) {
        view?.setFirstDateOfDutySwap(day)
        CoroutineScope(Dispatchers.IO).launch {
            // The comparison with true also treats a null presenter as not allowed, so end dates
            // are skipped.
            if (presenter?.checkIfDayIsAllowedForDutySwap(day) == true) {
                presenter?.checkIfDSEndDatesForDateAreAvailable(day.calendar.time)
            }
        }
    }


    override fun longClickOnDay(day: Day) {
        // Long clicks are ignored.
    }

    override fun handleBackArrowClick(rangeModeIsActive: Boolean) {
        if (!rangeModeIsActive) {
            this.view?.showDutySwapExitConfirmationDialog(false)
        } else {
            view?.showProgress()
            handleRangeSelectionBackArrowClick()
            // Progress is hidden after a fixed 500 ms, not when the clearing coroutine finishes.
            Handler(Looper.getMainLooper()).postDelayed({
                view?.hideProgress()
                view?.clearActivitiesList()
            }, 500)
        }
    }

    override fun requestSwapClicked() {
        val temporaryEndDatesForSelectedDate = DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate
        if (temporaryEndDatesForSelectedDate != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // The row count must be computed before clearing: 14 end dates give 14 / 7 + 3 =
                // 5, while a cleared list would give 3.
                val rowsToRemove = (temporaryEndDatesForSelectedDate.size / 7) + 3
                temporaryEndDatesForSelectedDate.clear()
                withContext(Dispatchers.Main) {
                view?.redrawCalendarCellsWithEndDates(rowsToRemove)
                    view?.setSelectionStrategy(SelectionStrategy.HYBRID)
                }
            }
        }
    }

    override fun postToTradeBoardClicked() {
        requestSwapClicked()
    }

    override fun prePopulateDatesForDutySwap(openedForRequester: Boolean) {
        // The cast expects a RangeSelectionManager; nothing runs unless it holds a tempDay and a
        // view is attached.
        val rangeMode = (mApplication?.calendarSelectionManager as RangeSelectionManager)
        val tempDay = rangeMode.tempDay
        tempDay?.let { day ->
            view?.let { strategyView ->
                strategyView.setFirstDateOfDutySwap(day)
                CoroutineScope(Dispatchers.IO).launch {
                    getPossibleEndDatesForSelectedDate(day, strategyView, openedForRequester)
                }
            }
        }
    }

    private fun handleRangeSelectionBackArrowClick() {
        requestSwapClicked()
    }
}
