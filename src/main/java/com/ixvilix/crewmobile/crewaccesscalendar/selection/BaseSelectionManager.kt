/*
 * Holds the selection state shared by calendar selection strategies: one day or a pair of days,
 * plus positions and indexes. Subclasses decide how days are checked, cleared and toggled.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.selection

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import kotlin.Pair

abstract class BaseSelectionManager {

    var day: Day? = null
    var days: Pair<Day, Day>? = null
    /**
     * Starts at -9999 rather than null, as weekCellsIndex does below.
     */
    var dayPosition: Int? = -9999
    var weekIndexes: Pair<Int, Int>? = null

    var dayNumber: Int? = null
    var onDaySelectedListener: DaySelectedListenerForCalendarViewActions? = null
        /**
         * Only this class and its subclasses can assign the listener; other code can only read it.
         */
        protected set

    var tempIndex: Int = 0
    var tempDay: Day? = null

    var weekCellsIndex: Int = -9999

    abstract fun isDaySelected(day: Day): Boolean
    /**
     * Both bounds default to null, so clearSelections() can be called with no arguments.
     */
    abstract fun clearSelections(startIndex: Int? = null, endIndex: Int? = null)
    abstract fun toggleDay(day: Day, position: Int, adapter: CalendarAdapter?, tag: Int?)
}
