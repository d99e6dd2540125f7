/*
 * Binds one leave-calendar cell: the day number, a month label on the first of the month, a points
 * label, an availability bar, today's marker and a background that reflects selection. bind is the
 * entry point; it asks the selection manager whether the day is selected and routes to select or
 * unselect, which write selection flags back into the Day so a later bind of the same Day can tell
 * whether the selected look is already drawn. With a LeaveSelectionManager and an unselected day,
 * bind then repaints the background from start or end days held on CrewMobileApplication,
 * depending on whether a start is picked yet. dayLeaveExtraInfo keeps the last bound item so the
 * color helpers can read its current, available and unpublished flags.
 */
package com.ixvilix.crewmobile.leavecrewaccesscalendar.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.LeaveSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionState
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.EndDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDay
import com.ixvilix.crewmobile.leavecrewaccesscalendar.models.DayLeaveExtraInfo
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * bind must run before deselect or setUnselectColors read dayLeaveExtraInfo; with no bound item
 * those helpers treat the day as not current, not available and published, so the cell gets
 * cardBackground.
 */
class DayLeaveHolder(itemView: View, context: Context, selectionManager: BaseSelectionManager) : DayHolder(itemView,context,selectionManager) {
    override var cellContainer: ConstraintLayout
    override var monthName: TextView
    override var squareDay: TextView
    override var currentDayBackground: ImageView
    override var extraInfo: TextView
    private var availabilityIndicator: View
    override var selectionManager: BaseSelectionManager? = null
    override var context: Context
    private var dayLeaveExtraInfo: DayLeaveExtraInfo? = null

    init {
        this.context = context
        // Views are looked up once here and reused by every bind of this holder.
        cellContainer = itemView.findViewById(R.id.container)
        monthName = itemView.findViewById(R.id.month)
        squareDay = itemView.findViewById(R.id.squareDay)
        currentDayBackground = itemView.findViewById(R.id.currentDayBackground)
        extraInfo = itemView.findViewById(R.id.info)
        availabilityIndicator = itemView.findViewById(R.id.availabilityIndicator)
        // The constructor's manager replaces the null default, so a null manager reaches bind only
        // if the caller passes none.
        this.selectionManager = selectionManager
    }


    fun bind(dayExtraInfo: DayLeaveExtraInfo, showExtraInfo: Boolean, forSplit: Boolean?) {
        // Stored first because select and unselect, called further down, read it through
        // setSelectionColors, deselect and setUnselectColors.
        dayLeaveExtraInfo = dayExtraInfo
        squareDay.text = dayExtraInfo.day.dayNumber.toString()
        // Compares the text just set, so the month label shows only on day 1; every other day
        // keeps the label invisible, still holding its space in the layout.
        if (squareDay.text == "1") {
            monthName.visibility = View.VISIBLE
            monthName.text = DataUtil.getMonthNameInMMMFormat(dayExtraInfo.day.calendar.time)
        } else monthName.visibility = View.INVISIBLE

        // Points of -1 hide the label just as showExtraInfo false does; 1 uses the singular string
        // and any other value, 0 included, the plural one, e.g. points 3 formats "3" into
        // leaves_calendar_cell_points.
        if ((dayExtraInfo.points == -1) || !showExtraInfo) extraInfo.visibility = View.INVISIBLE
        else {
            extraInfo.visibility = View.VISIBLE
            if (dayExtraInfo.points == 1) {
                extraInfo.text = context.getString(R.string.leaves_calendar_cell_point)
            }
            else extraInfo.text = context.getString(R.string.leaves_calendar_cell_points,dayExtraInfo.points.toString())
        }

        setPairingLine(dayExtraInfo.availabilityLevel)

        // Past days other than today and unavailable days get cardHighlights text; the today
        // branch below then sets appBackground instead and shows the marker.
        if ((dayExtraInfo.day.isInPast && !dayExtraInfo.day.current) || !dayExtraInfo.available) squareDay.setTextColor(ContextCompat.getColor(context, R.color.cardHighlights)) else squareDay.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))

        if (dayExtraInfo.day.current) {
            squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
            currentDayBackground.visibility = View.VISIBLE
        } else currentDayBackground.visibility = View.INVISIBLE

        // isSelected stays null without a manager. Null fails both the isSelected == true and
        // isSelected == false checks, so such a cell is unselected and neither highlight block runs.
        var isSelected: Boolean? = null
        if (selectionManager != null) isSelected = selectionManager?.isDaySelected(dayExtraInfo.day)


        // A range manager never draws a past day as selected, even when it reports the day
        // selected; other managers draw whatever isDaySelected returns. select or unselect runs on
        // every bind, so colors left from an earlier bind of this holder are replaced.
        if (selectionManager is RangeSelectionManager) {
            if (isSelected == true && !dayExtraInfo.day.isInPast) select(dayExtraInfo.day) else unselect(dayExtraInfo.day)
        } else {
            if (isSelected == true) select(dayExtraInfo.day)
            else unselect(dayExtraInfo.day)
        }

        // No start day picked yet: highlight the days a leave can start on
        if(selectionManager is LeaveSelectionManager && isSelected == false && ((selectionManager as LeaveSelectionManager).days == null && (selectionManager as LeaveSelectionManager).tempDay == null))
        {
            // Runs after unselect, so the background set here replaces the one deselect chose,
            // unpublished tint included. Unavailable start days are dropped first; forSplit true
            // picks the split list, while false or null picks the regular leave list.
            val listStartDays: MutableList<StartDay> = mutableListOf()
            var startDays:List<StartDay>? = null
            if(forSplit == true) {
                startDays = (CrewMobileApplication.context as CrewMobileApplication).availableStartDatesForSplit?.days
            } else {
                startDays = (CrewMobileApplication.context as CrewMobileApplication).startLeaveDates?.days
            }

            startDays?.forEach {sd ->
                if( sd.available){
                    listStartDays.add(sd)
                }
            }

            // Default for this mode: the cell starts on cardBackground and only a matching start
            // day that is not in the past is lifted to appBackground.
            val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.cardBackground), PorterDuff.Mode.SRC_ATOP)
            cellContainer.background = backgroundDrawable

            if(listStartDays.isNotEmpty()) {
                // The time of day is stripped so that only the calendar date takes part in the
                // comparison with the parsed key; the loop stops at the first match.
                val currentDate = DataUtil.getDateWithoutTimePortion(dayExtraInfo.day.calendar.time)
                for (startDay in listStartDays) {
                    val startDate = DataUtil.getDateFromDateKey(startDay.date)
                    if (currentDate == startDate && !dayExtraInfo.day.isInPast) {

                        val startDayDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
                        startDayDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.appBackground), PorterDuff.Mode.SRC_ATOP)
                        cellContainer.background = startDayDrawable
                        break
                    }
                }
            }
        }

        // A start day is picked: highlight the days the leave can end on
        if (selectionManager is LeaveSelectionManager && isSelected == false) {
            // This is the exact complement of the start-day condition above, so at most one of the
            // two highlight blocks runs per bind.
            if ((selectionManager as LeaveSelectionManager).days != null || (selectionManager as LeaveSelectionManager).tempDay != null) {
                var endDays:List<EndDay>? = null
                // forSplit chooses the list the same way as for start days: only true picks the
                // split end dates.
                if(forSplit == true)
                {
                    endDays = (CrewMobileApplication.context as CrewMobileApplication).endDatesForSplit
                } else {
                    endDays = (CrewMobileApplication.context as CrewMobileApplication).temporaryLeaveEndDays
                }

                // A null list leaves the background deselect set; an empty or all-unavailable list
                // leaves every unselected cell on cardBackground.
                if(endDays != null) {
                    val listEndDays: MutableList<EndDay> = mutableListOf()
                    endDays.forEach {
                        if (it.available) listEndDays.add(it)
                    }

                    val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
                    backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.cardBackground), PorterDuff.Mode.SRC_ATOP)
                    cellContainer.background = backgroundDrawable

                    if (listEndDays.isNotEmpty()) {
                        val currentDate = DataUtil.getDateWithoutTimePortion(dayExtraInfo.day.calendar.time)
                        for (endDay in listEndDays) {
                            val endDate = DataUtil.getDateFromDateKey(endDay.date)
                            if (currentDate == endDate) {
                                val endDayDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
                                endDayDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.appBackground), PorterDuff.Mode.SRC_ATOP)
                                cellContainer.background = endDayDrawable
                                break
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Only an empty string hides the bar. HIGH and MEDIUM match in any letter case; null and every
     * other value, e.g. "low" or "unknown", fall to the low-availability drawable, since a null
     * String? is not equal to "".
     */
    private fun setPairingLine(s:String?) {
        if(s.equals("")){
            availabilityIndicator.visibility = View.INVISIBLE
        } else {
            availabilityIndicator.visibility = View.VISIBLE
            if (s.equals("HIGH", true)) availabilityIndicator.background = ContextCompat.getDrawable(context, R.drawable.leave_high_availability)
            else if (s.equals("MEDIUM", true)) availabilityIndicator.background = ContextCompat.getDrawable(context, R.drawable.leave_middle_availability)
            else availabilityIndicator.background = ContextCompat.getDrawable(context, R.drawable.leave_low_availability)

        }
    }

    /**
     * A range manager supplies the day's SelectionState through getSelectedState; any other
     * manager always draws the day as SINGLE_DAY.
     */
    private fun select(day: Day) {
        val selectionState: SelectionState

        selectionState = if (selectionManager is RangeSelectionManager) (selectionManager as RangeSelectionManager).getSelectedState(day) else SelectionState.SINGLE_DAY

        setSelectedBackground(selectionState, day)
    }

    /**
     * Compares the wanted state with the one stored on the Day. On a change, a drawn SINGLE_DAY
     * only updates the stored state and, for a range manager, tints daySelected without calling
     * setSelectionColors; every other change takes the full repaint. An unchanged state goes to
     * setViewSelection. E.g. a drawn START_RANGE_DAY that becomes END_RANGE_DAY is fully repainted
     * and stored as END_RANGE_DAY.
     */
    private fun setSelectedBackground(state:SelectionState, day: Day) {
        if (day.selectionState != state) {
            if (day.isSelectionDrawn) {
                when (state) {
                    SelectionState.SINGLE_DAY -> {
                        day.selectionState = SelectionState.SINGLE_DAY
                        if (selectionManager is RangeSelectionManager) {
                            val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
                            backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.daySelected), PorterDuff.Mode.SRC_ATOP)
                            cellContainer.background = backgroundDrawable
                        }
                    }
                    SelectionState.START_RANGE_DAY -> setViewSelectionForSelectionNotDrawed(day, SelectionState.START_RANGE_DAY)
                    SelectionState.END_RANGE_DAY -> setViewSelectionForSelectionNotDrawed(day, SelectionState.END_RANGE_DAY)
                    else -> setViewSelectionForSelectionNotDrawed(day, state)
                }
            } else {
                setViewSelectionForSelectionNotDrawed(day, state)
            }
        }
        else {
            setViewSelection(day,state)
        }
    }

    private fun setViewSelection(day: Day, state: SelectionState) {
        // RANGE_DAY always takes the full repaint and returns before the setSelectionColors call
        // at the end.
        if(state == SelectionState.RANGE_DAY){
            setViewSelectionForSelectionNotDrawed(day,state)
            return
        }

        // Both branches end in setSelectionColors, which sets the background again, so the cell
        // finishes on calendarSelectionCellColor rather than daySelected.
        if (day.isSelectionDrawn) {
            day.selectionState = state
            val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.daySelected), PorterDuff.Mode.SRC_ATOP)
            cellContainer.background = backgroundDrawable
        } else {
            setViewSelectionForSelectionNotDrawed(day, state)
        }
        setSelectionColors()
    }

    /**
     * Selected look: the background becomes calendarSelectionCellColor and the labels switch to
     * appBackground. For today the marker is retinted appBackground and the day number takes the
     * selection color; any other day hides the marker.
     */
    private fun setSelectionColors() {
        val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
        backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.calendarSelectionCellColor), PorterDuff.Mode.SRC_ATOP)
        cellContainer.background = backgroundDrawable
        extraInfo.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
        monthName.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
        val isCurrent = dayLeaveExtraInfo?.day?.current == true
        if (isCurrent) {
            squareDay.setTextColor(ContextCompat.getColor(context, R.color.calendarSelectionCellColor))
            val currentDayDrawable = context?.getDrawable(R.drawable.calendarcurrentday)
            currentDayDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.appBackground), PorterDuff.Mode.SRC_ATOP)
            currentDayBackground.setImageDrawable(currentDayDrawable)
            currentDayBackground.visibility = View.VISIBLE
        } else {
            squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
            currentDayBackground.visibility = View.INVISIBLE
        }
    }

    /**
     * The flags are written after painting; isSelectionDrawn true is what lets the next bind of
     * the same Day take the already-drawn branches in setSelectedBackground and setViewSelection.
     */
    private fun setViewSelectionForSelectionNotDrawed(day: Day, state: SelectionState) {
        val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
        backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.daySelected), PorterDuff.Mode.SRC_ATOP)
        cellContainer.background = backgroundDrawable
        setSelectionColors()
        day.selectionState = state
        day.isSelectionDrawn = true
    }

    /**
     * Clears the Day's selection flags so a later select repaints it from scratch, then restores
     * the idle look through deselect.
     */
    private fun unselect(day:Day) {
        day.isSelectionDrawn = false
        day.isSelected = false
        day.selectionState = null
        deselect()

    }

    override fun deselect(b:Boolean?) {

        // A non-null b decides on its own; when b is null the bound item's isUnpublished flag
        // decides, and a missing item or flag counts as published.
        val isUnpublished = b ?: dayLeaveExtraInfo?.isUnpublished == true
        if(isUnpublished)
        {
            val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.unpublished_calendar_cell), PorterDuff.Mode.SRC_ATOP)
            cellContainer.background = backgroundDrawable
        }
        else{

            val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.cardBackground), PorterDuff.Mode.SRC_ATOP)
            cellContainer.background = backgroundDrawable
        }

        // setUnselectColors assigns the cell background again, so its choice is the one that
        // remains after deselect, except that an unpublished cell gets its tint back below.
        setUnselectColors()
        if (isUnpublished) {
            val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.unpublished_calendar_cell), PorterDuff.Mode.SRC_ATOP)
            cellContainer.background = backgroundDrawable
        }

    }

    /**
     * Idle look. Today keeps its marker, retinted secondaryBodyText, with appBackground number
     * text; other days get mainBodyText and no marker. The background is appBackground only for an
     * available day that is not in the past, while unavailable days, past days and a missing item
     * get cardBackground.
     */
    override fun setUnselectColors() {
        extraInfo.setTextColor(ContextCompat.getColor(context, R.color.idleTabNameAndIcon))
        monthName.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
        val isCurrent = dayLeaveExtraInfo?.day?.current == true
        if (isCurrent) {
            squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
            val currentDayDrawable = context?.getDrawable(R.drawable.calendarcurrentday)
            currentDayDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.secondaryBodyText), PorterDuff.Mode.SRC_ATOP)
            currentDayBackground.setImageDrawable(currentDayDrawable)
            currentDayBackground.visibility = View.VISIBLE
        } else {
            squareDay.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
            currentDayBackground.visibility = View.INVISIBLE
        }
        if (dayLeaveExtraInfo?.available == true) {
            if (dayLeaveExtraInfo?.day != null && !dayLeaveExtraInfo?.day?.isInPast!!) {
                val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
                backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.appBackground), PorterDuff.Mode.SRC_ATOP)
                cellContainer.background = backgroundDrawable
            }
            else {

                val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
                backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.cardBackground), PorterDuff.Mode.SRC_ATOP)
                cellContainer.background = backgroundDrawable
            }
        } else{
            val backgroundDrawable = context?.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.cardBackground), PorterDuff.Mode.SRC_ATOP)
            cellContainer.background = backgroundDrawable
        }
    }
}
