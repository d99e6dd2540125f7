/*
 * Callbacks for single, long-press and range day selection, for clearing, and for taps on invalid
 * dates.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.listeners

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day

interface DaySelectedListenerForCalendarViewActions {
    fun onDaySelected(day: Day, position: Int)
    fun onLongClickOnDay(day: Day, position: Int)
    fun onDaysSelected(range: Pair<Day?, Day?>)
    fun clearSelections()
    /**
     * Callers may leave out the day, which then defaults to null.
     */
    fun clickOnInValidDate(day: Day? = null)
}
