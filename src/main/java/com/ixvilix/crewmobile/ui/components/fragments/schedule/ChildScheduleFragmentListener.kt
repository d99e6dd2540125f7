/*
 * Callbacks a child schedule view uses to report the focused month, request a month's data, open
 * calendar export and toggle the today button.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import java.util.Date

interface ChildScheduleFragmentListener {
    fun indicateMonthFocused(monthIndicator: String)
    fun updateListWithNewMonth(date: Date)
    fun showExportCalendarDialog(month: Date,
                                 context: ScheduleNewFragment?)
    fun setTodayButtonVisibility(visibility: Int)
}
