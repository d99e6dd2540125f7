/*
 * An off-day request calendar view that extends BasicCrewAccessCalendar and serves as the View
 * side of SimpleCalendarViewContract, showing weeks in a vertical RecyclerView. Setup starts in
 * initWithCalendarPrecision: with a non-null DataProviderCallback it runs init, which stores the
 * callback, builds a SimpleCalendarViewPresenter, installs range selection and then calls
 * initBasicViews. Most later calls go through presenterCasted and calendarAdapter, so they do
 * nothing until init has run. selectDate and scrollToDate ask the presenter for a week index and
 * smooth-scroll to it, and selectDate then clicks the matching day cell inside that week's nested
 * list.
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
import com.ixvilix.crewmobile.crewaccesscalendar.selection.LeaveSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.crewaccesscalendar.utils.StartSnapHelper
import com.ixvilix.crewmobile.simplecacalendar.adapters.SimpleCalendarAdapter
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.simplecacalendar.presenter.SimpleCalendarViewContract
import com.ixvilix.crewmobile.simplecacalendar.presenter.SimpleCalendarViewPresenter
import com.ixvilix.crewmobile.ui.components.LinearLayoutManagerWithSmoothScroller
import com.ixvilix.crewmobile.ui.components.listeners.CalendarViewListener
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

class OffDayRequestCrewAccessCalendar : BasicCrewAccessCalendar, SimpleCalendarViewContract.View {

    var dataProviderCallback: DataProviderCallback? = null
    var presenterCasted: SimpleCalendarViewContract.Presenter? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var fetchScheduleMonthListener: CalendarViewListener? = null

    override fun getFocusedMonth(): Date? = null

    private fun init(crewGroupSelected: Pair<Date, Date>?, dataProviderCallback: DataProviderCallback) {
        this.dataProviderCallback = dataProviderCallback

        // The third argument is true only when a crew group date pair was passed, and this
        // calendar is always created as a non-leave calendar.
        val presenter = SimpleCalendarViewPresenter(context, this, crewGroupSelected != null, isLeaveCalendar = false)
        presenter.sDates = dataProviderCallback.getStartDates()
        mainPresenter = presenter
        // The cast cannot fail here because mainPresenter was just assigned a
        // SimpleCalendarViewPresenter.
        presenterCasted = mainPresenter as SimpleCalendarViewPresenter

        // This must come after dataProviderCallback and presenterCasted are set, because
        // setSelectionStrategy silently skips when either is null.
        setSelectionStrategy(SelectionStrategy.RANGE)

        initBasicViews(crewGroupSelected)
    }

    override fun initCalendarView(crewGroupSelected: Pair<Date, Date>?) {
        val weeks = mainPresenter?.getInitialWeeks(crewGroupSelected)
        val snapHelper = StartSnapHelper()
        // Detaching the helper and clearing onFlingListener first lets this run again on the same
        // RecyclerView, since SnapHelper.attachToRecyclerView throws when the view already has a
        // fling listener.
        snapHelper.attachToRecyclerView(null)
        calendarRecyclerView?.onFlingListener = null
        snapHelper.attachToRecyclerView(calendarRecyclerView)
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val splitter = AppCompatResources.getDrawable(context, R.drawable.splittercalendar)
        // If the drawable cannot be resolved, the decoration keeps its default divider.
        if (splitter != null) {
            itemDecoration.setDrawable(splitter)
        }
        calendarRecyclerView?.addItemDecoration(itemDecoration)
        val layoutManager = LinearLayoutManagerWithSmoothScroller(context)
        calendarRecyclerView?.layoutManager = layoutManager
        calendarRecyclerView?.let {
            // The !! throws if init never stored a callback, so this relies on init having run
            // first.
            val adapter = SimpleCalendarAdapter(context, weeks, it, this, dataProviderCallback!!)
            // The adapter gets a selection manager only when the presenter already has one.
            mainPresenter?.selectionManager?.let { it1 -> adapter.selectionManager = it1 }
            calendarAdapter = adapter
            it.adapter = calendarAdapter
            val llayoutManager = it.layoutManager as LinearLayoutManager
            // Jumps without animation so that the week at CalendarUtils.currentWeekIndex sits at
            // the top edge.
            llayoutManager.scrollToPositionWithOffset(CalendarUtils.currentWeekIndex, 0)
        }
    }

    /**
     * Without a data provider callback no selection manager is installed.
     */
    override fun setSelectionStrategy(selectionStrategy: SelectionStrategy) {
        dataProviderCallback?.let {
            presenterCasted?.setSelectedManager(selectionStrategy, this, it)
        }
    }

    /**
     * Cells are refreshed before the outer listener hears of the new day.
     */
    override fun handleDaySelectedEvent(day: Day, position: Int) {
        // update calendar's "day" cells
        updateCells()

        // notify the outer listener on the UI thread
        ThreadUtils.runOnUiThread {
            daySelectedListenerForOuterActions?.onDaySelected(day)
        }
    }

    override fun initWithCalendarPrecision(
        crewGroupSelected: Pair<Date, Date>?,
        showShimmer: Boolean?,
        dataProviderCallback: DataProviderCallback?
    ) {
        // A null callback leaves the calendar uninitialised.
        dataProviderCallback?.let {
            init(crewGroupSelected, it)
        }
    }

    override fun setFetchScheduleMonthListener(listener: CalendarViewListener?) {
        this.fetchScheduleMonthListener = listener
    }

    fun setTodayButtonVisibility(visibility: Int) {
        fetchScheduleMonthListener?.setTodayButtonVisibility(visibility)
    }

    override fun goToTodayWeek() {
    }

    /**
     * Nothing is cleared unless an outer day-selection listener is set.
     */
    override fun clearCalendarSelections() {
        daySelectedListenerForOuterActions?.let {
            val manager = mainPresenter?.selectionManager

            // Both range-style managers have the same four fields reset to the same values, and
            // the whole adapter is redrawn.
            if (manager is SimpleRangeSelectionManager) {
                manager.dayNumber = -9999
                manager.tempDay = null
                manager.days = null
                manager.tempIndex = -9999
                calendarAdapter?.notifyDataSetChanged()
            } else if (manager is LeaveSelectionManager) {
                manager.dayNumber = -9999
                manager.tempDay = null
                manager.days = null
                manager.tempIndex = -9999
                calendarAdapter?.notifyDataSetChanged()
            } else {
                // For any other manager only the week at weekCellsIndex is redrawn, posted to the
                // UI thread.
                ThreadUtils.runOnUiThread {
                    if (manager != null) {
                        calendarAdapter?.notifyItemChanged(manager.weekCellsIndex)
                    }
                }
            }
            daySelectedListenerForOuterActions?.clearSelections()
        }
    }

    fun goToWeekWithSelectedDate(weekCellsIndex: Int) {
        // Throws if calendarRecyclerView is null or its layout manager is not a
        // LinearLayoutManager.
        val currentLLayoutManager = calendarRecyclerView?.layoutManager as LinearLayoutManager
        currentLLayoutManager.apply {
            this.smoothScrollToPosition(calendarRecyclerView, RecyclerView.State(), weekCellsIndex)
        }
    }

    override fun selectDate(date: Date) {
        val weekIndex = presenterCasted?.getWeekIndex(date, calendarAdapter?.data)
        weekIndex?.let {
            // An index of -1 means the date was not found in the adapter data, so nothing scrolls
            // or gets clicked.
            if (it == -1) return@let
            goToWeekWithSelectedDate(it)
            val dayPosition =
                calendarAdapter?.data?.let { it1 ->
                    presenterCasted?.getDayPosition(date, it, it1)
                }
            dayPosition?.let { weekPosition ->
                var holderWeekAccessor =
                    (calendarRecyclerView?.findViewHolderForAdapterPosition(weekIndex) as? CalendarAdapter.Holder)?.week
                // A null holder means the week row is not bound yet, for example while the smooth
                // scroll is still running.
                if (holderWeekAccessor == null) {
                    val handler = Handler(Looper.getMainLooper())
                    // After a 200 ms delay the lookup is repeated, and the click runs with sound
                    // effects switched off and then back on. If the row is still unbound, nothing
                    // happens.
                    handler.postDelayed({
                        holderWeekAccessor =
                            (calendarRecyclerView?.findViewHolderForAdapterPosition(weekIndex) as? CalendarAdapter.Holder)?.week
                        holderWeekAccessor?.findViewHolderForAdapterPosition(weekPosition)?.itemView?.isSoundEffectsEnabled =
                            false
                        holderWeekAccessor?.findViewHolderForAdapterPosition(weekPosition)?.itemView?.performClick()
                        holderWeekAccessor?.findViewHolderForAdapterPosition(weekPosition)?.itemView?.isSoundEffectsEnabled =
                            true
                    }, 200)
                } else
                    holderWeekAccessor?.findViewHolderForAdapterPosition(weekPosition)?.itemView?.performClick()
            }
        }
    }

    /**
     * Unlike selectDate, this only scrolls to the week and selects nothing. A date missing from
     * the data, which gives -1, is ignored.
     */
    override fun scrollToDate(dateStr: String) {
        // The date key string is turned into a Date by DataUtil.getDateFromDateKey before the
        // lookup.
        val selectedDate: Date = DataUtil.getDateFromDateKey(dateStr)
        val weekIndex = presenterCasted?.getWeekIndex(selectedDate, calendarAdapter?.data)

        weekIndex?.let {
            if (it != -1) {
                goToWeekWithSelectedDate(weekIndex)
            }
        }
    }

    override fun updateWeekCellsForMonth(monthKey: String) {

    }

    override fun updateAll() {
        // A full redraw posted to the UI thread, so callers on other threads can use it.
        ThreadUtils.runOnUiThread {
            calendarAdapter?.notifyDataSetChanged()
        }
    }

    override fun updateWeekCellsWithEndDatesForDutySwap(cellIndexStart: Int, cellIndexEnd: Int) {
    }

    override fun setDaySelectedListener(listener: DaySelectedListenerForOuterActions) {
        daySelectedListenerForOuterActions = listener
    }

    /**
     * The base calendar is torn down first, then the presenter.
     */
    override fun destroyCalendar() {
        super.destroyCalendar()
        presenterCasted?.onDestroy()
    }

    override fun setActivityListContentVisibility(visibility: Int) {

    }
}
