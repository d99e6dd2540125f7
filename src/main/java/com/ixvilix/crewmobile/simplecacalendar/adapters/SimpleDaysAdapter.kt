/*
 * Supplies the seven day cells of one calendar week row, each built from a SimpleDayExtraInfo
 * prepared by the outer week adapter. Binding first registers every cell holder with the outer
 * CalendarAdapter under a (week row, day position) key. It then wires a click that passes non-past
 * days to the selection manager. The selection manager and data provider are passed on to each
 * SimpleDayHolder, which draws the cell.
 */
package com.ixvilix.crewmobile.simplecacalendar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.simplecacalendar.SimpleRangeSelectionManager
import com.ixvilix.crewmobile.simplecacalendar.adapters.holders.SimpleDayHolder
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.simplecacalendar.models.SimpleDayExtraInfo
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class SimpleDaysAdapter : RecyclerView.Adapter<SimpleDayHolder> {

    /**
     * Its cellReferences map receives each bound holder; when it is null, no reference is stored.
     */
    private var calendarAdapter: CalendarAdapter? = null
    /**
     * Row position of this week in the outer list and the first half of every cell key.
     */
    var weekCellIndex: Int = 0
        private set
    private var daysList: ArrayList<SimpleDayExtraInfo> = ArrayList<SimpleDayExtraInfo>()
    lateinit var context: Context

    lateinit var listener: DaySelectedListenerForCalendarViewActions

    val selectionManager: BaseSelectionManager?
    private val dataProviderCallback : DataProviderCallback

    /**
     * Sets only the manager and provider, leaving the day list empty; context and listener are not
     * assigned here.
     */
    constructor(manager: BaseSelectionManager?, dataProviderCallback : DataProviderCallback) {
        this.selectionManager = manager
        this.dataProviderCallback = dataProviderCallback
    }

    constructor(
            context: Context,
            days: ArrayList<SimpleDayExtraInfo>,
            index: Int,
            calendarAdapter: CalendarAdapter?,
            listener: DaySelectedListenerForCalendarViewActions,
            manager: BaseSelectionManager?,
            dataProviderCallback : DataProviderCallback
    ) : this(manager, dataProviderCallback) {
        // The remaining fields are filled only when a selection manager was supplied.
        if (selectionManager != null) {
            this.calendarAdapter = calendarAdapter
            weekCellIndex = index
            // Copies into this adapter's own list, so later changes to the caller's list do not
            // reach it.
            daysList.clear()
            daysList.addAll(days)
            this.context = context
            this.listener = listener
        }
    }

    override fun onBindViewHolder(holder: SimpleDayHolder, pos: Int) {
        // Prefers the holder's current adapter position and falls back to the passed position when
        // the holder reports NO_POSITION.
        var position = holder.bindingAdapterPosition
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) {
            position = pos
        }
        val dayExtraInfo = daysList[position]
        // For example, the third day of week row 3 is keyed as (3, 2).
        val tag = Pair(weekCellIndex, position)
        calendarAdapter?.cellReferences?.put(tag, holder)
        holder.bind(dayExtraInfo)
        holder.itemView.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // Clicks on past days are ignored.
                if (!dayExtraInfo.day.isInPast) {
                    selectionManager?.toggleDay(dayExtraInfo.day, weekCellIndex, null, position)
                    // After toggling, the day is marked selected, and this single cell is redrawn
                    // only when the range manager's days is null.
                    dayExtraInfo.day.isSelected = true
                    if ((selectionManager as SimpleRangeSelectionManager).days == null) {
                        notifyItemChanged(position)
                    }
                }
            }
        }))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleDayHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.crew_access_calendar_leave_day_cell, parent, false)
        // Every holder gets the same selection manager and provider, and the manager must be
        // non-null here.
        return SimpleDayHolder(itemView, context, selectionManager!!, dataProviderCallback)
    }

    override fun getItemCount(): Int {
        // Fixed at seven, one cell per weekday, matching the seven-span grid set by the week
        // adapter; daysList must hold at least seven entries.
        return 7
    }

}
