/*
 * Handles the schedule calendar when one day is picked at a time. Each selection records the day
 * as the first duty-swap date and passes it to the presenter. It then shows the bottom list if
 * hidden and checks on an IO coroutine whether the day may be swapped or opened, toggling the
 * request button on the main thread. The swap and trade-board actions seed dates from the calendar
 * selection manager's day, then switch the view to the RANGE or TRADE strategy. Back presses close
 * FAB options first, then the list, and otherwise go to the dashboard.
 */
package com.ixvilix.crewmobile.strategies

import com.ixvilix.crewmobile.contracts.ScheduleFragmentContract
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.presenters.ScheduleFragmentPresenter
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SinglePairingSelectionStrategy(view: ScheduleFragmentContract.View,
                                     presenter: ScheduleFragmentPresenter) : DateSelectionStrategy() {

    val view: ScheduleFragmentContract.View? = view
    val presenter: ScheduleFragmentPresenter? = presenter

    override fun getSelectedWeekIndex(): Int {
        // Yields -1 when there is no selection manager or its week index is null.
        return mApplication.calendarSelectionManager?.weekCellsIndex ?: -1
    }

    override fun handleDaySelected(day: Day, fromLongClick: Boolean) {
        view?.apply {
            setFirstDateOfDutySwap(day)
            val time = day.calendar.time
            presenter?.setSelectedDate(time)

            if (isActivitiesListInvisible()) {
                animateBottomViewAppearance()
                showBackArrow()
            }

            handleRequestSwapButtonAvailability(day, fromLongClick)
        }
    }

    override fun longClickOnDay(day: Day) {
        // Passing true makes an allowed day also show the swap options, not just enable the
        // button.
        handleDaySelected(day, true)
    }

    override fun handleBackArrowClick(clickedClearIcon: Boolean) {
        handleSingleSelectionBackArrowClick()
    }

    override fun requestSwapClicked() {
        view?.apply {
            if (isActivitiesListInvisible()) {
                animateBottomViewAppearance()
                showBackArrow()
            }

            // True here and false on the trade-board path; the flag goes to
            // getPossibleEndDatesForSelectedDate.
            prePopulateDatesForDutySwap(true)

            setSelectionStrategy(SelectionStrategy.RANGE)
            presenter?.getAdditionalInfo()
        }
    }

    override fun postToTradeBoardClicked() {
        view?.apply {
            if (isActivitiesListInvisible()) {
                animateBottomViewAppearance()
                showBackArrow()
            }

            prePopulateDatesForDutySwap(false)

            setSelectionStrategy(SelectionStrategy.TRADE)
            presenter?.getAdditionalInfo()
        }
    }

    override fun prePopulateDatesForDutySwap(direct: Boolean) {
        mApplication.calendarSelectionManager?.let {
            // Does nothing if no day is held by the selection manager.
            it.day?.let { firstDate ->
                view?.apply {
                    setFirstDateOfDutySwap(firstDate)


                    // The end-date storage is read only after getPossibleEndDatesForSelectedDate
                    // returns inside this coroutine, and the view update is moved to Main.
                    CoroutineScope(Dispatchers.IO).launch {
                        getPossibleEndDatesForSelectedDate(firstDate, this@apply, direct)

                        // The selected day also becomes the end date when it is a valid end date itself
                        val endDates = DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate
                        // Comparing with true treats a null end-date list as no match.
                        if (endDates?.contains(firstDate.calendar.time) == true) {
                            withContext(Dispatchers.Main) {
                                setSecondDateOfDutySwap(firstDate)
                            }
                        }

                    }
                }
            }
        }
    }

    private fun handleSingleSelectionBackArrowClick() {
        view?.apply {
            // Checks run in this order, so one press only undoes the topmost visible layer.
            if (optionsFromFABVisible()) {
                hideFabOptions()
            } else if (activitiesListVisible()) {
                animateBottomViewDisappear()
                disableRequestSwapButton()
            } else {
                navigateToDashboard()
            }
        }
    }

    protected fun handleRequestSwapButtonAvailability(day: Day, fromLongPress: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The checks run one after another off the main thread; a null presenter yields
                // null, which later counts as not allowed.
                val isDateAllowedForDS: Boolean? = presenter?.checkIfDayIsAllowedForDutySwap(day)
                val isDateAllowedForOT: Boolean? = presenter?.checkIfDayIsAllowedToOpenTime(day)

                withContext(Dispatchers.Main){
                    try {
                        view?.apply {
                            // Either check is enough: a future day with duty swap false but open
                            // time true still enables the button if open time may be seen.
                            if (isAllowedForDS(day, isDateAllowedForDS) || isAllowedForOT(day, isDateAllowedForOT)) {
                                enableRequestSwapButton()
                                if (fromLongPress) {
                                    showOptionsForSwap()
                                }
                            } else {
                                disableRequestSwapButton()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun isAllowedForDS(day: Day, dayAvailable: Boolean?): Boolean {
        // Needs a day not in the past, an explicit true result, and permission to see duty swap or
        // the trade board.
        return !day.isInPast() && dayAvailable == true
                && (mApplication.isCanSeeDutySwap || mApplication.isCanSeeTradeBoard)
    }

    private fun isAllowedForOT(day: Day, dayAvailable: Boolean?): Boolean {
        // The open-time path also needs an explicit true, but only the open-time permission.
        return !day.isInPast() && dayAvailable == true && mApplication.isCanSeeOpenTime
    }
}
