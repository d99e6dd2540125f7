package com.ixvilix.crewmobile.simplecacalendar.presenter

import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendarPresenter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback

import java.util.Date

/**
 * Contract holding action (and required interfaces to execute actions if required)/views for Calendar view.
 */
interface SimpleCalendarViewContract {

    /**
     * getWeekIndex and getDayPosition return -1 when the date is not in the weeks.
     * setSelectedManager must run before getSelectionManager is read, or the read throws.
     */
    interface Presenter: ICrewAccessCalendarPresenter {

        /**
         * Method to get position of the week containing the given date in all weeks.

         * @param date the date to find the week for
         * @param weeks the list of all weeks
         */
        fun getWeekIndex(date: Date, weeks: ArrayList<Week>?): Int

        /**
         * Method to get the position of the given date inside a week.

         * @param date the date to get position for
         * @param weekIndex the position of week in the list of weeks
         * @param weeks the list of all weeks
         */
        fun getDayPosition(date: Date, weekIndex: Int, weeks: ArrayList<Week>): Int

        /**
         * Method to set selected manager.

         * @param selectionStrategy the strategy to select new selection manager
         * @param listener the listener implementation for managing selections
         * @param dataProviderCallback the callback for managing lists of start and end dates
         */
        fun setSelectedManager(
                selectionStrategy: SelectionStrategy,
                listener: DaySelectedListenerForCalendarViewActions,
                dataProviderCallback: DataProviderCallback)
    }

    /**
     * Marker type with no members; the presenter only holds a reference to it and drops it in
     * onDestroy.
     */
    interface View
}
