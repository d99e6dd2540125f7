/*
 * Schedule calendar presenter: holds a selected date, fetches a month between two dates, reacts to
 * day taps and long presses, and drives pairing drop, swap and trade-board actions, violation
 * checks and calendar export.
 */
package com.ixvilix.crewmobile.contracts.presenters

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.ui.components.dutyswapfab.DutySwapFabLayout

import java.util.ArrayList
import java.util.Date

import kotlin.Pair

/**
 * Also implements DutySwapFabLayout.DayAvailabilityForOptions, so an implementation must answer
 * that interface's members too.
 */
interface IScheduleFragmentPresenter : BasePresenter, DutySwapFabLayout.DayAvailabilityForOptions {
    fun getSelectedDate(): Date
    fun setSelectedDate(date: Date)
    fun getSelectedDateWeekCellIndex(): Int
    fun fetchScheduleMonth(startDate: Date, endDate: Date)
    fun onDaySelected(day: Day)
    fun onLongClick(day: Day)
    fun updateDateSelectionStrategy(newStrategy: SelectionStrategy?)
    fun addPairingChosen()
    fun getAdditionalInfo()
    fun confirmClicked()
    /**
     * Dates arrive as String rather than Date, unlike fetchScheduleMonth; the two booleans choose
     * whether pairing officers and pairing times go into the export.
     */
    fun exportCalendar(dateFrom: String, dateTo: String, fileName: String, includePairingOfficers: Boolean, includePairingTimes: Boolean)
    fun isCommentEnabled(): Boolean
    /**
     * pairing is never null; the result is a mutable ArrayList of violations, or null.
     */
    fun checkForOpenTimeDropViolations(
        pairing: Pairing
    ): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>?
    fun checkForOpenTimeSwapViolations(
        pairing: Pairing
    ): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>?
    fun handleBackArrowClick(isDutySwap: Boolean)
    fun getStaffNumbersForAutopopulate(): ArrayList<String>?
    fun dropPairingChosen(pairing: Pairing? = null)
    /**
     * The pairing defaults to null, so this can be called with no argument, as can
     * dropPairingChosen above.
     */
    fun swapPairingChosen(pairing: Pairing? = null)
    fun postToTradeBoardChosen()
    fun dropPairingToOpenTime()
    fun requestIndividualSwapChosen()
    fun handleChangeStartDateClick()
    /**
     * Pair here is kotlin.Pair, imported explicitly; either Day may be null, so one end of the
     * range can be unset.
     */
    fun handleDaysSettingForDutySwap(pair: Pair<Day?, Day?>)
    fun handleConfirmIndividualSwap(staffNumber: String)
    fun handleConfirmTradeSwap(start: Date, end: Date, comment: String)
    fun handleExportButtonClicked()
}
