package com.ixvilix.crewmobile.crewaccesscalendar.listeners

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day

interface DaySelectedListenerForOuterActions {
    fun onDaySelected(day: Day)
    fun onLongClick(day: Day)
    fun onDaysSelected(range: Pair<Day?, Day?>)
    fun clearSelections()
    /**
     * The invalid day may be null, as the calendar reports it.
     */
    fun clickOnInvalidDate(day : Day?)
}
