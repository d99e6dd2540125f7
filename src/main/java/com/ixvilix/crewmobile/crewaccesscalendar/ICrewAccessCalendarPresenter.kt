/*
 * Declares the calendar presenter contract: it supplies the initial weeks, the selection manager
 * and the day names, and is released through onDestroy.
 */
package com.ixvilix.crewmobile.crewaccesscalendar

import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager

import java.util.ArrayList
import java.util.Date

import kotlin.Pair

interface ICrewAccessCalendarPresenter {
    /**
     * The date pair is optional, and the result may be null.
     */
    fun getInitialWeeks(dates: Pair<Date, Date>?): ArrayList<Week>?

    fun onDestroy()

    val selectionManager: BaseSelectionManager
    val dayNames: ArrayList<String>
}
