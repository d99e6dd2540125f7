package com.ixvilix.crewmobile.simplecacalendar.interfaces

import com.ixvilix.crewmobile.crewaccesscalendar.models.Month

/**
 * Scope to be used to manipulate with data for ca_calendar (recalculating indexes, months positions).
 */
interface BasicCalendarPresenter {

    /**
     * Method to recalculate indexes for months mapping.

     * @param months the list of months to recalculate indexes from
     */
    fun recalculateIndexes(months: ArrayList<Month>)
}
