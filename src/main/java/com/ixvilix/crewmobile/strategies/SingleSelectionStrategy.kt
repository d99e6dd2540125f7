/*
 * Handles single-day selection on the schedule calendar. A tap or long press records the day as
 * the first duty-swap date and passes it to the presenter. It then reveals the bottom activity
 * list and, on a background thread, decides whether the request-swap button is enabled. The
 * request-swap and trade-board actions prefill dates from the day stored in the selection manager,
 * switch the view to the RANGE or TRADE strategy, and then ask the presenter for additional info.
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

class SingleSelectionStrategy(
    val view: ScheduleFragmentContract.View,
    val presenter: ScheduleFragmentPresenter
) : DateSelectionStrategy() {

    //region Public methods
    override fun getSelectedWeekIndex(): Int {

        // Returns -1 when there is no selection manager, so callers get a plain sentinel instead
        // of null.
        return mApplication.calendarSelectionManager?.weekCellsIndex ?: -1
    }
    //endregion

    //region Common performers
    override fun handleDaySelected(day: Day, fromLongClick: Boolean) {

        view?.run {
            setFirstDateOfDutySwap(day)

            presenter?.setSelectedDate(day.calendar.time)

            // The list is animated in and the back arrow shown only while the list is hidden, so
            // selecting another day with the list already open does not re-run the animation.
            if (isActivitiesListInvisible()) {

                animateBottomViewAppearance()
                showBackArrow()
            }

            handleRequestSwapButtonAvailability(day, fromLongClick)
        }
    }

    override fun longClickOnDay(day: Day) {
        // Long press takes the same path as a tap; the flag only decides whether swap options pop
        // up once the button ends up enabled.
        handleDaySelected(day, fromLongClick = true)
    }

    override fun handleBackArrowClick(value: Boolean) {
        handleSingleSelectionBackArrowClick()
    }

    override fun requestSwapClicked() {
        view?.run {

            if (isActivitiesListInvisible()) {
                animateBottomViewAppearance()
                showBackArrow()
            }

            // Passing true requests a direct swap; postToTradeBoardClicked passes false. The first
            // date is set before the strategy changes.
            prePopulateDatesForDutySwap(true)

            setSelectionStrategy(SelectionStrategy.RANGE)

            presenter?.getAdditionalInfo()
        }
    }

    override fun postToTradeBoardClicked() {
        view?.run {

            if (isActivitiesListInvisible()) {
                animateBottomViewAppearance()
                showBackArrow()
            }

            prePopulateDatesForDutySwap(false)

            setSelectionStrategy(SelectionStrategy.TRADE)

            presenter?.getAdditionalInfo()
        }
    }

    override fun prePopulateDatesForDutySwap(directSwap: Boolean) {

        // The day comes from the selection manager, not from a parameter; when none is stored,
        // nothing is prefilled and no coroutine starts.
        val selectedDay = mApplication.calendarSelectionManager?.day

        if (selectedDay != null) {
            view?.run {

                setFirstDateOfDutySwap(selectedDay)

                // The end-date lookup runs on IO; only the view update afterwards switches back to
                // Main.
                CoroutineScope(Dispatchers.IO).launch {

                    getPossibleEndDatesForSelectedDate(selectedDay, this@run, directSwap)

                    // The selected day also becomes the end date when it is one of the possible end dates
                    if (DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate?.contains(selectedDay.calendar.time) == true) {
                        withContext(Dispatchers.Main) {
                            setSecondDateOfDutySwap(selectedDay)
                        }
                    }
                }
            }
        }
    }
    //endregion

    //region Private Methods
    private fun handleSingleSelectionBackArrowClick() {

        view?.run {

            // Back works in two steps: with the list open, it closes the list and disables the
            // button; with the list closed, it leaves for the dashboard.
            if (activitiesListVisible()) {
                animateBottomViewDisappear()

                disableRequestSwapButton()
            } else {
                navigateToDashboard()
            }
        }
    }

    protected fun handleRequestSwapButtonAvailability(day: Day, fromLongClick: Boolean) {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // With a null presenter both results are null, and the checks below treat null as
                // not allowed.
                val isDayAllowedForDutySwap = presenter?.checkIfDayIsAllowedForDutySwap(day)
                val isDayAllowedForOpenTime = presenter?.checkIfDayIsAllowedToOpenTime(day)

                withContext(Dispatchers.Main) {
                    try {
                        view?.run {
                            // The button is disabled only when both duty swap and open time are
                            // refused. For example, a past day fails both checks, so it is always
                            // disabled.
                            if (!isAllowedForDS(day, isDayAllowedForDutySwap) && !isAllowedForOT(
                                    day,
                                    isDayAllowedForOpenTime
                                )
                            ) {
                                disableRequestSwapButton()
                            } else {
                                enableRequestSwapButton()

                                if (fromLongClick) showOptionsForSwap()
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
    //endregion

    //region Logic methods
    private fun isAllowedForDS(day: Day, isDayAllowedForDutySwap: Boolean?): Boolean {
        // A day qualifies for duty swap only if it is not past, the presenter check returned true,
        // and the user can see duty swap or the trade board.
        return !day.isInPast && isDayAllowedForDutySwap == true && (mApplication.isCanSeeDutySwap || mApplication.isCanSeeTradeBoard)
    }

    private fun isAllowedForOT(day: Day, isDayAllowedForOpenTime: Boolean?): Boolean {
        // Open time uses its own presenter result and requires the open-time permission alone.
        return !day.isInPast && isDayAllowedForOpenTime == true && mApplication.isCanSeeOpenTime
    }
    //endregion
}
