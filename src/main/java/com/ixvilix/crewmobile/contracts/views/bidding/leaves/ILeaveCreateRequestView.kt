/*
 * Declares the leave request creation view contract. A presenter fills the header and the day and
 * point balances, and drives a calendar on which a first and a second leave date are chosen. It
 * also toggles two kinds of progress indicator and reports errors or success. Several getters
 * return nullable values, so callers must handle null.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.leaves

import android.app.Activity

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.server.CrewMobileServerError

interface ILeaveCreateRequestView : BaseView {
    fun showFetchingError(message: String)

    fun setHeaderName(name: String)

    fun setHeaderNameWithOriginalDates(dates: String)

    fun populateDaysUsed(days: String)

    fun populateDaysLeft(days: String)

    fun populatePointsUsed(points: String)

    fun populatePointsLeft(points: String)

    fun hidePointsView()

    fun showSplitActionLabel()

    fun setCalendar()

    /**
     * Takes calendar Day models rather than Dates or strings, unlike getFirstDayOfLeave, which
     * returns a String.
     */
    fun setFirstDateOfLeave(day: Day)

    fun setSecondDateOfLeave(day: Day)

    fun swapSelectedDatesClicked()

    fun clearCalendarSelections()

    fun showProgressBlocker()

    fun hideProgressBlocker()

    fun showProgressBar()

    fun scrollToFirstAvailableDay(day: String)

    fun hideProgressBar()

    fun redrawCellsWithPossibleEndDates()

    fun showDSProgressSuccess(message: String)

    /**
     * Takes the whole CrewMobileServerError, while showFetchingError takes only a message string.
     */
    fun showDSProgressFailure(error: CrewMobileServerError)

    fun showDSProgress()

    fun showMessageForInvalidDate(message: String)

    fun getViewActivity(): Activity?
    fun getChosenBidSheet(): String?
    fun getFirstDayOfLeave(): String?
    fun isAdHoc(): Boolean
}
