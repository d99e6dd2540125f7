/*
 * Wraps a week's days with a flag marking the current week.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.models

data class Week(val days: ArrayList<Day>) {
    var currentWeek: Boolean = false
        private set

    /**
     * The flag is outside the primary constructor, so equals, hashCode and copy ignore it, and a
     * copy starts with it false.
     */
    constructor(days: ArrayList<Day>, currentWeek: Boolean) : this(days) {
        this.currentWeek = currentWeek
    }
}
