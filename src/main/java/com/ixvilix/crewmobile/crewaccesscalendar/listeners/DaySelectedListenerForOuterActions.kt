package com.ixvilix.crewmobile.crewaccesscalendar.listeners

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day

interface DaySelectedListenerForOuterActions {
    fun onDaySelected(day: Day)
    fun onLongClick(day: Day)
    fun onDaysSelected(range: Pair<Day?, Day?>)
    fun clearSelections()
    /**
     * Here the invalid day is required and cannot be null.
     */
    fun clickOnInvalidDate(day : Day)
}
