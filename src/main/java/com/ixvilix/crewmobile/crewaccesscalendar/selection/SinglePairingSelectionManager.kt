package com.ixvilix.crewmobile.crewaccesscalendar.selection

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day

/**
 * Keeps one selected day but clears every day cell across a week range, so a selection spread over
 * several weeks is wiped at once.
 */
class SinglePairingSelectionManager(onDaySelectedListener: DaySelectedListenerForCalendarViewActions): BaseSelectionManager() {

    private var adapter: CalendarAdapter? = null
    var selectedPairingId: List<String>? = null

    init {
        this.onDaySelectedListener = onDaySelectedListener
    }

    override fun toggleDay(day: Day, weekPosition: Int, adapterCalendar: CalendarAdapter?, dayPosition: Int?) {
        // check if we are selecting the same day
        if( this.day == day ) {
            // re-click on same day, let parent know about it
            onDaySelectedListener?.onDaySelected(day, weekPosition)
            return
        }

        // deselect previously selected day if any, set new day position
        day?.let{
            // clear previous selection
            this.day?.let {
                // Runs before the fields below change, so it clears using the previous adapter and
                // week range.
                clearSelections()
            }

            this.dayPosition = dayPosition
            this.weekCellsIndex = weekPosition

            // select the given day
            this.day = day
            this.adapter = adapterCalendar

            // let parent know about it
            onDaySelectedListener?.onDaySelected(day, weekPosition)
        }
    }

    fun toggleDay(day: Day, weekPosition: Int, adapterCalendar: CalendarAdapter?, dayPosition: Int?, weekIndexesForClearance: Pair<Int, Int>) {
        // check if we are selecting the same day
        if( this.day == day ) {
            // re-click on same day, let parent know about it
            onDaySelectedListener?.onDaySelected(day, weekPosition)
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
            // Widens the clearance range to include the tapped week, e.g. weekPosition 5 with (2,
            // 4) gives (2, 5).
            this.weekIndexes = Pair((if(weekPosition < weekIndexesForClearance.first) weekPosition else weekIndexesForClearance.first), (if(weekPosition > weekIndexesForClearance.second) weekPosition else weekIndexesForClearance.second))

            // select the given day
            this.day = day
            this.adapter = adapterCalendar

            // let parent know about it
            onDaySelectedListener?.onDaySelected(day, weekPosition)
        }
    }

    override fun isDaySelected(day: Day): Boolean {
        return day == this.day
    }

    override fun clearSelections(dayPosition: Int?, weekPosition: Int?) {
        try {
            // With no adapter or cell map yet, for instance before the first selection, nothing is
            // cleared.
            val adapter = adapter ?: return
            val cellsMap = adapter.cellReferences ?: return
            weekIndexes?.let {
                var wCounter = it.first
                val wMax = it.second
                while (wCounter <= wMax) {
                    // every day cell of the week
                    var dCounter = 0
                    // Seven day cells per week, keyed (week, 0..6).
                    while (dCounter < 7) {
                        // A TypeCastException from this cast ends the whole clearing quietly, and
                        // the remaining cells keep their state.
                        val daysHolder = cellsMap[Pair(wCounter, dCounter)] as DayHolder
                        daysHolder.dayExtraInfo?.day?.selectedAsPairing = false
                        daysHolder.dayExtraInfo?.day?.selected = false
                        daysHolder.dayExtraInfo?.day?.selectionState = null
                        daysHolder.dayExtraInfo?.day?.selectionDrawn = false
                        daysHolder.deselect()
                        dCounter++
                    }
                    // Stops on the last week before incrementing, so a range ending at
                    // Int.MAX_VALUE cannot wrap around.
                    if (wCounter == wMax) {
                        break
                    }
                    wCounter++
                }
            }
        } catch (instanceCastExcetion: TypeCastException) {

        }
    }

}
