/*
 * Holds a month's days, its first day and a private greyed-out flag.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.models

class Month(
    val firstDay: Day,
    val days: List<Day>,
    greyedOutMonth: Boolean
) {
    private var greyedOutMonth : Boolean = greyedOutMonth
}
