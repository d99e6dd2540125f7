/*
 * Abstract Android view that shows a calendar as two RecyclerViews, a seven-column row of day
 * names above the calendar cells, both from one inflated layout. Subclasses supply the presenter,
 * adapter, month setup and day-click handling, and call initBasicViews to build the views. Grid
 * callbacks arrive through the DaySelectedListenerForCalendarViewActions methods. Changed cells
 * are refreshed on the UI thread through the adapter, and events go on to the outer listener.
 * While no outer listener is set, every callback except onLongClickOnDay and clickOnInValidDate
 * does nothing. destroyCalendar detaches the adapter and hands cleanup to the presenter.
 */
package com.ixvilix.crewmobile.simplecacalendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendar
import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendarPresenter
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.DayNameAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForOuterActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.LeaveSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SinglePairingSelectionManager
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.SlowdownedRecyclerView
import com.ixvilix.crewmobile.ui.components.listeners.CalendarViewListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BasicCrewAccessCalendar(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
        DaySelectedListenerForCalendarViewActions, ICrewAccessCalendar, KoinComponent {

    /**
     * Gate for the selection callbacks: onDaysSelected, onDaySelected and clearSelections do
     * nothing while this is null.
     */
    protected var daySelectedListenerForOuterActions: DaySelectedListenerForOuterActions? = null
    protected var mainPresenter: ICrewAccessCalendarPresenter? = null

    protected var daysRecyclerView: RecyclerView? = null
    protected var calendarAdapter: CalendarAdapter? = null
    protected var calendarRecyclerView: SlowdownedRecyclerView? = null

    abstract fun initCalendarView(focusedMonthRange: Pair<Date, Date>?)

    /**
     * Reached only through onDaySelected, and only when an outer listener is set.
     */
    abstract fun handleDaySelectedEvent(clickedDay: Day, clickedPositionOnTheCalendar: Int)

    /**
     * Injected lazily through Koin on first access. clearSelections reads its
     * calendarSelectionManager rather than the presenter's.
     */
    val app: CrewMobileApplication by inject()

    /**
     * The layout must be inflated before the lookups, and both lookups must finish before the
     * subclass's initCalendarView runs, which may use calendarRecyclerView.
     */
    protected fun initBasicViews(focusedMonthRange: Pair<Date, Date>?) {
        View.inflate(context, R.layout.crew_access_calendar_view, this)
        calendarRecyclerView = findViewById(R.id.calendar_recycler_view)
        daysRecyclerView = findViewById(R.id.day_names_recyclerView)

        initDaysRecyclerView()
        initCalendarView(focusedMonthRange)
    }

    abstract override fun setFetchScheduleMonthListener(listener: CalendarViewListener?)

    protected fun initDaysRecyclerView() {
        // Seven columns, so each day name takes one cell of a single row.
        val mLayoutManager = GridLayoutManager(context, 7)
        daysRecyclerView?.layoutManager = mLayoutManager

        // If mainPresenter is still null or has no dayNames, no adapter is attached and the row
        // stays empty, so mainPresenter should be set before initBasicViews.
        mainPresenter?.run {
            dayNames?.let {
                val adapter = DayNameAdapter(it)
                daysRecyclerView?.adapter = adapter
            }
        }
    }

    /**
     * Picks the adapter positions to redraw from the selection manager's stored indexes. For the
     * range-style managers, weekIndexes (3, 5) gives count 2 and redraws 7 items, positions 3 to
     * 9.
     */
    protected fun updateCells() {
        val selectionManager: BaseSelectionManager? = mainPresenter?.selectionManager
        when (selectionManager) {
            is RangeSelectionManager,
            is LeaveSelectionManager,
            is SimpleRangeSelectionManager,
            is SinglePairingSelectionManager -> {
                // apply returns its non-null receiver, so the fallback branch runs only when
                // weekIndexes is null.
                selectionManager.weekIndexes?.apply {
                    val start = first
                    val end = second
                    val count = end - start
                    ThreadUtils.runOnUiThread {
                        calendarAdapter?.notifyItemRangeChanged(start, count + 5)
                    }
                } ?: kotlin.run {
                    ThreadUtils.runOnUiThread {
                        //Update the first clicked date
                        calendarAdapter?.notifyItemRangeChanged(selectionManager.tempIndex, 1)
                    }
                }
            }
            else -> {
                // Any other manager redraws a single cell at weekCellsIndex; a null manager
                // redraws nothing.
                ThreadUtils.runOnUiThread {
                    selectionManager?.apply {
                        calendarAdapter?.notifyItemChanged(weekCellsIndex)
                    }
                }
            }
        }
    }

    abstract override fun setDaySelectedListener(listener: DaySelectedListenerForOuterActions)
    abstract override fun setSelectionStrategy(strategy: SelectionStrategy)

    /**
     * Cells are redrawn before the selection is passed on.
     */
    override fun onDaysSelected(selectedDays: Pair<Day?, Day?>) {
        daySelectedListenerForOuterActions?.apply {
            updateCells()
            onDaysSelected(selectedDays)
        }
    }

    override fun onDaySelected(clickedDay: Day, position: Int) {
        daySelectedListenerForOuterActions?.apply {
            handleDaySelectedEvent(clickedDay, position)
        }
    }

    /**
     * Unlike the selection callbacks, this is not gated by anything but the null-safe call itself.
     */
    override fun onLongClickOnDay(clickedDay: Day, position: Int) {
        daySelectedListenerForOuterActions?.onLongClick(clickedDay)
    }

    override fun clickOnInValidDate(day: Day?) {
        daySelectedListenerForOuterActions?.clickOnInvalidDate(day)
    }

    /**
     * For the listed managers, weekIndexes (3, 5) redraws 3 items, positions 3 to 5, before the
     * stored selection fields are reset.
     */
    override fun clearSelections() {
        daySelectedListenerForOuterActions?.run {
            when (val selectionManager = app.calendarSelectionManager) {
                is RangeSelectionManager,
                is LeaveSelectionManager,
                is SinglePairingSelectionManager -> {
                    selectionManager.weekIndexes?.apply {
                        val start = first
                        val end = second
                        val count = end - start
                        // start and count are captured before the reset below, so the posted
                        // redraw still covers the old range even if it runs after the fields
                        // change.
                        ThreadUtils.runOnUiThread {
                            calendarAdapter?.notifyItemRangeChanged(start, count + 1)
                        }
                    }
                    selectionManager.run {
                        dayNumber = -9999
                        tempDay = null
                        days = null
                        tempIndex = -9999
                    }
                }
                else -> {
                    ThreadUtils.runOnUiThread {
                        selectionManager?.apply {
                            calendarAdapter?.notifyItemChanged(weekCellsIndex)
                        }
                    }
                }
            }
            clearSelections()
        }
    }

    /**
     * The adapter is detached from the RecyclerView before it is cleared and dropped, so the view
     * holds no reference to the cleared adapter.
     */
    override fun destroyCalendar() {
        calendarRecyclerView?.adapter = null
        calendarAdapter?.clear()
        calendarAdapter = null
        mainPresenter?.onDestroy()
    }

    /**
     * Adds the divider in place of one that an earlier init added, so week rows draw one separator.
     */
    protected fun replaceDivider(divider: DividerItemDecoration) {
        // Walks from the last index down, so each removal shifts only indexes already visited.
        calendarRecyclerView?.let { rv ->
            for (i in rv.itemDecorationCount - 1 downTo 0) {
                if (rv.getItemDecorationAt(i) is DividerItemDecoration) rv.removeItemDecorationAt(i)
            }
            rv.addItemDecoration(divider)
        }
    }

    abstract override fun setActivityListContentVisibility(visibility: Int)

    abstract override fun getFocusedMonth(): Date?
}
