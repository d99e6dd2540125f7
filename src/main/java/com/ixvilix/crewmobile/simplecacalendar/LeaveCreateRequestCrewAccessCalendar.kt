/*
 * Shows a scrolling list of week rows for picking leave days, backed by a LeaveCalendarAdapter and
 * a CalendarViewPresenter that supplies the weeks, start dates and week or day positions. Setup
 * runs through initWithCalendarPrecision, which stores usePoints and then calls init. init builds
 * the basic views, creates the presenter, sets the LEAVE strategy and only then builds the list,
 * because both steps read presenterCasted. Selecting a date scrolls to its week and clicks the day
 * cell, retrying once if that row is not bound yet. Clearing resets the selection manager held on
 * app and refreshes the affected rows.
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
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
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

/**
 * Acts as the presenter's view; isCalendarForLeaves always returns true, and many contract
 * callbacks have empty bodies here.
 */
class LeaveCreateRequestCrewAccessCalendar(context: Context, attrs: AttributeSet?) : BasicCrewAccessCalendar(context, attrs), CalendarViewContract.View {

    /**
     * Holds the same object as mainPresenter and stays null until init runs, so every call made
     * through it before then is skipped.
     */
    var presenterCasted: CalendarViewContract.Presenter? = null

    /**
     * Read once when the adapter is built, so changing it later does not reach an adapter that
     * already exists.
     */
    var usePoints: Boolean = true

    private fun init(initialDays: Pair<Date, Date>?) {

        initBasicViews(initialDays)

        mainPresenter = CalendarViewPresenter(context, this, initialDays != null, true)
        presenterCasted = mainPresenter as CalendarViewPresenter

        // Goes through presenterCasted, so it must come after the presenter is assigned above.
        setSelectionStrategy(SelectionStrategy.LEAVE)

        initDaysRecyclerView()

        initCalendarView(initialDays)

    }

    override fun initCalendarView(initialDays: Pair<Date, Date>?) {
        // initialWeeks is null when mainPresenter is null.
        val initialWeeks = mainPresenter?.getInitialWeeks(initialDays)
        val snapHelper = StartSnapHelper()
        snapHelper.attachToRecyclerView(null)
        // SnapHelper.attachToRecyclerView throws IllegalStateException if an onFlingListener is
        // already set, so the old listener is cleared before the helper is attached.
        calendarRecyclerView?.onFlingListener = null
        snapHelper.attachToRecyclerView(calendarRecyclerView)

        val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        AppCompatResources.getDrawable(context, R.drawable.splittercalendar)
            ?.let { dividerItemDecoration.setDrawable(it) }
        replaceDivider(dividerItemDecoration)

        val linearLayoutManager =
            LinearLayoutManagerWithSmoothScroller(context)
        calendarRecyclerView?.layoutManager = linearLayoutManager

        //Init the adapter with the data retrieved from the presenter
        calendarRecyclerView?.let { calendarRv ->
            calendarAdapter =
                LeaveCalendarAdapter(
                    context,
                    initialWeeks,
                    calendarRv,
                    this,
                    presenterCasted?.getStartDates(),
                    usePoints
                )
            // The adapter gets this view, the presenter's start dates and usePoints, so init must
            // set those before this runs.
            calendarRv.adapter = calendarAdapter

            (calendarRv.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                CalendarUtils.currentWeekIndex,
                0
            )

        }
    }

    override fun setSelectionStrategy(selectionStrategy: SelectionStrategy) {
        presenterCasted?.setSelectedManager(selectionStrategy, this)
    }

    override fun handleDaySelectedEvent(day: Day, viewIndex: Int) {

        // Cells are refreshed first, then the outer listener hears of the day on the UI thread.
        updateCells()

        ThreadUtils.runOnUiThread {
            daySelectedListenerForOuterActions?.onDaySelected(day)
        }

    }

    /**
     * Initializes the crewAccess calendar integration.
     * A null usePoints keeps the current setting.
     */
    override fun initWithCalendarPrecision(
        initialDays: Pair<Date, Date>?,
        usePoints: Boolean?,
        callback: DataProviderCallback?
    ) {
        // A null usePoints leaves the previous value in place.
        usePoints?.let { this.usePoints = it }
        init(initialDays)
    }

    override fun updateAll() {
        ThreadUtils.runOnUiThread {
            calendarAdapter?.notifyDataSetChanged()
        }
    }

    override fun isCalendarForLeaves(): Boolean {
        return true
    }

    override fun setDaySelectedListener(listener: DaySelectedListenerForOuterActions) {
        daySelectedListenerForOuterActions = listener
    }

    override fun scrollToDate(dayKey: String) {
        // If the presenter is null or the date is not among the adapter's weeks (index -1),
        // nothing scrolls.
        val date = DataUtil.getDateFromDateKey(dayKey)
        val weekIndex = presenterCasted?.getWeekIndex(date, calendarAdapter?.data)
        weekIndex?.let {
            if (it != -1)
                goToWeekWithSelectedDate(it)
        }
    }

    override fun clearCalendarSelections() {
        // Does nothing unless an outer listener is set.
        daySelectedListenerForOuterActions?.let {
            val manager = app.calendarSelectionManager

            // Range and leave managers can span several weeks, so every row between the stored
            // week indexes is refreshed.
            if (manager is RangeSelectionManager || manager is LeaveSelectionManager) {
                // We can have multiple selections
                val selectedWeeks = manager.weekIndexes
                selectedWeeks?.let {
                    val indexStart = selectedWeeks.first
                    // weekIndexes is an inclusive pair; for (3, 5), count is 2 and
                    // notifyItemRangeChanged(3, 3) refreshes rows 3, 4 and 5.
                    val count = selectedWeeks.second - indexStart
                    ThreadUtils.runOnUiThread {
                        calendarAdapter?.notifyItemRangeChanged(indexStart, count + 1)
                    }
                }
                // Resets the manager's day number and temp index to -9999 and drops its days, so
                // no earlier pick carries over.
                manager.dayNumber = -9999
                manager.tempDay = null
                manager.days = null
                manager.tempIndex = -9999
            } else {
                // Other managers track one week, so only the row at weekCellsIndex is refreshed.
                ThreadUtils.runOnUiThread {
                    manager?.let {
                        calendarAdapter?.notifyItemChanged(manager.weekCellsIndex)
                    }
                }
            }
            daySelectedListenerForOuterActions?.clearSelections()
        }
    }

    override fun selectDate(date: Date) {
        val weekIndex = presenterCasted?.getWeekIndex(date, calendarAdapter?.data)
        weekIndex?.let {
            // An index of -1 leaves the let block without scrolling or clicking.
            if (weekIndex == -1) return@let
            goToWeekWithSelectedDate(weekIndex)

            val allWeeks: ArrayList<Week>? = calendarAdapter?.data
            allWeeks?.let {
                val dayIndex = presenterCasted?.getDayPosition(date, weekIndex, allWeeks)

                dayIndex?.let {
                    // The week row holds its own day list, so the day cell is found in two steps:
                    // week row first, then day within it.
                    val holder =
                        calendarRecyclerView?.findViewHolderForAdapterPosition(weekIndex) as? CalendarAdapter.Holder
                    var recyclerView = holder?.week
                    if (recyclerView != null) {
                        val viewHolder = recyclerView?.findViewHolderForAdapterPosition(dayIndex)
                        // Clicking the cell runs the same selection path as a user's tap.
                        viewHolder?.itemView?.performClick()
                    } else {
                        // The row may not be bound while the smooth scroll runs, so one retry is
                        // posted to the main thread after 200 ms; if the row is still unbound
                        // then, nothing is selected.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            val holderRetry = calendarRecyclerView?.findViewHolderForAdapterPosition(
                                weekIndex
                            ) as? CalendarAdapter.Holder
                            recyclerView = holderRetry?.week
                            val vh =
                                recyclerView?.findViewHolderForAdapterPosition(dayIndex)
                            // Sound is turned off only for this programmatic click and turned back
                            // on right after it.
                            vh?.itemView?.isSoundEffectsEnabled =
                                false // disable sound effect for programmatic clicks
                            recyclerView?.findViewHolderForAdapterPosition(dayIndex)?.itemView?.performClick()
                            recyclerView?.findViewHolderForAdapterPosition(dayIndex)?.itemView?.isSoundEffectsEnabled =
                                true
                        }, 200)
                    }
                }
            }
        }
    }

    override fun destroyCalendar() {
        // The base class cleans up first, then the presenter is told to release its work.
        super.destroyCalendar()
        presenterCasted?.onDestroy()
    }


    /**
     * Scrolls to the week that has the selected day
     * @param weekIndex The index of the week
     */
    fun goToWeekWithSelectedDate(weekIndex: Int) {
        // The cast needs the linear layout manager that initCalendarView sets; before that it
        // fails.
        val linearLayoutManager = calendarRecyclerView?.layoutManager as LinearLayoutManager
        // Animates to the row, so the target row may not be bound yet when this returns.
        linearLayoutManager.smoothScrollToPosition(calendarRecyclerView, RecyclerView.State(), weekIndex)
    }

    override fun clearSelection() {
        // Any NullPointerException thrown while clearing is caught and dropped, so callers see no
        // error.
        try {
            clearCalendarSelections()
        } catch (e: NullPointerException) {

        }
    }

    /**
     * This calendar does not act on these contract callbacks: their bodies are empty, and
     * getFocusedMonth always returns null.
     */
    override fun goToTodayWeek() {

    }

    override fun showDutySwapHeader() {
    }

    override fun hideDutySwapHeader() {
    }

    override fun setTodayButtonVisibility(visibility: Int) {
    }

    override fun showMonthName(monthName: String) {
    }

    override fun fetchScheduleForMonths(monthDate: Date, shouldAppendWeeks: Boolean) {

    }

    override fun getFocusedMonth(): Date? {
        return null
    }

    override fun setFetchScheduleMonthListener(listener: CalendarViewListener?) {

    }

    override fun updateWeekCellsForMonth(monthKey: String) {

    }

    override fun setActivityListContentVisibility(visibility: Int) {

    }

    override fun hideTradeBoardControls() {
    }

    override fun showTradeBoardControls() {
    }

    override fun showDutySwapFooter() {

    }

    override fun hideDutySwapFooter() {

    }

    override fun updateWeekCellsWithEndDatesForDutySwap(
        originalCellIndex: Int,
        selectionDatePosition: Int
    ) {
    }
}
