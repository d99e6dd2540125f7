/*
 * Base for strategies that react to day clicks and swap or trade board actions, with subclasses
 * supplying each action. The shared helper collects the valid end dates for a chosen start date
 * from the application's stored valid dates and saves them sorted in DutySwapTempDaysStorage. It
 * then asks the view to redraw enough weeks to show them. The application instance is injected
 * lazily through Koin.
 */
package com.ixvilix.crewmobile.strategies

import com.ixvilix.crewmobile.contracts.ScheduleFragmentContract
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.data.model.bidding.dutyswapvalidates.DutySwapDate
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class DateSelectionStrategy : KoinComponent {

    abstract fun handleDaySelected(day: Day, force: Boolean = false)

    abstract fun handleBackArrowClick(isOnLoadSelected: Boolean)

    abstract fun prePopulateDatesForDutySwap(swapValidDates: Boolean)

    abstract fun longClickOnDay(day: Day)

    abstract fun requestSwapClicked()

    abstract fun postToTradeBoardClicked()

    abstract fun getSelectedWeekIndex(): Int

    val mApplication: CrewMobileApplication by inject()

    protected suspend fun getPossibleEndDatesForSelectedDate(day: Day, view: ScheduleFragmentContract.View, isDutySwap: Boolean) {
        val startDate = day.calendar.time
        val possibleEndDatesForSelectedDate = getEndDatesForChosenStartDate(startDate, isDutySwap)
        // Sorts the dates in ascending time order before they are stored for the redraw.
        possibleEndDatesForSelectedDate.sort()
        DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate = possibleEndDatesForSelectedDate
        // one week per seven end dates, plus three extra weeks
        val amountOfWeeksToUpdate = possibleEndDatesForSelectedDate.size / 7 + 3
        // For example, 15 end dates give 15 / 7 = 2, plus 3, so 5 weeks are redrawn. Only the
        // redraw is switched to the main dispatcher.
        withContext(Dispatchers.Main) { view.redrawCalendarCellsWithEndDates(amountOfWeeksToUpdate) }
    }

    private fun getEndDatesForChosenStartDate(startDate: Date, isDutySwap: Boolean): ArrayList<Date> {
        val possibleEndDatesForSelectedDate: ArrayList<Date> = ArrayList()
        // Duty swaps read validDates and trade board actions read tradeBoardValidDates. If the
        // chosen set is null, the result is an empty list.
        val swapDates = if (isDutySwap) mApplication.validDates else mApplication.tradeBoardValidDates
        if (swapDates != null) {
            for (dutySwapDate: DutySwapDate in swapDates.getPossibleEndDates(startDate)) {
                if (dutySwapDate.valid) {
                    // Only valid entries are kept, with their time removed so they match calendar
                    // day times.
                    possibleEndDatesForSelectedDate.add(DataUtil.getDateWithoutTimePortion(dutySwapDate.date))
                }
            }
        }
        return possibleEndDatesForSelectedDate
    }
}
