package com.ixvilix.crewmobile.crewaccesscalendar.selection

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day

class SingleSelectionManager(onDaySelectedListener: DaySelectedListenerForCalendarViewActions): BaseSelectionManager() {

    private var adapter: CalendarAdapter? = null

    init {
        this.onDaySelectedListener = onDaySelectedListener
    }

    override fun toggleDay(day: Day, weekPosition: Int, adapterCalendar: CalendarAdapter?, dayPosition: Int?) {
        // check if we are selecting the same day
        if( this.day == day ) {
            // re-click on same day, let parent know about it
            onDaySelectedListener?.onDaySelected(day, weekPosition)
            // A repeat tap keeps the selection and only notifies the listener again.
            return
        }

        // deselect previously selected day if any, set new day position
        day?.let{
            // clear previous selection
            this.day?.let {
                clearSelections()
            }

            this.dayPosition = dayPosition
            this.weekCellsIndex = weekPosition

            // select the given day
            this.day = day
            // Stored after clearing, so on the first selection there is no adapter and the cell
            // lookup is skipped.
            this.adapter = adapterCalendar

            // let parent know about it
            onDaySelectedListener?.onDaySelected(day, weekPosition)
        }
    }

    override fun isDaySelected(day: Day): Boolean {
        return day == this.day
    }

    override fun clearSelections(dayPosition: Int?, weekPosition: Int?) {
        // Model flags are reset before the adapter checks, so they clear even when no cell can be
        // found.
        day?.selected = false
        day?.selectionState = null
        day?.selectionDrawn = false
        try {
            val adapter = adapter ?: return
            val cellsMap = adapter.cellReferences ?: return
            // Keyed by the stored week and day position, so this must run before toggleDay
            // overwrites them.
            val daysHolder = cellsMap.get(Pair(weekCellsIndex, this.dayPosition)) as DayHolder
            daysHolder.deselect()
        } catch (instanceCastExcetion: TypeCastException) {

        }

    }

    /**
     * Same flow as toggleDay, but the listener gets onLongClickOnDay for both a repeat and a new
     * day.
     */
    fun longClick(day: Day, weekPosition: Int, adapterCalendar: CalendarAdapter?, dayPosition: Int?) {
        // check if we are selecting the same day
        if( this.day == day ) {
            // re-click on same day, let parent know about it
            onDaySelectedListener?.onLongClickOnDay(day, weekPosition)
            return
        }

        // deselect previously selected day if any, set new day position
        day?.let{
            // clear previous selection
            this.day?.let {
                clearSelections()
            }

            this.dayPosition = dayPosition
            this.weekCellsIndex = weekPosition

            // select the given day
            this.day = day
            this.adapter = adapterCalendar

            // let parent know about it
            onDaySelectedListener?.onLongClickOnDay(day, weekPosition)
        }
    }

}
