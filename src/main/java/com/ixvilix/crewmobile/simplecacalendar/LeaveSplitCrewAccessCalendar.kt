/*
 * Shows a leave-selection calendar as a vertically snapping list of week rows, and it stays empty
 * until initWithCalendarPrecision is called. That call builds the base views and creates a
 * CalendarViewPresenter flagged for leaves, and for split mode whenever a date range is given. It
 * then installs the LEAVE selection strategy and builds a LeaveCalendarAdapter from the
 * presenter's initial weeks. Day clicks come back through handleDaySelectedEvent, which refreshes
 * cells and forwards the day to the outer listener on the UI thread. Selection state lives in
 * app.calendarSelectionManager, which clearCalendarSelections resets before repainting the week
 * rows it covered.
 */
package com.ixvilix.crewmobile.simplecacalendar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForOuterActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.presenter.CalendarViewContract
import com.ixvilix.crewmobile.crewaccesscalendar.presenter.CalendarViewPresenter
import com.ixvilix.crewmobile.crewaccesscalendar.selection.LeaveSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.crewaccesscalendar.utils.StartSnapHelper
import com.ixvilix.crewmobile.leavecrewaccesscalendar.adapters.LeaveCalendarAdapter
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.ui.components.LinearLayoutManagerWithSmoothScroller
import com.ixvilix.crewmobile.ui.components.listeners.CalendarViewListener
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date

/** Use this on your UI in order to see the crew access calendar view for leaves
 * DONT FORGET INITIALIZE THIS CALENDAR VIEW MANUALLY. Hint: call initWithCalendarPrecision() method
 * */
class LeaveSplitCrewAccessCalendar(context: Context, attrs: AttributeSet?) : BasicCrewAccessCalendar(context, attrs), CalendarViewContract.View {

    /**
     * Holds the same object as mainPresenter, typed as the contract presenter, so that
     * setSelectedManager, getWeekIndex, getDayPosition and getStartDatesForSplit can be called on
     * it.
     */
    var presenterCasted: CalendarViewContract.Presenter? = null
    /**
     * Passed to LeaveCalendarAdapter when it is built, so it must be set before init runs; only a
     * non-null argument to initWithCalendarPrecision replaces the default true.
     */
    var usePoints = true

    private fun init(calendarPrecision: Pair<Date, Date>?) {
        initBasicViews(calendarPrecision)
        // The presenter must exist before setSelectionStrategy, which goes through
        // presenterCasted, and before initCalendarView, which asks it for the initial weeks;
        // forSplit is true exactly when a precision pair is supplied.
        this.mainPresenter = CalendarViewPresenter(context, this, forSplit = calendarPrecision != null, isLeaveCalendar = true)
        this.presenterCasted = this.mainPresenter as CalendarViewPresenter
        setSelectionStrategy(SelectionStrategy.LEAVE)
        initDaysRecyclerView()
        initCalendarView(calendarPrecision)

    }

    override fun setSelectionStrategy(selectionStrategy: SelectionStrategy) {
        this.presenterCasted?.setSelectedManager(selectionStrategy, this)
    }

    override fun initCalendarView(calendarPrecision: Pair<Date, Date>?) {
        val datesList = this.mainPresenter?.getInitialWeeks(calendarPrecision)
        val snapHelper = StartSnapHelper()
        // Attaching null first detaches the helper from any earlier list, and the fling listener
        // is cleared because SnapHelper refuses to attach to a RecyclerView that already has an
        // OnFlingListener, which would break a second initialisation.
        snapHelper.attachToRecyclerView(null)
        calendarRecyclerView?.onFlingListener = null
        snapHelper.attachToRecyclerView(this.calendarRecyclerView)
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val customDivider = AppCompatResources.getDrawable(this.context, R.drawable.splittercalendar)
        customDivider?.let { divider.setDrawable(it) }
        replaceDivider(divider)
        // goToWeekWithSelectedDate and the scroll below cast this manager to LinearLayoutManager,
        // so it must be set before either runs.
        this.calendarRecyclerView?.layoutManager = LinearLayoutManagerWithSmoothScroller(context)
        this.calendarRecyclerView?.let { recycler ->
            this.calendarAdapter = LeaveCalendarAdapter(
              context,
              datesList,
              recycler, this,
              this.presenterCasted?.getStartDatesForSplit(true),
                    this.usePoints,
              true
            )
            recycler.adapter = this.calendarAdapter
            val linearLayoutManager: LinearLayoutManager = recycler.layoutManager as LinearLayoutManager
            // Puts the current week's row at the very top of the list with no pixel offset.
            linearLayoutManager.scrollToPositionWithOffset(CalendarUtils.currentWeekIndex, 0)
        }
    }

    /**
     * Cells are refreshed on the calling thread first; only the callback to the outer listener is
     * posted to the UI thread.
     */
    override fun handleDaySelectedEvent(day: Day, position: Int) {
        this.updateCells()
        ThreadUtils.runOnUiThread {
            if (this.daySelectedListenerForOuterActions != null) {
                this.daySelectedListenerForOuterActions?.onDaySelected(day)
            }
        }
    }

    override fun initWithCalendarPrecision(calendarPrecision: Pair<Date, Date>?, usePoints: Boolean?, provider: DataProviderCallback?) {
        // A null argument keeps the current value instead of resetting it.
        usePoints?.let { this.usePoints = it }
        init(calendarPrecision = calendarPrecision)
    }

    override fun updateAll() {
        ThreadUtils.runOnUiThread { this.calendarAdapter?.notifyDataSetChanged() }
    }

    override fun setDaySelectedListener(listener: DaySelectedListenerForOuterActions) {
        this.daySelectedListenerForOuterActions = listener
    }

    override fun showDutySwapFooter() {
        //No calendar view action
    }

    override fun hideDutySwapFooter() {
        //No calendar view action
    }

    override fun scrollToDate(dateStr: String) {
        val dateForSelection = DataUtil.getDateFromDateKey(dateStr)
        // getWeekIndex signals "not found" with -1, so scrolling happens only for a real row
        // index.
        val index: Int? = this.presenterCasted?.getWeekIndex(dateForSelection, this.calendarAdapter?.data)
        index?.let {
            if (it != -1) this.goToWeekWithSelectedDate(index)
        }
    }

    override fun clearCalendarSelections() {
        if (this.daySelectedListenerForOuterActions != null) {
            val calendarSelectionManager = app.calendarSelectionManager
            if (calendarSelectionManager is RangeSelectionManager || calendarSelectionManager is LeaveSelectionManager) {
                val cells = calendarSelectionManager.weekIndexes
                cells?.let { cellsIndex ->
                    val size = cellsIndex.second - cellsIndex.first
                    ThreadUtils.runOnUiThread { this.calendarAdapter?.notifyItemRangeChanged(cellsIndex.first, size + 1) }
                }
                // -9999 marks "no selection" for both dayNumber and tempIndex, and the pending day
                // and the selected days are dropped with them.
                calendarSelectionManager.dayNumber = -9999
                calendarSelectionManager.tempDay = null
                calendarSelectionManager.days = null
                calendarSelectionManager.tempIndex = -9999
            } else {
                // Other selection managers track a single week row, so only weekCellsIndex is
                // repainted.
                ThreadUtils.runOnUiThread {
                    calendarSelectionManager?.let { manager ->
                        this.calendarAdapter?.notifyItemChanged(manager.weekCellsIndex)
                    }
                }
            }

            // The outer listener is told to clear its own selections only after the manager state
            // has been reset.
            this.daySelectedListenerForOuterActions?.clearSelections()

        }
    }

    override fun showDutySwapHeader() {
        //No calendar view action
    }

    override fun hideDutySwapHeader() {
        //No calendar view action
    }

    override fun updateWeekCellsWithEndDatesForDutySwap(startPosition: Int, endPosition: Int) {
        //No calendar view action
    }

    override fun getFocusedMonth(): Date? {
        // No focused month is tracked in this view, so callers always get null.
        return null
    }

    override fun selectDate(date: Date) {
        val index: Int? = this.presenterCasted?.getWeekIndex(date, this.calendarAdapter?.data)
        index?.let {
            // return@let leaves only this lambda, so an unknown date does nothing at all.
            if (it == -1) return@let
            goToWeekWithSelectedDate(it)
            this.calendarAdapter?.data?.let { weeks ->
                val position: Int? = this.presenterCasted?.getDayPosition(date, it, weeks)
                position?.let { pos ->
                    // Pass the found position to the holder and issue a click
                    var recycler: RecyclerView? = null
                    // Each week row's holder wraps its own RecyclerView of days; when that row is
                    // already bound, the matching day cell is clicked at once.
                    recycler = (this.calendarRecyclerView?.findViewHolderForAdapterPosition(it) as? CalendarAdapter.Holder)?.week
                    if (recycler != null) {
                        recycler.findViewHolderForAdapterPosition(pos)?.itemView?.performClick()
                    } else {
                        // Set a small delay to wait for calendar to load the pos of the item and then execute
                        Handler(Looper.getMainLooper()).postDelayed({
                            recycler = (this.calendarRecyclerView?.findViewHolderForAdapterPosition(it) as? CalendarAdapter.Holder)?.week
                            // Sound effects are turned off around the programmatic click so it
                            // makes no click sound, then turned back on.
                            recycler?.findViewHolderForAdapterPosition(pos)?.itemView?.isSoundEffectsEnabled = false
                            recycler?.findViewHolderForAdapterPosition(pos)?.itemView?.performClick()
                            recycler?.findViewHolderForAdapterPosition(pos)?.itemView?.isSoundEffectsEnabled = true
                        }, 200)
                    }
                }
            }
        }
    }

    override fun updateWeekCellsForMonth(monthKey: String) {
        //No calendar view action
    }

    override fun showMonthName(monthName: String) {
        //No calendar view action
    }

    override fun goToTodayWeek() {
        //No calendar view action
    }

    override fun setActivityListContentVisibility(visibility: Int) {
        //No calendar view action
    }

    override fun showTradeBoardControls() {
        //No calendar view action
    }

    override fun hideTradeBoardControls() {
        //No calendar view action
    }

    /**
     * Smoothly scrolls the week list until row index is in view, using a fresh RecyclerView.State
     * rather than the list's own.
     */
    fun goToWeekWithSelectedDate(index: Int) {
        (this.calendarRecyclerView?.layoutManager as LinearLayoutManager).smoothScrollToPosition(this.calendarRecyclerView, RecyclerView.State(), index)
    }

    override fun destroyCalendar() {
        // The base class tears down first, then the presenter is released.
        super.destroyCalendar()
        this.presenterCasted?.onDestroy()
    }

    override fun fetchScheduleForMonths(date: Date, updateFocus: Boolean) {
        //No calendar view action
    }

    override fun isCalendarForLeaves(): Boolean {
        // Always true, which marks this calendar as the leave variant.
        return true
    }

    override fun clearSelection() {
        // Any NullPointerException raised while clearing is swallowed, so this call returns
        // quietly even if the clear did not finish.
        try {
            this.clearCalendarSelections()
        } catch (ex: NullPointerException) {
            // Do nothing
        }
    }

    override fun setTodayButtonVisibility(visibility: Int) {
        //No calendar view action
    }

    override fun setFetchScheduleMonthListener(listener: CalendarViewListener?) {
        //No calendar view action
    }


}
