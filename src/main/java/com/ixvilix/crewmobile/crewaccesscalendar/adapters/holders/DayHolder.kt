/*
 * Binds one calendar day cell in a RecyclerView: the day number, month label, activity icon,
 * pairing line, today marker, and the selection or possible-end-date highlight. bind is the entry
 * point. It stores the DayExtraInfo, draws the fixed parts, asks the application-wide selection
 * manager whether the day is selected, and then calls select or unselect. select picks a
 * SelectionState and paints the cell through setSelectedBackground, writing selection flags back
 * onto the Day so that a later bind can tell whether the highlight is already drawn. unselect
 * clears those flags and calls deselect, which restores the default background and then calls
 * setUnselectColors to repaint the text, today marker, icon and pairing line. For a DayLeaveHolder
 * instance, bind skips the drawing and applies only the unpublished background rule at its end.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.models.DayExtraInfo
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionState
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SinglePairingSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SingleSelectionManager
import com.ixvilix.crewmobile.leavecrewaccesscalendar.adapters.DayLeaveHolder
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapTempDaysStorage
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Calendar

/**
 * The selectionManager argument lasts only until the first bind of a holder that is not a
 * DayLeaveHolder, which replaces it with the application's calendarSelectionManager.
 */
open class DayHolder(itemView: View, context: Context, selectionManager: BaseSelectionManager) : RecyclerView.ViewHolder(itemView) {
    open lateinit var cellContainer: ConstraintLayout
    open lateinit var extraInfo: TextView
    open lateinit var monthName: TextView
    open lateinit var squareDay: TextView
    open lateinit var currentDayBackground: ImageView
    open lateinit var context: Context
    /**
     * These four views are optional in the layout. When an id is missing or has another type they
     * stay null, and every use below goes through a safe call.
     */
    private var icon: SparkFontTextView? = null
    private var genericActivityIcon: ImageView? = null
    private var pairingLine: View? = null
    private var pairingSplitter: View? = null
    /**
     * Holds a color resource id, not a resolved color. bind switches it between
     * unpublished_calendar_cell and appBackground, and deselect and the end of bind resolve it
     * with ContextCompat.getColor.
     */
    private var defaultBackgroundColor = R.color.appBackground

    open var selectionManager : BaseSelectionManager? = null

    /**
     * Written only by bind. deselect, setUnselectColors and setSelectionColors read it, and
     * setUnselectColors ends with !!, so bind must run before any deselect or unselect on this
     * holder.
     */
    var dayExtraInfo: DayExtraInfo? = null
        private set

    init {
        this.context = context
        cellContainer = itemView.findViewById<View>(R.id.container) as ConstraintLayout
        monthName = itemView.findViewById<View>(R.id.month) as TextView
        squareDay = itemView.findViewById<View>(R.id.squareDay) as TextView
        currentDayBackground = itemView.findViewById(R.id.currentDayBackground)
        try {
            // as? turns a view of another type into null instead of throwing.
            icon = itemView.findViewById<View>(R.id.icon) as? SparkFontTextView
            genericActivityIcon = itemView.findViewById<View>(R.id.generic_activity_icon) as? ImageView
            pairingLine = itemView.findViewById<View>(R.id.pairingIndicator)
            pairingSplitter = itemView.findViewById<View>(R.id.pairingSplitter)
        } catch (e: TypeCastException) {
        }
        extraInfo = itemView.findViewById<View>(R.id.info) as TextView
        this.selectionManager = selectionManager
    }

    enum class PairingLineType {
        CLOSED_PAIRING, OPEN_PAIRING, OPEN_START, OPEN_END, HALF_LINE_SQUARE_START, HALF_LINE_SQUARE_END
    }

    fun bind(dayExtraInfo:  DayExtraInfo) {
        this.dayExtraInfo = dayExtraInfo
        if (dayExtraInfo.isUnpublished) {
            defaultBackgroundColor = R.color.unpublished_calendar_cell
        } else if (!dayExtraInfo.isUnpublished) {
            defaultBackgroundColor = R.color.appBackground
        }
        // For a DayLeaveHolder everything up to the final unpublished check is skipped, including
        // the replacement of selectionManager.
        if (this !is DayLeaveHolder) {
            val app = context.applicationContext as CrewMobileApplication
            // Replaced on every bind, so the mode checks below follow the application's current
            // manager, not the constructor argument.
            this.selectionManager = app.calendarSelectionManager

            squareDay.text = dayExtraInfo.day.dayNumber.toString()
            monthName.text = DataUtil.getMonthNameInMMMFormat(dayExtraInfo.day.calendar.time)
            // On the 1st, the number cell shows the number followed by the month name in bold, and
            // the separate month label is removed from layout with GONE. On other days the label
            // is INVISIBLE, so it still takes its space.
            if (squareDay.text == "1") {
                val text = dayExtraInfo.day.dayNumber.toString() + " " + DataUtil.getMonthNameInMMMFormat(dayExtraInfo.day.calendar.time)
                squareDay.text = text
                squareDay.setTypeface(null, Typeface.BOLD)
                monthName.visibility = View.GONE
            } else {
                squareDay.setTypeface(null, Typeface.NORMAL)
                monthName.visibility = View.INVISIBLE
            }
            extraInfo.text = dayExtraInfo.info
            setIcons(dayExtraInfo)
            setPairingLine(dayExtraInfo)
            if (dayExtraInfo.day.isInPast && !dayExtraInfo.day.current) {
                squareDay.setTextColor(ContextCompat.getColor(context, R.color.dividerLine))
            } else {
                squareDay.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
            }
            // Any day of the current calendar month and year gets a red number whether past or
            // not. Otherwise past days that are not today are grey, and the rest use the body text
            // color. This overrides the color set just above.
            if (dayExtraInfo.day.calendar[Calendar.MONTH] == Calendar.getInstance()[Calendar.MONTH] && dayExtraInfo.day.calendar[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR]) {
                squareDay.setTextColor(ContextCompat.getColor(context, R.color.textBrightRed))
            } else if (dayExtraInfo.day.isInPast && !dayExtraInfo.day.current) {
                squareDay.setTextColor(ContextCompat.getColor(context, R.color.dividerLine))
            } else {
                squareDay.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
            }
            // Today gets a marker. On days other than the 1st it is a 58 by 58 pixel view (layout
            // params are in pixels) with the round calendarcurrentday background and the number in
            // appBackground. On the 1st the view is sized 0 by 0, given the pill drawable, and the
            // number stays red.
            if (dayExtraInfo.day.current) {
                if (null == dayExtraInfo.day.dayNumber || dayExtraInfo.day.dayNumber != 1)
                {
                    currentDayBackground.layoutParams.height = 58
                    currentDayBackground.layoutParams.width = 58
                    currentDayBackground.requestLayout()
                    currentDayBackground.background = ContextCompat.getDrawable(context, R.drawable.calendarcurrentday)
                    squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
                }
                else
                {
                    currentDayBackground.layoutParams.height = 0
                    currentDayBackground.layoutParams.width = 0
                    currentDayBackground.requestLayout()
                    currentDayBackground.background = ContextCompat.getDrawable(context, R.drawable.calendarcurrentday_pill)
                    squareDay.setTextColor(ContextCompat.getColor(context, R.color.textBrightRed))
                }
                currentDayBackground.visibility = View.VISIBLE
            } else {
                currentDayBackground.visibility = View.INVISIBLE
            }
            // A day counts as selected if the manager reports it or if the Day itself is flagged
            // as part of a selected pairing.
            val isSelected = selectionManager?.isDaySelected(dayExtraInfo.day) == true
                    || dayExtraInfo.day.selectedAsPairing
            when (selectionManager) {
            is RangeSelectionManager -> {
                // In range mode a past day is never drawn as selected, even when the manager
                // reports it as selected.
                if (isSelected && !dayExtraInfo.day.isInPast) {
                    select(dayExtraInfo)
                } else {
                    unselect(dayExtraInfo)
                }
            }
            is SingleSelectionManager -> {
                if (isSelected) {
                    select(dayExtraInfo)
                } else {
                    unselect(dayExtraInfo)
                }
            }
            else -> {
                if (isSelected) {
                    select(dayExtraInfo)
                } else {
                    unselect(dayExtraInfo)
                }
            }
        }
            // Unselected days in range mode are shaded against a list of dates. With no days and
            // no tempDay the list is dutySwapStartDates; once either exists it is
            // temporaryEndDatesForSelectedDate. A day whose time-stripped date equals an entry
            // gets appBackground, any other day gets possibleEndDate, and a null or empty list
            // shades every unselected day. Example: if the list holds only the 5th, the 5th stays
            // plain and the 4th and 6th are shaded.
            if (selectionManager is RangeSelectionManager && !isSelected) {
                if ((selectionManager as RangeSelectionManager).days == null && (selectionManager as RangeSelectionManager).tempDay == null) {
                    val filteredEndDates =
                        DutySwapTempDaysStorage.dutySwapStartDates

                    if (filteredEndDates != null && !filteredEndDates.isEmpty()) {
                        var isDate = false
                        for (filtered in filteredEndDates) {
                            if (DataUtil.getDateWithoutTimePortion(dayExtraInfo.day.calendar.time) == filtered) {
                                cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.appBackground))
                                isDate = true
                                break
                            }
                        }
                        if (!isDate) {
                            cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.possibleEndDate))
                        }
                    } else {
                        cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.possibleEndDate))
                    }
                } else if ((selectionManager as RangeSelectionManager).days != null || (selectionManager as RangeSelectionManager).tempDay != null) {
                    val filteredEndDates =
                        DutySwapTempDaysStorage.temporaryEndDatesForSelectedDate
                    if (filteredEndDates != null && !filteredEndDates.isEmpty()) {
                        var isDate = false
                        for (filtered in filteredEndDates) {
                            if (DataUtil.getDateWithoutTimePortion(dayExtraInfo.day.calendar.time) == filtered) {
                                cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.appBackground))
                                isDate = true
                                break
                            }
                        }
                        if (!isDate) {
                            cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.possibleEndDate))
                        }
                    } else {
                        cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.possibleEndDate))
                    }
                }
            }
        }
        // Runs for every holder, DayLeaveHolder included. It puts the unpublished color back on
        // unpublished days that are not selected, overriding any end-date shading above.
        // day.selected is set by setViewSelectionForSelectionNotDrawed and cleared by unselect.
        if (dayExtraInfo.isUnpublished && !dayExtraInfo.day.selected) {
            cellContainer.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor))
        }
    }

    /**
     * When b is given it decides the unpublished flag instead of dayExtraInfo, and if both are
     * missing the day counts as published. The container and splitter get defaultBackgroundColor
     * as bind last set it.
     */
    open fun deselect(b: Boolean? = null){
        val isUnpublished = b ?: dayExtraInfo?.isUnpublished ?: false

        if (isUnpublished) {
            cellContainer.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor))
            pairingSplitter?.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor))
        } else {
            cellContainer.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor))
            pairingSplitter?.setBackgroundColor(ContextCompat.getColor(context, defaultBackgroundColor))
        }
        setUnselectColors()
    }

    /**
     * Restores the unselected look after setSelectionColors switched the text to appBackground.
     * The info text returns to the body color, and the month label is red only in the current
     * month and year. Today's marker returns to its tinted image, and the icon and pairing line
     * are redrawn from dayExtraInfo.
     */
    open fun setUnselectColors() {
        extraInfo.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
        if (dayExtraInfo?.day?.calendar?.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
            if (dayExtraInfo?.day?.calendar?.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                monthName.setTextColor(ContextCompat.getColor(context, R.color.textBrightRed))
            } else {
                monthName.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
            }
        } else {
            monthName.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
        }
        // For today, the marker image is calendarcurrentday tinted secondaryBodyText, and the
        // number ends in appBackground; a 1st of the current month keeps its red "1 MMM" label.
        if (dayExtraInfo != null && dayExtraInfo!!.day != null) {
            if (dayExtraInfo!!.day.current) {
                if (null == dayExtraInfo!!.day.dayNumber || dayExtraInfo!!.day.dayNumber != 1 ||
                    (dayExtraInfo!!.day.calendar[Calendar.MONTH] != Calendar.getInstance()[Calendar.MONTH] ||
                            dayExtraInfo!!.day.calendar[Calendar.YEAR] != Calendar.getInstance()[Calendar.YEAR]))
                {
                    squareDay.setTextColor(ContextCompat.getColor(context, R.color.appBackground))
                }
                else
                {
                    squareDay.setTextColor(ContextCompat.getColor(context, R.color.textBrightRed))
                }
                // bind set the marker as the view background, while this sets a tinted image
                // drawable on top and leaves the background as it was. SRC_ATOP recolors only the
                // drawable's opaque pixels.
                val myDrawable = context.getDrawable(R.drawable.calendarcurrentday)
                myDrawable?.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.secondaryBodyText
                    ), PorterDuff.Mode.SRC_ATOP
                )
                currentDayBackground.setImageDrawable(myDrawable)
                currentDayBackground.visibility = View.VISIBLE
            } else {
                // More than two characters means the "1 MMM" label of the 1st. A two-digit number
                // such as "31" has length 2. That label is red only in the current month and year.
                // Other past days are grey.
                if (squareDay.text.length > 2 && (dayExtraInfo!!.day.calendar[Calendar.MONTH] == Calendar.getInstance()[Calendar.MONTH]) && (dayExtraInfo!!.day.calendar[Calendar.YEAR] == Calendar.getInstance()[Calendar.YEAR])) {
                    squareDay.setTextColor(ContextCompat.getColor(context, R.color.textBrightRed))
                } else if (dayExtraInfo!!.day.isInPast) {
                    squareDay.setTextColor(ContextCompat.getColor(context, R.color.dividerLine))
                } else {
                    squareDay.setTextColor(ContextCompat.getColor(context, R.color.mainBodyText))
                }
                currentDayBackground.visibility = View.INVISIBLE
            }
        }
        // For known activity types setIcons sets the icon color again, undoing the color from
        // setSelectionColors. setPairingLine may assign a new pairing drawable in place of the one
        // setSelectionColors tinted.
        setIcons(dayExtraInfo!!)
        setPairingLine(dayExtraInfo!!)
    }

    /**
     * The font is reset to spark_iconfont first because the TRAINING branch switches to
     * special_icon, and a reused holder would otherwise keep that font. Each listed activityType
     * sets a glyph and color and returns early. GENERIC hides both icon views, and a null or
     * unlisted type reaches the end, which does the same.
     */
    protected fun setIcons(dayExtraInfo: DayExtraInfo) {
        icon?.setCustomFont("spark_iconfont")
        genericActivityIcon?.visibility = View.GONE
        icon?.visibility = View.VISIBLE
        when (dayExtraInfo.activityType) {
            "TRAVEL" -> {
                icon?.text = context.getString(R.string.suitcase)
                icon?.setTextColor(ContextCompat.getColor(context, R.color.groundTravelActivity))
                return
            }
            "GROUND" -> {
                icon?.text = context.getString(R.string.flag)
                icon?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.groundTravelActivity
                    )
                )
                return
            }
            "HOTEL" -> {
                icon?.text = context.getString(R.string.hotel_bed)
                icon?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.transportHotelActivity
                    )
                )
                return
            }
            "FLY" -> {
                icon?.text = context.getString(R.string.airplane)
                icon?.setTextColor(ContextCompat.getColor(context, R.color.flightActivity))
                return
            }
            "FLY_DEADHEAD" -> {
                icon?.text = context.getString(R.string.airplane)
                icon?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.deadheadOtheAirlineTravelActivity
                    )
                )
                return
            }
            "STAND_BY" -> {
                icon?.text = context.getString(R.string.clock)
                icon?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.standbyReserveActivity
                    )
                )
                return
            }
            "FLY_TRAINING" -> {
                icon?.text = context.getString(R.string.airplane)
                icon?.setTextColor(ContextCompat.getColor(context, R.color.trainingActivity))
                return
            }
            "TRAINING" -> {
                icon?.setCustomFont("special_icon")
                icon?.text = context.getString(R.string.education)
                icon?.setTextColor(ContextCompat.getColor(context, R.color.trainingActivity))
                return
            }
            "OFF" -> {
                icon?.text = context.getString(R.string.star)
                icon?.setTextColor(ContextCompat.getColor(context, R.color.offLeaveActivity))
                return
            }
            "OAT" -> {
                icon?.text = context.getString(R.string.airplane)
                icon?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.deadheadOtheAirlineTravelActivity
                    )
                )
                return
            }
            "LEAVE" -> {
                icon?.text = context.getString(R.string.calendar_star)
                icon?.setTextColor(ContextCompat.getColor(context, R.color.offLeaveActivity))
                return
            }
            "TRANSPORT" -> {
                icon?.text = context.getString(R.string.bus)
                icon?.setTextColor(ContextCompat.getColor(context, R.color.transportHotelActivity))
                return
            }
            "REPORT" -> {
                icon?.text = context.getString(R.string.sign_in)
                icon?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.reportReleaseActivity
                    )
                )
                return
            }
            "RELEASE" -> {
                icon?.text = context.getString(R.string.sign_out)
                icon?.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.reportReleaseActivity
                    )
                )
                return
            }
            "GENERIC" -> {
                icon?.visibility = View.INVISIBLE
                genericActivityIcon?.visibility = View.INVISIBLE
                return
            }
        }
        genericActivityIcon?.visibility = View.INVISIBLE
        icon?.visibility = View.INVISIBLE
    }

    /**
     * The line is considered when this day, the previous day or the next day has any pairing id.
     * For GENERIC, OFF and LEAVE the line is hidden and the splitter removed. A day carrying two
     * or more pairing ids shows the splitter. getTypeOfPairingLine chooses the shape, and both
     * HALF_LINE types reuse the square start and end drawables.
     */
    private fun setPairingLine(info: DayExtraInfo) {
        if (info.pairingId.isNotEmpty() || info.prevPairingId.isNotEmpty() || info.nextPairingId.isNotEmpty()) {
            if (info.activityType == "GENERIC" || info.activityType == "OFF" ||
                    info.activityType == "LEAVE") {
                pairingSplitter?.visibility = View.GONE
                pairingLine?.visibility = View.INVISIBLE
                return
            }
            pairingLine?.visibility = View.VISIBLE
            if (info.pairingId.size > 1) {
                pairingSplitter?.visibility = View.VISIBLE
            } else {
                pairingSplitter?.visibility = View.GONE
            }
            when (getTypeOfPairingLine(info)) {
                PairingLineType.CLOSED_PAIRING -> pairingLine?.background = ContextCompat.getDrawable(context, R.drawable.pairing_line_round)
                PairingLineType.OPEN_PAIRING -> pairingLine?.background = ContextCompat.getDrawable(context, R.drawable.pairing_line)
                PairingLineType.OPEN_START -> pairingLine?.background = ContextCompat.getDrawable(context, R.drawable.pairing_line_square_start)
                PairingLineType.OPEN_END -> pairingLine?.background = ContextCompat.getDrawable(context, R.drawable.pairing_line_square_end)
                PairingLineType.HALF_LINE_SQUARE_START -> pairingLine?.background = ContextCompat.getDrawable(context, R.drawable.pairing_line_square_start)
                PairingLineType.HALF_LINE_SQUARE_END -> pairingLine?.background = ContextCompat.getDrawable(context, R.drawable.pairing_line_square_end)
            }
            return
        }
        pairingSplitter?.visibility = View.GONE
        pairingLine?.visibility = View.INVISIBLE
    }

    /**
     * prevDay and nextDay record whether any of this day's pairing ids also appears on the
     * previous or next day. Example: pairingId [A], prevPairingId [A] and nextPairingId [B] give
     * prevDay true and nextDay false, so the result is OPEN_START. An empty pairingId leaves both
     * false and, with blocked false, yields CLOSED_PAIRING, the round line.
     */
    private fun getTypeOfPairingLine(info: DayExtraInfo): PairingLineType {
        var prevDay = false
        var nextDay = false
        var blocked = false
        if (!info.pairingId.isEmpty()) {
            if (info.pairingId.size == 1) {
                for (prevPairing in info.prevPairingId) {
                    if (prevPairing == info.pairingId[0]) prevDay = true
                }
                for (nextPairing in info.nextPairingId) {
                    if (nextPairing == info.pairingId[0]) nextDay = true
                }
                // blocked can only be set when there is exactly one pairing id, the info text is
                // an empty string (null does not count), and the activity type is null or empty.
                if (info.info?.isEmpty() == true && (info.activityType.isNullOrEmpty())) blocked = true
            } else {
                for (pairingId in info.pairingId) {
                    for (prevPairing in info.prevPairingId) {
                        if (prevPairing == pairingId) prevDay = true
                    }
                    for (nextPairing in info.nextPairingId) {
                        if (nextPairing == pairingId) nextDay = true
                    }
                }
            }
        }
        // A blocked day that continues on both sides stays OPEN_PAIRING. Otherwise an empty or
        // null prevActType gives HALF_LINE_SQUARE_END and a non-empty one gives
        // HALF_LINE_SQUARE_START, whatever prevDay and nextDay are.
        if (blocked) {
            if (nextDay && prevDay) {
                return PairingLineType.OPEN_PAIRING
            }
            return if (info.prevActType.isNullOrEmpty()) {
                PairingLineType.HALF_LINE_SQUARE_END
            } else PairingLineType.HALF_LINE_SQUARE_START
        }
        if (nextDay && prevDay) {
            return PairingLineType.OPEN_PAIRING
        } else if (!nextDay && prevDay) {
            return PairingLineType.OPEN_START
        } else if (nextDay && !prevDay) {
            return PairingLineType.OPEN_END
        }
        return PairingLineType.CLOSED_PAIRING
    }

    /**
     * Range mode asks the manager for the day's position in the range. Single and single-pairing
     * modes use fixed states, and any other manager, or none, gives null.
     */
    private fun select(info: DayExtraInfo) {
        val selectionState = when (selectionManager) {
            is RangeSelectionManager ->
                (selectionManager as RangeSelectionManager).getSelectedState(info.day)
            is SingleSelectionManager ->
                SelectionState.SINGLE_DAY
            is SinglePairingSelectionManager ->
                SelectionState.SINGLE_PAIRING_DAY

            else -> (selectionManager as? RangeSelectionManager)?.getSelectedState(info.day)
        }

        setSelectedBackground(selectionState, info.day, info.isUnpublished)
    }

    /**
     * Compares the newly computed state with the one stored on the Day by an earlier draw. If the
     * state changed and the cell was drawn before, SINGLE_DAY and SINGLE_PAIRING_DAY only store
     * the new state and apply daySelected when the manager type matches, without calling
     * setSelectionColors. Every other changed case goes through the full draw. An unchanged state
     * goes to setViewSelection.
     */
    private fun setSelectedBackground(selectionState: SelectionState?, day: Day, isUnpublished: Boolean) {
        if (day.selectionState != selectionState) {
            if (day.isSelectionDrawn) {
                when(selectionState){
                    SelectionState.SINGLE_DAY -> {
                        day.selectionState = SelectionState.SINGLE_DAY
                        if (selectionManager is RangeSelectionManager){
                            cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.daySelected))
                        }

                    }
                    SelectionState.SINGLE_PAIRING_DAY -> {
                        day.selectionState = SelectionState.SINGLE_PAIRING_DAY
                        if (selectionManager is SinglePairingSelectionManager){
                            cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.daySelected))
                        }
                    }

                    SelectionState.START_RANGE_DAY -> {
                        setViewSelectionForSelectionNotDrawed(day, SelectionState.START_RANGE_DAY)
                    }

                    SelectionState.END_RANGE_DAY -> {
                        setViewSelectionForSelectionNotDrawed(day, SelectionState.END_RANGE_DAY)
                    }

                    else -> setViewSelectionForSelectionNotDrawed(day, selectionState)
                }
            }else {
                setViewSelectionForSelectionNotDrawed(day, selectionState)
            }
        } else {
            setViewSelection(day, selectionState)
        }
    }

    /**
     * RANGE_DAY is always redrawn in full. Otherwise a drawn cell gets daySelected, which
     * setSelectionColors at the end replaces with the selection cell color. On the not-drawn path
     * setSelectionColors therefore runs twice.
     */
    private fun setViewSelection(day: Day, selectionState: SelectionState?) {
        if (selectionState == SelectionState.RANGE_DAY) {
            setViewSelectionForSelectionNotDrawed(day, selectionState)
            return
        }
        if (day.isSelectionDrawn) {
            day.selectionState = selectionState
            cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.daySelected))
        } else {
            setViewSelectionForSelectionNotDrawed(day, selectionState)
        }
        setSelectionColors()
    }

    /**
     * The daySelected color is replaced at once by setSelectionColors. The flags written to the
     * Day afterwards let setSelectedBackground and the unpublished check in bind treat the cell as
     * drawn and selected on the next pass.
     */
    private fun setViewSelectionForSelectionNotDrawed(day: Day, selectionState: SelectionState?) {
        cellContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.daySelected))
        setSelectionColors()
        day.selectionState = selectionState
        day.selected = true
        day.isSelectionDrawn = true
    }

    private fun setSelectionColors() {
        // Days selected as part of a pairing get their own cell color; all other selected days get
        // calendarSelectionCellColor.
        val isSelectedAsPairing = dayExtraInfo?.day?.selectedAsPairing ?: false
        if (isSelectedAsPairing) {
            cellContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.calendarSelectionPairingCellColor
                )
            )
        } else {
            cellContainer.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.calendarSelectionCellColor
                )
            )
        }
        icon?.setTextColor(ContextCompat.getColor(context, R.color.appBackground))

        extraInfo.setTextColor(ContextCompat.getColor(context, R.color.appBackground))

        monthName.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.appBackground
            )
        )
        pairingSplitter?.setBackgroundColor(ContextCompat.getColor(context, R.color.calendarSelectionCellColor))
        val isCurrent = dayExtraInfo?.day?.current ?: false

        // On the current day, the number takes the selection cell color over a marker tinted
        // appBackground. The pill is used only on the 1st when the day's month and year match now; otherwise
        // the round marker is used.
        val currentDayDrawable =
        if (isCurrent) {
            squareDay.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.calendarSelectionCellColor
                )
            )
            if (dayExtraInfo?.day?.dayNumber == 1 && dayExtraInfo?.day?.calendar?.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)) {
                if (dayExtraInfo?.day?.calendar?.get(Calendar.YEAR) == Calendar.getInstance()
                        .get(Calendar.YEAR)
                ) context.getDrawable(R.drawable.calendarcurrentday_pill) else context.getDrawable(R.drawable.calendarcurrentday)
            } else {
                context.getDrawable(R.drawable.calendarcurrentday)
            }
        } else {
            squareDay.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.appBackground
                )
            )
            null
        }

        // currentDayDrawable is null for days other than today, so this call does nothing for
        // them.
        currentDayDrawable?.setColorFilter(ContextCompat.getColor(context, R.color.appBackground), PorterDuff.Mode.SRC_ATOP)

        // Only today's image is replaced; on other days the marker view is just hidden.
        if (isCurrent) {
            currentDayBackground.setImageDrawable(currentDayDrawable)
        }
        currentDayBackground.visibility =
        if (isCurrent) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // Tints whatever background setPairingLine last put on the pairing line, with SRC_ATOP so
        // the shape is kept.
        pairingLine?.background?.setColorFilter(
            ContextCompat.getColor(
                context,
                R.color.mainBodyText
            ), PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * Clears every selection flag on the Day so that the next bind and setSelectedBackground start
     * with no drawn selection. It then restores the unselected look using the day's own
     * unpublished flag.
     */
    private fun unselect(info: DayExtraInfo) {
        info.day.isSelectionDrawn = false
        info.day.selected = false
        info.day.selectedAsPairing = false
        info.day.selectionState = null
        deselect(info.isUnpublished)
    }
}
