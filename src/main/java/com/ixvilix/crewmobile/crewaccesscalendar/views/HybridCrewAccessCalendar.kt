/*
 * Shows a calendar as a vertical list of week rows and routes calendar events between a presenter,
 * an adapter and two outside listeners. Setup goes through initWithCalendarPrecision, which stores
 * usePoints, creates the presenter, sets the hybrid selection strategy and then hands off to the
 * inherited initBasicViews. The presenter calls back through the view-contract methods. Selection
 * events go to the day-selected listener, while month, header, footer and trade-board events go to
 * the calendar view listener. Adapter refreshes are posted through ThreadUtils.runOnUiThread, and
 * destroyCalendar drops both listeners before telling the presenter to shut down.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.views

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
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SinglePairingSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SingleSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.crewaccesscalendar.utils.StartSnapHelper
import com.ixvilix.crewmobile.simplecacalendar.BasicCrewAccessCalendar
import com.ixvilix.crewmobile.simplecacalendar.interfaces.DataProviderCallback
import com.ixvilix.crewmobile.ui.components.LinearLayoutManagerWithSmoothScroller
import com.ixvilix.crewmobile.ui.components.listeners.CalendarViewListener
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date

/**
 * The base class supplies mainPresenter, calendarRecyclerView, calendarAdapter, app and the
 * clearing and cell-update helpers used here.
 */
open class HybridCrewAccessCalendar(context: Context, attrs: AttributeSet?) : BasicCrewAccessCalendar(context, attrs), CalendarViewContract.View {
    /**
     * Holds the same object as mainPresenter, typed as the contract presenter. It stays null until
     * init runs, so every ?. call on it does nothing before then.
     */
    var presenterCasted: CalendarViewContract.Presenter? = null
    private var calendarViewListener: CalendarViewListener? = null
    private var daySelectedListener: DaySelectedListenerForOuterActions? = null
    /**
     * Written only through setActivityListContentVisibility.
     */
    private var activityListContentVisibility = 0
    var usePoints: Boolean? = null
    /**
     * Starts as false and is changed only through setForLeaveSwaps, which also accepts null.
     */
    private var isForLeaveSwaps: Boolean? = false

    fun setForLeaveSwaps(forLeaveSwaps: Boolean?) {
        this.isForLeaveSwaps = forLeaveSwaps
    }

    private fun init(defaultRange: Pair<Date, Date>?) {
        // The third argument is true only when a default date range was supplied.
        mainPresenter = CalendarViewPresenter(context, this, defaultRange != null, false)
        // This cast cannot fail, because mainPresenter was assigned a CalendarViewPresenter on the
        // line above.
        presenterCasted = mainPresenter as CalendarViewPresenter
        // This must run after presenterCasted is set. setSelectionStrategy calls the presenter
        // through ?., so calling it earlier would silently install no selection manager.
        setSelectionStrategy(SelectionStrategy.HYBRID)
        initBasicViews(defaultRange)
    }

    override fun initCalendarView(positionToGo: Pair<Date, Date>?) {
        // The week templates are null if no presenter exists yet, and they are passed to the
        // adapter as they are.
        val mCalendarTemplates = mainPresenter?.getInitialWeeks(positionToGo)
        // Attach helper
        val snapHelper = StartSnapHelper()
        // The snap helper is attached before the layout manager and adapter are set.
        snapHelper.attachToRecyclerView(calendarRecyclerView)
        // START WITH SPLITTER
        val mDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        val drawable = AppCompatResources.getDrawable(context, R.drawable.splittercalendar)
        if (drawable != null) {
            mDividerItemDecoration.setDrawable(drawable)
        }
        // Add the splitter
        calendarRecyclerView?.addItemDecoration(mDividerItemDecoration)
        // END WITH SPLITTER
        val manager = LinearLayoutManagerWithSmoothScroller(context)
        // This layout manager is later cast to LinearLayoutManager, both for the initial jump and
        // in goToWeekWithSelectedDate.
        calendarRecyclerView?.layoutManager = manager
        val recyclerView = calendarRecyclerView
        if (recyclerView != null) {
            val adapter = CalendarAdapter(context, mCalendarTemplates, recyclerView)
            val selectionManager = mainPresenter?.selectionManager
            // The adapter's selection manager is replaced only when the presenter has one, so a
            // missing manager leaves the adapter's own value in place.
            if (selectionManager != null) {
                adapter.selectionManager = selectionManager
            }
            calendarAdapter = adapter
            // The adapter is re-read from the property, so the scroll listener gets exactly the
            // instance that is stored.
            val currentAdapter = calendarAdapter
            val presenter = presenterCasted
            if (currentAdapter != null && presenter != null) {
                // The presenter builds the scroll listener from this list and adapter. It is
                // registered only when both the adapter and presenter exist.
                recyclerView.addOnScrollListener(presenter.getScrollingListener(recyclerView, currentAdapter))
            }
            // After the adapter is set, the following line jumps to CalendarUtils.currentWeekIndex
            // with offset 0, so the current week opens aligned at the top.
            recyclerView.adapter = calendarAdapter
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(CalendarUtils.currentWeekIndex, 0)
        }
    }

    override fun initWithCalendarPrecision(defaultRange: Pair<Date, Date>?, usePoints: Boolean?, listener: DataProviderCallback?) {
        // usePoints is stored before init, so it is already set when the presenter and the basic
        // views are created.
        this.usePoints = usePoints
        init(defaultRange)
    }

    override fun setFetchScheduleMonthListener(listener: CalendarViewListener?) {
        this.calendarViewListener = listener
    }

    override fun setDaySelectedListener(listener: DaySelectedListenerForOuterActions) {
        this.daySelectedListener = listener
    }

    /* ---------------------------------- */
    /* --------- EVENTS HANDLERS -------- */
    /* ---------------------------------- */
    override fun setSelectionStrategy(strategy: SelectionStrategy) {
        // Passes this view along with the strategy. Before init, presenterCasted is null and the
        // call does nothing.
        presenterCasted?.setSelectedManager(strategy, this)
    }

    override fun onDaysSelected(selectedDays: Pair<Day?, Day?>) {
        // Without a registered listener the cells are not repainted either, so the whole event is
        // dropped.
        if (daySelectedListener != null) {
            updateCells()
            daySelectedListener?.onDaysSelected(selectedDays)
        }
    }

    /**
     * Ignored when no day listener is registered, so neither the repaint nor the scroll happens.
     */
    override fun onDaySelected(day: Day, position: Int) {
        if (daySelectedListener != null) {
            handleDaySelectedEvent(day, position)
        }
    }

    override fun onLongClickOnDay(day: Day, position: Int) {
        daySelectedListener?.onLongClick(day)
    }

    override fun clickOnInValidDate(day: Day?) {
        daySelectedListener?.clickOnInvalidDate(day)
    }

    /**
     * Cells are repainted first. The list scrolls only for the single-selection managers, and the
     * listener is then notified through ThreadUtils.runOnUiThread.
     */
    override fun handleDaySelectedEvent(day: Day, position: Int) {
        // This function will control that the selection is painted on screen correctly
        updateCells()
        // Check which kind of selection manager is in use
        val selectionM = mainPresenter?.selectionManager
        // The type is checked on the presenter's current manager each time, so changing the
        // strategy changes this behaviour without any other edits.
        val single = selectionM is SingleSelectionManager
        val singleWithPairing = selectionM is SinglePairingSelectionManager
        // Range and other managers leave the scroll position unchanged. Position is the week row
        // index passed in with the event.
        if (single || singleWithPairing) {
            // These selection managers only require to go to the approximate week selected
            goToWeekWithSelectedDate(position)
        }
        // Use the main thread
        ThreadUtils.runOnUiThread { daySelectedListener?.onDaySelected(day) }
    }

    /**
     * Asks the listener to fetch the schedule for the months around the given date.
     *
     * @param date              Date of the month to fetch
     * @param isRefreshSchedule Whether the schedule is being refreshed
     */
    override fun fetchScheduleForMonths(date: Date, isRefreshSchedule: Boolean) {
        // Does nothing until setFetchScheduleMonthListener has supplied a listener. The same holds
        // for every forward to calendarViewListener below.
        calendarViewListener?.fetchScheduleMonths(date, isRefreshSchedule)
    }

    /**
     * Method in charge to indicate the full name of the focused. This
     * name must include the Month and the Year, e.g January 2020
     *
     * @param month The full name of the month
     */
    override fun showMonthName(month: String) {
        calendarViewListener?.indicateMonthFocused(month)
    }

    /**
     * Method used to indicate the user is in the last or first month
     * on the list, then the today button must disappear
     *
     * @param visibility View.GONE or View.VISIBLE
     */
    override fun setTodayButtonVisibility(visibility: Int) {
        calendarViewListener?.setTodayButtonVisibility(visibility)
    }

    /**
     * Show and hide calls are forwarded to the listener.
     */
    override fun showDutySwapHeader() {
        calendarViewListener?.showDutySwapHeader()
    }

    override fun hideDutySwapHeader() {
        calendarViewListener?.hideDutySwapHeader()
    }

    override fun showDutySwapFooter() {
        calendarViewListener?.showDutySwapFooter()
    }

    override fun hideDutySwapFooter() {
        calendarViewListener?.hideDutySwapFooter()
    }

    override fun showTradeBoardControls() {
        calendarViewListener?.showTradeBoardControls()
    }

    override fun hideTradeBoardControls() {
        calendarViewListener?.hideTradeBoardControls()
    }

    /**
     * A NullPointerException thrown by the inherited clearSelections is caught and ignored, so the
     * call has no effect when the parts it needs are missing.
     */
    override fun clearSelection() {
        try {
            clearSelections()
        } catch (npe: NullPointerException) { }
    }

    /*---------------------------------------------*/
    /*------------- UI METHODS ---------------- */
    /*---------------------------------------------*/
    override fun updateAll() {
        // Posted to the UI thread so the presenter can ask for a full refresh from any thread.
        ThreadUtils.runOnUiThread {
            calendarAdapter?.notifyDataSetChanged()
        }
    }

    override fun updateWeekCellsWithEndDatesForDutySwap(endIndex: Int, itemCount: Int) {
        // An endIndex of 0 or below refreshes nothing. For example, endIndex 5 with itemCount 3
        // refreshes rows 5 to 7.
        if (endIndex > 0) {
            ThreadUtils.runOnUiThread {
                calendarAdapter?.notifyItemRangeChanged(endIndex, itemCount)
            }
        }
    }

    override fun updateWeekCellsForMonth(key: String) {
        try {
            // Expects a start and end week row for the month key. A missing pair, a missing end or
            // a null pointer anywhere in the block means no refresh.
            val indexes = presenterCasted?.getStartEndIndexForMonth(key)
            if (indexes != null) {
                val startIndex = indexes.first
                val endIndex = indexes.second
                if (startIndex != null && endIndex != null) {
                    // Both ends are inclusive. Start 10 and end 14 give itemCount 4, and 4 + 1 = 5
                    // rows are refreshed, covering rows 10 to 14.
                    val itemCount = endIndex - startIndex
                    ThreadUtils.runOnUiThread {
                        calendarAdapter?.notifyItemRangeChanged(startIndex, itemCount + 1)
                    }
                }
            }
        } catch (npe: NullPointerException) { }
    }

    /**
     * Smoothly scrolls the calendar to the current week.
     */
    override fun goToTodayWeek() {
        // Uses the same index that initCalendarView jumps to at startup, but scrolls there
        // smoothly.
        goToWeekWithSelectedDate(CalendarUtils.currentWeekIndex)
    }

    open fun goToWeekWithSelectedDate(position: Int) {
        // The !! throws if the list or its layout manager is missing. A fresh RecyclerView.State
        // is passed because the layout manager's scroller is only given a target position.
        val mLayoutManager = calendarRecyclerView?.layoutManager as LinearLayoutManager?
        mLayoutManager!!.smoothScrollToPosition(calendarRecyclerView, RecyclerView.State(), position)
    }

    /**
     * Method used to indicate if the content list of day summary should be displayed
     * by default
     *
     * @param contentVisibility Visibility value to keep
     */
    override fun setActivityListContentVisibility(contentVisibility: Int) {
        activityListContentVisibility = contentVisibility
    }

    override fun getFocusedMonth(): Date? = presenterCasted?.getFocusedMonth()

    /**
     * Scrolls to the week of the date, then simulates a tap on that day's cell. If the week row is
     * not bound yet, the tap is retried once after 200 ms.
     */
    override fun selectDate(date: Date) {
        val weekIndex = presenterCasted?.getWeekIndex(date, calendarAdapter?.data)
        // -1 means the presenter found no week for the date, and nothing happens.
        if (weekIndex != null && weekIndex != -1) {
            goToWeekWithSelectedDate(weekIndex)
            val data = calendarAdapter?.data
            if (data != null) {
                val dayIndex = presenterCasted?.getDayPosition(date, weekIndex, data)
                if (dayIndex != null) {
                    var daysRecyclerView: RecyclerView? = null
                    // Row views exist only while bound, so this lookup returns null while the
                    // target week is still off screen.
                    val weekHolder = calendarRecyclerView?.findViewHolderForAdapterPosition(weekIndex) as? CalendarAdapter.Holder
                    if (weekHolder != null) {
                        daysRecyclerView = weekHolder.week
                    }
                    if (daysRecyclerView != null) {
                        val holder = daysRecyclerView.findViewHolderForAdapterPosition(dayIndex)
                        // If the week is bound but the day cell is not, nothing is clicked and no
                        // retry is scheduled.
                        if (holder != null) {
                            val viewHolder = holder.itemView
                            viewHolder?.performClick()
                        }
                    } else {
                        // The days RecyclerView of the week may still be null,
                        // so wait until it is properly initialized
                        val finalDayIndex = dayIndex
                        val finalWeekIndex = weekIndex
                        // Waits a single 200 ms and looks up the row again. If it is still
                        // unbound, the ?. chain makes the retry do nothing. Sound effects are off
                        // only around this simulated click.
                        Handler(Looper.getMainLooper()).postDelayed({
                            var finalDaysRecyclerView: RecyclerView? = null
                            val finalWeekHolder = calendarRecyclerView?.findViewHolderForAdapterPosition(finalWeekIndex) as? CalendarAdapter.Holder
                            if (finalWeekHolder != null) {
                                finalDaysRecyclerView = finalWeekHolder.week
                            }
                            // turn off the sound
                            finalDaysRecyclerView?.findViewHolderForAdapterPosition(finalDayIndex)?.itemView?.isSoundEffectsEnabled = false
                            // click on the day in a normal layout
                            finalDaysRecyclerView?.findViewHolderForAdapterPosition(finalDayIndex)?.itemView?.performClick()
                            // turn on the sound
                            finalDaysRecyclerView?.findViewHolderForAdapterPosition(finalDayIndex)?.itemView?.isSoundEffectsEnabled = true
                        }, 200)
                    }
                }
            }
        }
    }

    /**
     * The key is turned into a Date by DataUtil, and the week is found in the adapter's current
     * data. -1 or null means no scroll.
     */
    override fun scrollToDate(dateKey: String) {
        // Convert the date
        val toGo = DataUtil.getDateFromDateKey(dateKey)
        val index = presenterCasted?.getWeekIndex(toGo, calendarAdapter?.data)
        if (index != null && index != -1) {
            goToWeekWithSelectedDate(index)
        }
    }

    /**
     * Method used to clear the selections made on the CalendarView
     */
    override fun clearCalendarSelections() {
        // The whole clear, including the listener callback, is skipped when no day listener is
        // registered.
        if (daySelectedListener != null) {
            // Reads the selection manager from app, not from the presenter, so both are expected
            // to refer to the manager that is in use.
            val mCalendarManager = app.calendarSelectionManager
            // Range and leave managers track a span of weeks, so every row in that span is
            // refreshed. Other managers refresh only one row.
            if (mCalendarManager is RangeSelectionManager || mCalendarManager is LeaveSelectionManager) {
                val indexes = mCalendarManager.weekIndexes
                if (indexes != null) {
                    val startIndex = indexes.first
                    val endIndex = indexes.second
                    // Inclusive span, as in updateWeekCellsForMonth: weeks 3 to 6 give itemCount
                    // 3, and 4 rows are refreshed.
                    val itemCount = endIndex - startIndex
                    ThreadUtils.runOnUiThread { calendarAdapter?.notifyItemRangeChanged(startIndex, itemCount + 1) }
                }
                // Reset to the unselected markers
                mCalendarManager.dayNumber = -9999
                mCalendarManager.tempDay = null
                mCalendarManager.days = null
                mCalendarManager.tempIndex = -9999
            } else {
                ThreadUtils.runOnUiThread {
                    if (mCalendarManager != null) {
                        // weekCellsIndex is read inside the posted block, so the value used is the
                        // one current when the block runs.
                        val weekIndex = mCalendarManager.weekCellsIndex
                        calendarAdapter?.notifyItemChanged(weekIndex)
                    }
                }
            }
            // The listener is told after the row refresh has been scheduled.
            daySelectedListener?.clearSelections()
        }
    }

    override fun destroyCalendar() {
        // The base teardown runs first. Nulling the listeners afterwards means later presenter
        // callbacks reach no listener.
        super.destroyCalendar()
        calendarViewListener = null
        daySelectedListener = null
        presenterCasted?.onDestroy()
    }

    /**
     * Always false for this view.
     */
    override fun isCalendarForLeaves(): Boolean = false
}
