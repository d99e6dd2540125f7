/*
 * Contract a schedule screen implements so other code can scroll and refresh its calendar and run
 * calendar export. Through it, callers can also read and set the duty-swap dates and summary. It
 * also lets callers hide the keyboard and progress and adjust the footer, banner and hint views.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.app.Activity

import java.util.Date

interface IScheduleFragment {
    fun scrollToDate(date: String)
    /**
     * Nullable, so callers must handle having no focused month.
     */
    fun getFocusedMonthOnCalendar(): Date?
    fun backButtonClicked()
    fun handleExportCLick()
    fun handleStaffNumberSelected(staffNumber: Any?)
    /**
     * The two flags are passed through to the implementation's export; this contract does not
     * define their effect.
     */
    fun exportCalendar(calendarName: String,
                       title: String,
                       notes: String,
                       includeAlarms: Boolean,
                       decodeCodes: Boolean)
    fun goToToday()
    fun setTextForFLightDetailsBanner(messageText: String)
    fun getDSSummary(): String
    /**
     * Both duty-swap dates are nullable, so callers must handle an unset start or end.
     */
    fun startDutySwapDate(): Date?
    fun endDutySwapDate(): Date?
    fun setDSStartDate(date: Date)
    fun setDSEndDate(date: Date)
    fun hideKeyBoard()
    fun hideDutySwapProgress()
    fun adjustFooterMarginWhenKeyboardIsOpen()
    fun getViewActivity(): Activity
    fun setAdditionalInfoText(text: String)
    fun setPermanentHintVisibility(visibility: Int)
    fun refreshCalendar()
}
