/*
 * Drives one week row of leave-calendar day cells. The secondary constructor copies the week's
 * DayLeaveExtraInfo list and display settings. onBindViewHolder then registers each holder with
 * the parent CalendarAdapter and attaches a click handler. A click on a day that is not in the
 * past toggles that day through the selection manager read from the application object and marks
 * the day selected. The cell is redrawn only when the LeaveSelectionManager holds no days list.
 * Setup runs only when the application supplies a selection manager.
 */
package com.ixvilix.crewmobile.leavecrewaccesscalendar.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.LeaveSelectionManager
import com.ixvilix.crewmobile.leavecrewaccesscalendar.models.DayLeaveExtraInfo
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class DaysLeaveAdapter : RecyclerView.Adapter<DayLeaveHolder> {
  private val leavesInfoList: ArrayList<DayLeaveExtraInfo> = ArrayList()
  private var usePoints = true
  private var forSplit: Boolean? = false

  var selectionManager: BaseSelectionManager?
    private set

  lateinit var listener: DaySelectedListenerForCalendarViewActions
  private var calendarAdapter: CalendarAdapter? = null
  lateinit var context: Context
  var weekCellIndex = 0
    private set

  constructor() {
    // The selection manager is read from the application object rather than passed in, so every
    // instance built from that application reads the same manager.
    selectionManager = (CrewMobileApplication.context as CrewMobileApplication).calendarSelectionManager
  }

  constructor(
      context: Context,
      days: ArrayList<DayLeaveExtraInfo>,
      weekCellIndex: Int,
      calendarAdapter: CalendarAdapter?,
      listener: DaySelectedListenerForCalendarViewActions,
      usePoints: Boolean,
      forSplit: Boolean?) : this() {
    // With no selection manager, nothing is copied: the list stays empty and the lateinit context
    // and listener stay unset.
    if (selectionManager != null) {
      this.calendarAdapter = calendarAdapter
      this.weekCellIndex = weekCellIndex
      // Clearing and then adding gives this adapter its own list, so later changes to the caller's
      // list do not change what is bound here.
      leavesInfoList.clear()
      leavesInfoList.addAll(days)
      this.context = context
      this.listener = listener
      this.forSplit = forSplit
      this.usePoints = usePoints
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, i: Int): DayLeaveHolder {
    val v = LayoutInflater.from(parent.context).inflate(R.layout.crew_access_calendar_leave_day_cell, parent, false)
    // The holder gets the non-null manager; the !! throws if the application had none.
    return DayLeaveHolder(v, context, selectionManager!!)
  }

  override fun onBindViewHolder(holder: DayLeaveHolder, position: Int) {
    var position = position
    // adapterPosition is NO_POSITION while the holder is not yet laid out; then the bound position
    // is used.
    if (holder.adapterPosition != RecyclerView.NO_POSITION) {
      position = holder.adapterPosition
    }
    val info = leavesInfoList[position]
    // p fixes the resolved position for the click closure, which runs later.
    val p = position
    // The key is (week row, day column), so the third day of week row 4 is stored under (4, 2) for
    // the CalendarAdapter to find.
    val cellReference = Pair(weekCellIndex, position)
    if (calendarAdapter != null) {
      calendarAdapter!!.cellReferences[cellReference] = holder
    }

    holder.bind(info, usePoints, forSplit)
    holder.itemView.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
      override fun onSingleClick(v: View) {
        if (!info.day!!.isInPast) {
          selectionManager?.toggleDay(info.day, weekCellIndex, null, p)
          info.day!!.setSelected(true)
          // The cast assumes the manager is a LeaveSelectionManager and throws otherwise. Only
          // when its days list is null is this single cell refreshed here.
          if (((selectionManager as LeaveSelectionManager).days) == null) {
            notifyItemChanged(p)
          }
        }
      }
    }))
  }

  override fun getItemCount(): Int {
    // The count is fixed at seven, so leavesInfoList needs at least seven entries or binding
    // position 6 throws.
    return 7
  }
}
