/*
 * Renders one day cell of a calendar grid, which is either a plain day picker or a range picker,
 * and applies that day's selection and availability look. bind receives a SimpleDayExtraInfo,
 * stores it, then sets the day number, month label, text colors and current-day marker. It then
 * chooses select or unselect based on the selection manager, and for range pickers paints
 * start-date or end-date hints. The selection helpers write selectionState and isSelectionDrawn
 * back onto the Day, and the next bind reads them to choose a path. The color helpers read the
 * stored dayLeaveExtraInfo, so they depend on bind having run first.
 */
package com.ixvilix.crewmobile.simplecacalendar.adapters.holders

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
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionState
import com.ixvilix.crewmobile.simplecacalendar.SimpleRangeSelectionManager
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.simplecacalendar.models.SimpleDayExtraInfo
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Holds the view references and the selection manager, and repaints the cell on every bind; the
 * constructor's context and selectionManager parameters shadow the overridden properties of the
 * same name.
 */
class SimpleDayHolder(
    itemView: View,
    context: Context,
    selectionManager: BaseSelectionManager,
    private val dataProviderCallback: DataProviderCallback
) : DayHolder(
    itemView,
    context,
    selectionManager
) {
    override lateinit var cellContainer: ConstraintLayout
    override lateinit var monthName: TextView
    override lateinit var squareDay: TextView
    override lateinit var currentDayBackground: ImageView
    override lateinit var extraInfo: TextView
    override lateinit var context: Context
    override var selectionManager: BaseSelectionManager? = null
    /**
     * Set by bind and read by setSelectionColors and setUnselectColors; while it is null, those
     * helpers treat the day as not current and not available.
     */
    private var dayLeaveExtraInfo: SimpleDayExtraInfo? = null
    private lateinit var availabilityIndicator: View

    /**
     * Fills the lateinit overrides from the item layout, which must contain every id looked up
     * here or findViewById returns null.
     */
    init {

        this.context = context
        this.cellContainer = itemView.findViewById(R.id.container)
        this.monthName = itemView.findViewById(R.id.month)
        this.squareDay = itemView.findViewById(R.id.squareDay)
        this.currentDayBackground = itemView.findViewById(R.id.currentDayBackground)
        this.extraInfo = itemView.findViewById(R.id.info)
        this.availabilityIndicator = itemView.findViewById(R.id.availabilityIndicator)
        this.selectionManager = selectionManager
    }

    /**
     * Rebuilds the whole cell for the given day, because a recycled holder keeps the colors and
     * backgrounds of the day it showed before.
     */
    fun bind(dayExtraInfo: SimpleDayExtraInfo) {
        this.dayLeaveExtraInfo = dayExtraInfo
        squareDay.text = dayExtraInfo.day.dayNumber.toString()
        // The month abbreviation appears only on the first day of a month; other days use
        // INVISIBLE, so the label keeps its space and every cell keeps the same layout.
        if (squareDay.text == "1") {
            monthName.visibility = View.VISIBLE
            monthName.text = DataUtil.getMonthNameInMMMFormat(dayExtraInfo.day.calendar.time)
        } else {
            monthName.visibility = View.INVISIBLE
        }

        extraInfo.visibility = View.INVISIBLE
        availabilityIndicator.visibility = View.INVISIBLE
        // && binds tighter than ||, so a day is greyed when it is unavailable, or when it is past
        // and not today; for example, a past day that is today keeps mainBodyText.
        if (!dayExtraInfo.available || dayExtraInfo.day.isInPast && !dayExtraInfo.day.current) {
            this.squareDay.setTextColor(ContextCompat.getColor(context, R.color.cardHighlights))
        } else {
            this.squareDay.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
        }

        // Runs after the availability check, so today's number always ends in appBackground color
        // on top of the current-day marker.
        if (dayExtraInfo.day.current) {
            this.squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
            currentDayBackground.visibility = View.VISIBLE
        } else {
            currentDayBackground.visibility = View.INVISIBLE
        }

        // This is null when selectionManager is null, so neither range-hint branch below runs in
        // that case.
        val isSelected = (selectionManager?.isDaySelected(dayExtraInfo.day))

        // In range mode a selected past day is still drawn unselected; the plain manager draws any
        // selected day.
        if (selectionManager is SimpleRangeSelectionManager) {

            if (isSelected == true && !dayExtraInfo.day.isInPast) {
                select(dayExtraInfo.day)
            } else {
                unselect(dayExtraInfo.day)
            }
        } else {

            if (isSelected == true) {
                select(dayExtraInfo.day)
            } else {
                unselect(dayExtraInfo.day)
            }
        }

        // Explicit casts are needed because selectionManager is a mutable property, so Kotlin
        // cannot smart-cast it; days and tempDay both null is treated as no range begun.
        if (selectionManager is SimpleRangeSelectionManager
            && isSelected == false
            && (selectionManager as SimpleRangeSelectionManager).days == null
            && (selectionManager as SimpleRangeSelectionManager).tempDay == null
        ) {
            // Every unselected cell first gets cardBackground, which replaces what unselect set; a
            // future day that matches a start date is then repainted in appBackground.
            val begDates = dataProviderCallback.getStartDates()
            val unselectableBackground = context.getDrawable(R.drawable.leave_calendar_cell_shape)
            unselectableBackground?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.cardBackground
                ), PorterDuff.Mode.SRC_ATOP

            )
            cellContainer.background = unselectableBackground
            if (begDates != null && begDates.isNotEmpty()) {
                // The day's date with its time removed is compared by equality with each parsed
                // start string, and the first match ends the loop.
                val dateWithOutTime = DataUtil.getDateWithoutTimePortion(dayExtraInfo.day.calendar.time)
                for (date in begDates) {
                    if (dateWithOutTime == DataUtil.getDateFromString(date) && !dayExtraInfo.day.isInPast) {
                        val unAvailableBackground =
                            context.getDrawable(R.drawable.leave_calendar_cell_shape)
                        unAvailableBackground?.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.appBackground
                            )
                            , PorterDuff.Mode.SRC_ATOP
                        )
                        cellContainer.background = unAvailableBackground
                        break
                    }

                }
            }
        } else if ((selectionManager is SimpleRangeSelectionManager) && isSelected == false
            && ((selectionManager as SimpleRangeSelectionManager).days != null || ((selectionManager as SimpleRangeSelectionManager).tempDay != null))
        ) {
            val endDates = dataProviderCallback.getEndDates()
            val backgroundDrawable = context.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.cardBackground
                ), PorterDuff.Mode.SRC_ATOP
            )
            cellContainer.background = backgroundDrawable
            if (endDates != null && endDates.isNotEmpty()) {
                val dateWithOutTime =
                    DataUtil.getDateWithoutTimePortion(dayExtraInfo.day.calendar.time)
                for (date in endDates) {
                    if (dateWithOutTime == DataUtil.getDateFromString(date)) {
                        val unAvailableBackground =
                            context.getDrawable(R.drawable.leave_calendar_cell_shape)
                        unAvailableBackground?.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.appBackground
                            )
                            , PorterDuff.Mode.SRC_ATOP
                        )
                        cellContainer.background = unAvailableBackground
                        break
                    }

                }
            }
        }
    }

    /**
     * Range mode asks the manager whether the day starts, ends or lies inside the range; the plain
     * mode always uses SINGLE_DAY.
     */
    private fun select(day: Day) {
        val selectionState =
            if (selectionManager is SimpleRangeSelectionManager) {
                (selectionManager as SimpleRangeSelectionManager).getSelectedState(day)
            } else {
                SelectionState.SINGLE_DAY
            }
        setSelectedBackground(selectionState, day)
    }

    /**
     * When the computed state differs from the one stored on the Day, a day already drawn as
     * SINGLE_DAY only records the state and tints; every other case goes through the full repaint.
     * An unchanged state is handed to setViewSelection.
     */
    private fun setSelectedBackground(selectionState: SelectionState, day: Day) {
        if (day.selectionState != selectionState) {
            if (day.isSelectionDrawn) {
                when (selectionState) {
                    SelectionState.SINGLE_DAY -> {
                        // This path skips setSelectionColors, so text colors stay as set earlier
                        // in bind, and outside range mode the background is left as it was.
                        day.selectionState = SelectionState.SINGLE_DAY
                        if (selectionManager is SimpleRangeSelectionManager) {
                            val backgroundDrawable =
                                context.getDrawable(R.drawable.leave_calendar_cell_shape)
                            backgroundDrawable?.setColorFilter(
                                ContextCompat.getColor(
                                    context,
                                    R.color.daySelected
                                ), PorterDuff.Mode.SRC_ATOP
                            )
                            cellContainer.background = backgroundDrawable
                        }
                    }
                    SelectionState.START_RANGE_DAY -> {
                        setViewSelectionForSelectionNotDrawed(day, SelectionState.START_RANGE_DAY)
                    }
                    SelectionState.END_RANGE_DAY -> {
                        setViewSelectionForSelectionNotDrawed(day, SelectionState.END_RANGE_DAY)
                    }
                    else -> {
                        setViewSelectionForSelectionNotDrawed(day, selectionState)
                    }
                }
            } else {
                setViewSelectionForSelectionNotDrawed(day, selectionState)
            }
        } else {
            setViewSelection(day, selectionState)
        }
    }

    /**
     * Set background to show that it is selected.
     * 1. Apply background.
     * 2. Change color of selected item.
     * 3. Set these values to day object.
     */
    private fun setViewSelection(day: Day, selectionState: SelectionState) {
        when {
            selectionState === SelectionState.RANGE_DAY -> {
                setViewSelectionForSelectionNotDrawed(day, selectionState)
                return
            }
            day.isSelectionDrawn -> {
                day.selectionState = selectionState
                // The daySelected tint is replaced by setSelectionColors at the end of this
                // method, so the visible fill is calendarSelectionCellColor.
                val backgroundDrawable = context.getDrawable(R.drawable.leave_calendar_cell_shape)
                backgroundDrawable?.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.daySelected
                    ), PorterDuff.Mode.SRC_ATOP
                )
                cellContainer.background = backgroundDrawable
            }
            else -> {
                setViewSelectionForSelectionNotDrawed(day, selectionState)
            }
        }
        setSelectionColors()
    }

    /**
     * Sets the final selected look: a calendarSelectionCellColor fill, with the text and month
     * label in appBackground color.
     */
    private fun setSelectionColors() {
        val backgroundDrawable = context.getDrawable(R.drawable.leave_calendar_cell_shape)
        backgroundDrawable?.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.calendarSelectionCellColor
            ), PorterDuff.Mode.SRC_ATOP
        )
        cellContainer.background = backgroundDrawable

        extraInfo.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
        monthName.setTextColor(ContextCompat.getColor(context, R.color.appBackground))

        // On today the colors invert: the digit takes the selection color and the current-day
        // marker is tinted appBackground, so today stays marked while selected.
        if (dayLeaveExtraInfo?.day?.current == true) {
            this.squareDay.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.calendarSelectionCellColor
                )
            )
            val currentDayBg = context.getDrawable(R.drawable.calendarcurrentday)
            currentDayBg?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.appBackground
                ), PorterDuff.Mode.SRC_ATOP
            )
            currentDayBackground.setImageDrawable(currentDayBg)

            this.currentDayBackground.visibility = View.VISIBLE
        } else {
            this.squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
            this.currentDayBackground.visibility = View.INVISIBLE
        }
    }

    /**
     * Paints the cell and then marks the Day as drawn with the given state, so later binds of the
     * same Day take the already-drawn branches in setSelectedBackground and setViewSelection.
     */
    private fun setViewSelectionForSelectionNotDrawed(day: Day, selectionState: SelectionState) {
        val backgroundDrawable = context.getDrawable(R.drawable.leave_calendar_cell_shape)
        backgroundDrawable?.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.daySelected
            ), PorterDuff.Mode.SRC_ATOP
        )
        // setSelectionColors then overwrites this background, so the daySelected tint is not the
        // visible result.
        cellContainer.background = backgroundDrawable

        setSelectionColors()
        day.selectionState = selectionState
        day.isSelectionDrawn = true
    }

    /**
     * Clearing isSelectionDrawn, isSelected and selectionState makes the next select treat the day
     * as never drawn and repaint it in full.
     */
    private fun unselect(day: Day) {
        day.isSelectionDrawn = false
        day.isSelected = false
        day.selectionState = null
        // The override keeps the default value of previous from the base declaration, so this call
        // without an argument compiles.
        deselect()
    }


    /**
     * The previous argument is ignored, and the cardBackground set here is replaced by
     * setUnselectColors.
     */
    override fun deselect(previous: Boolean?) {
        val backgroundDrawable = context.getDrawable(R.drawable.leave_calendar_cell_shape)
        backgroundDrawable?.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.cardBackground
            ), PorterDuff.Mode.SRC_ATOP
        )
        cellContainer.background = backgroundDrawable
        setUnselectColors()
    }

    /**
     * Restores the unselected look and picks the background from the stored day info, not from the
     * selection manager.
     */
    override fun setUnselectColors() {
        extraInfo.setTextColor(ContextCompat.getColor(context, R.color.idleTabNameAndIcon))
        monthName.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
        // On today the marker stays visible but is tinted secondaryBodyText, which differs from
        // the appBackground tint used while selected.
        if (dayLeaveExtraInfo?.day?.current == true) {
            this.squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
            val currentDayBg = context.getDrawable(R.drawable.calendarcurrentday)
            currentDayBg?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.secondaryBodyText
                ), PorterDuff.Mode.SRC_ATOP
            )
            currentDayBackground.setImageDrawable(currentDayBg)

            this.currentDayBackground.visibility = View.VISIBLE
        } else {
            this.squareDay.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
            this.currentDayBackground.visibility = View.INVISIBLE
        }

        // Only an available day that is not in the past gets appBackground; unavailable or past
        // days, or a holder whose bind has not yet run, get cardBackground.
        if (dayLeaveExtraInfo != null
            && dayLeaveExtraInfo?.available == true
            && dayLeaveExtraInfo?.day?.isInPast == false
        ) {

            val backgroundDrawable = context.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.appBackground
                ), PorterDuff.Mode.SRC_ATOP
            )
            cellContainer.background = backgroundDrawable
        } else {
            val backgroundDrawable = context.getDrawable(R.drawable.leave_calendar_cell_shape)
            backgroundDrawable?.setColorFilter(
                ContextCompat.getColor(
                    context,
                    R.color.cardBackground
                ), PorterDuff.Mode.SRC_ATOP
            )
            cellContainer.background = backgroundDrawable
        }
    }
}
