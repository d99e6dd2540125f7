/*
 * Binds the seven day cells of one calendar week row and turns taps on them into calls on the
 * application's shared calendar selection manager. The secondary constructor stores the week's day
 * info, the row index and the parent CalendarAdapter. Each bind registers its holder in the
 * parent's cellReferences under the pair (row index, day index), so selection managers can reach
 * other cells. On click, the manager is read again from the application, and the branch taken
 * depends on its type: single selection, single pairing selection, or otherwise range selection.
 * For pairings, the adapter marks days that share the selected pairing and works out the span of
 * week rows the pairing covers.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.holders.DayHolder
import com.ixvilix.crewmobile.crewaccesscalendar.models.DayExtraInfo
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SinglePairingSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SingleSelectionManager
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlin.math.abs

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Parameters and locals such as context and selectionManager reuse property names, so shadowing is
 * expected here.
 */
@Suppress("NAME_SHADOWING")
open class DaysAdapter constructor() : RecyclerView.Adapter<DayHolder>(), KoinComponent {

    /**
     * Initializers and the init block run before this body, so selectionManager is already read.
     * If it is null, the adapter keeps an empty list, row 0 and no parent or context.
     */
    constructor(context: Context, days: ArrayList<DayExtraInfo>, weekCellIndex: Int, calendarAdapter: CalendarAdapter) : this() {
        selectionManager?.let {
            this.calendarAdapter = calendarAdapter
            this.weekCellIndex = weekCellIndex
            this.infoList.clear()
            this.infoList.addAll(days)
            this.context = context
        }
    }

    val app: CrewMobileApplication by inject()
    /**
     * Also serves as the divisor in the week-row arithmetic of
     * setPreviousAndAfterDaysAsSelectedPairing.
     */
    private val daysInWeekCount = 7
    private var infoList: ArrayList<DayExtraInfo> = arrayListOf()
    /**
     * Set in init and read again from the application on every click and long click, so a manager
     * replaced in the application takes effect without rebinding.
     */
    var selectionManager: BaseSelectionManager?
    private var calendarAdapter: CalendarAdapter? = null
    private var weekCellIndex: Int = 0

    init {
        selectionManager = app.calendarSelectionManager
    }

    private var context: Context? = null

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getCalendarAdapter(): CalendarAdapter? {
        return calendarAdapter
    }

    fun getWeekCellIndex(): Int {
        return weekCellIndex
    }

    /**
     * Click handlers read the field when they fire, so they use the new index. Entries already in
     * cellReferences keep their old key until the cell is bound again.
     */
    fun updateIndex(weekCellIndex: Int) {
        this.weekCellIndex = weekCellIndex
    }

    override fun getItemCount(): Int {
        return daysInWeekCount
    }

    override fun onBindViewHolder(holder: DayHolder, @SuppressLint("RecyclerView") element: Int) {
        var idx: Int
        var pair: Pair<Int, Int>?

        idx = holder.bindingAdapterPosition
        // The position argument is used until the holder has an adapter position.
        if (idx == RecyclerView.NO_POSITION) {
            idx = element
            pair = Pair(weekCellIndex, idx)
        } else {
            pair = Pair(weekCellIndex, idx)
        }

        // With no day info, nothing is bound or registered, and the holder keeps whatever it
        // showed before.
        if (infoList.size == 0) {
            return
        }

        // Needs at least idx + 1 entries in infoList.
        val info: DayExtraInfo? = infoList[idx]
        if (info!=null) {
            // A day inside the selected pairing is flagged selectedAsPairing unless the manager
            // already counts it as selected.
            if (checkIfDayIsInSelectedPairing(info)) {
                if (selectionManager?.isDaySelected(info.day) == false) {
                    info.day.selectedAsPairing = true
                }
            }
        }

        // Lets the selection managers look this holder up by its row and day coordinates.
        calendarAdapter?.cellReferences?.put(pair, holder)
        info?.let { dayExtraInfo ->
            holder.bind(info)
            holder.itemView.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View) {
                    // Read again at click time, so the branch follows the manager that is current
                    // now.
                    selectionManager = app.calendarSelectionManager
                    if (selectionManager != null) {
                        when (selectionManager) {
                            is SingleSelectionManager -> {
                                // An unselected day is marked and redrawn before toggleDay runs.
                                // An already selected day goes straight to toggleDay.
                                if (! dayExtraInfo.day.selected) {
                                    dayExtraInfo.day.selected = true
                                    notifyItemChanged(idx)
                                }

                                (selectionManager as SingleSelectionManager?)?.toggleDay(dayExtraInfo.day, weekCellIndex, calendarAdapter, idx)
                            }
                            is SinglePairingSelectionManager -> {
                                // The condition reduces to selected and not selectedAsPairing. A
                                // day selected on its own is toggled off directly, while an
                                // unselected day, or one shown only as part of a pairing, starts a
                                // new pairing selection.
                                if (dayExtraInfo.day.selected && !(dayExtraInfo.day.selected && dayExtraInfo.day.selectedAsPairing)) {
                                    selectionManager?.toggleDay(dayExtraInfo.day, weekCellIndex, calendarAdapter, idx)
                                } else {
                                    dayExtraInfo.day.selected = true
                                    // One id becomes a one-element list, several ids are stored as
                                    // they are, and no ids clears the selected pairing.
                                    if (dayExtraInfo.pairingId.size == 1) {
                                        (selectionManager as SinglePairingSelectionManager).selectedPairingId = mutableListOf(dayExtraInfo.pairingId[0])
                                    } else if (dayExtraInfo.pairingId.size > 1) {
                                        setSelectedPairingIds(dayExtraInfo, selectionManager as SinglePairingSelectionManager)
                                    } else {
                                        (selectionManager as SinglePairingSelectionManager).selectedPairingId = null
                                    }
                                    (selectionManager as SinglePairingSelectionManager).toggleDay(dayExtraInfo.day,
                                            weekCellIndex, calendarAdapter, idx, setPreviousAndAfterDaysAsSelectedPairing(dayExtraInfo, idx))
                                }
                            }
                            else -> {
                                // Past days ignore clicks in this branch. toggleDay gets no
                                // CalendarAdapter here, and the cell is redrawn only when the
                                // range manager's days is null after the toggle.
                                if (!dayExtraInfo.day.isInPast) {
                                    selectionManager?.toggleDay(dayExtraInfo.day, weekCellIndex, null, idx)
                                    dayExtraInfo.day.selected = true
                                    if ((selectionManager as RangeSelectionManager).days == null) {
                                        notifyItemChanged(idx)
                                    }
                                }
                            }
                        }
                    }
                }
            }))
            // Only a SingleSelectionManager reacts to a long press. The listener returns true in
            // every case, so the press is consumed.
            holder.itemView.setOnLongClickListener { view ->
                selectionManager = app.calendarSelectionManager
                if (selectionManager != null) {
                    when (selectionManager) {
                        is SingleSelectionManager -> {
                            if (!dayExtraInfo.day.selected) {
                                dayExtraInfo.day.selected = true
                                notifyItemChanged(idx)
                            }
                            (selectionManager as SingleSelectionManager?)?.longClick(dayExtraInfo.day, weekCellIndex, calendarAdapter, idx)
                        }
                    }
                }
                true
            }
        }
    }

    private fun setSelectedPairingIds(info: DayExtraInfo, selectionManager: SinglePairingSelectionManager) {
        selectionManager.selectedPairingId = info.pairingId
    }

    /**
     * A single id matches only the first selected id, and a day with no ids never matches. With
     * several ids, the day needs a non-empty previous or next id list, an id shared with the
     * selection, and some id that also appears in the previous or next list. Example: ids [A, B],
     * selection [A] and previous [B] gives true.
     */
    private fun checkIfDayIsInSelectedPairing(info: DayExtraInfo): Boolean {
        val selectionManager = selectionManager as? SinglePairingSelectionManager
        if (selectionManager == null || selectionManager.selectedPairingId == null) {
            return false
        }
        if (info.pairingId.size == 1) {
            return info.pairingId[0] == selectionManager.selectedPairingId?.get(0)
        } else if (info.pairingId.size > 1) {
            if (info.prevPairingId.isEmpty() && info.nextPairingId.isEmpty()) {
                return false
            }
        }

        if (info.pairingId.size > 1 && (info.prevPairingId.isNotEmpty() || info.nextPairingId.isNotEmpty())) {
            if (info.pairingId.containsAny(selectionManager.selectedPairingId!!)) {
                info.pairingId.forEach {
                    if (info.prevPairingId.contains(it)) {
                        return true
                    }
                    if (info.nextPairingId.contains(it)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns the first and last week rows the pairing spans. A day with both counts zero is
     * widened to one day on each side, and this changes the info object itself.
     */
    private fun setPreviousAndAfterDaysAsSelectedPairing(info: DayExtraInfo, position: Int): Pair<Int, Int> {
        if (info.daysInPairingPriorToDay == 0 && info.daysInPairingAfterDay == 0) {
            info.daysInPairingPriorToDay = 1
            info.daysInPairingAfterDay = 1
        }
        //days prior to this one may fall into an earlier week: find the week index where the pairing starts
        val wPrev = abs((position - info.daysInPairingPriorToDay + 1) / daysInWeekCount)
        // Example: position 1 with 9 prior days gives -8, plus one is -7, and -7 / 7 is -1, so
        // idxPrev is weekCellIndex - 2.
        val idxPrev = if ((position - info.daysInPairingPriorToDay) < 0) weekCellIndex - (wPrev + 1) else weekCellIndex
        //days after this one may fall into a later week: find the week index where the pairing ends
        val wAfter = (position + info.daysInPairingAfterDay) / daysInWeekCount
        // Example: position 5 with 4 days after gives 9, and 9 / 7 is 1, so the pairing ends at
        // weekCellIndex + 1. Any sum of 6 or less stays in this row.
        val idxAfter = if ((position + info.daysInPairingAfterDay) > 6) weekCellIndex + wAfter else weekCellIndex
        return Pair(idxPrev, idxAfter)
    }

    /**
     * Uses the stored context and manager when both are set. Otherwise it falls back to the
     * application context and requires selectionManager to be non-null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayHolder {
        val inflater = LayoutInflater.from(parent.context)
        val cell = inflater.inflate(R.layout.crew_access_calendar_day_cell, parent, false)
        context?.let { context ->
            selectionManager?.let {
                return DayHolder(cell, context, it)
            }
        }
        return DayHolder(cell, CrewMobileApplication.context, selectionManager!!)
    }

    /**
     * Reuses the receiver when it is already a Set and otherwise copies it into a HashSet, so each
     * element of other costs one contains lookup. An empty other gives false.
     */
    fun <T> Collection<T>.containsAny(other: Collection<T>): Boolean {
        val between = if (this is Set<T>) this else HashSet(this)

        for (element in other) {
            if (between.contains(element)) {
                return true
            }
        }

        return false
    }
}
