/*
 * Callbacks a calendar view uses to request schedule months in a given direction, report the
 * focused month's name, and toggle trade-board and duty-swap controls.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import java.util.Date

interface CalendarViewListener {
    fun fetchScheduleMonths(month: Date, goingForward: Boolean)
    fun indicateMonthFocused(monthName: String)
    fun setTodayButtonVisibility(visibility: Int)
    fun showTradeBoardControls()
    fun hideTradeBoardControls()

    fun hideDutySwapHeader()
    fun showDutySwapHeader()

    fun showDutySwapFooter()
    fun hideDutySwapFooter()
}
