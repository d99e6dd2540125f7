/*
 * A week-by-week scrolling calendar view: a vertical RecyclerView of week rows whose day taps go
 * through a presenter and come back as selection events. initWithCalendarPrecision stores
 * usePoints and runs init, which builds a CalendarViewPresenter with this view as its target, sets
 * single-day selection and then calls initBasicViews. Events from the contract are passed on to
 * two listeners: daySelectedListener gets selection, long-click and invalid-date events, and
 * calendarViewListener gets month fetches, the month name, the today button and the duty swap and
 * trade board toggles. Each pass-on does nothing while its listener is unset, and adapter
 * refreshes are posted to the UI thread through ThreadUtils.runOnUiThread. presenterCasted stays
 * null until init runs, so every call routed through it before then is skipped.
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
import kotlin.Pair

/**
 * Basic CrewAccess Calendar
 */
class CrewAccessCalendar
/**
 * Default Constructor
 */
    (context: Context, attrs: AttributeSet?) : BasicCrewAccessCalendar(context, attrs), CalendarViewContract.View {
    // Holds the same object as mainPresenter, under the contract type; it is null until init
    // assigns it, so every presenterCasted?. call made before that returns null or does nothing.
    var presenterCasted: CalendarViewContract.Presenter? = null

    /**
     * For callback Responsibility
     */
    private var calendarViewListener: CalendarViewListener? = null

    /**
     * Indicte what content need to be visible if there is any
     */
    private var activityListContentVisibility: Int = 0

    /**
     * Current Calendar is Leaves or Not
     */
    private var isLeaveCalendar = false
    // Stored by initWithCalendarPrecision just before init builds the presenter.
    var usePoints: Boolean? = null
    /**
     * Listener to Notify the presentable
     */
    private var daySelectedListener: DaySelectedListenerForOuterActions? = null

    override fun setActivityListContentVisibility(contentVisibility: Int) {
        this.activityListContentVisibility = contentVisibility
    }


    private fun init(defaultDate: Pair<Date, Date>?) {
        // The third argument is true only when a default date pair was given.
        mainPresenter = CalendarViewPresenter(context, this, defaultDate != null, false)
        presenterCasted = mainPresenter as CalendarViewPresenter

        /**
         * :: Default Selection Strategy is SINGLE
         */
        setSelectionStrategy(SelectionStrategy.SINGLE)

        initBasicViews(defaultDate)
    }

    override fun initCalendarView(defaultDate: Pair<Date, Date>?) {
        // The week list comes from the presenter and is null if mainPresenter is unset; it is
        // handed to the adapter as it is.
        val weekList = mainPresenter?.getInitialWeeks(defaultDate)
        val snapHelper = StartSnapHelper()
        // After a fling, the snap helper aligns the list to the start of a week row.
        snapHelper.attachToRecyclerView(calendarRecyclerView)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val dividerDrawable = AppCompatResources.getDrawable(context, R.drawable.splittercalendar)
        // The divider drawable replaces the default only when the resource resolves; otherwise the
        // default vertical divider stays.
        if (dividerDrawable != null)
            dividerItemDecoration.setDrawable(dividerDrawable)
        calendarRecyclerView?.addItemDecoration(dividerItemDecoration)
        val _layoutManager = LinearLayoutManagerWithSmoothScroller(context)
        calendarRecyclerView?.layoutManager = _layoutManager
        (calendarRecyclerView)?.apply {
            // The adapter is given the week RecyclerView itself as well as the week list.
            calendarAdapter = CalendarAdapter(this@CrewAccessCalendar.context, weekList, this)
            // The presenter's scroll listener is added only when both the adapter and the
            // presenter exist, since it needs both.
            calendarAdapter?.let { adapter ->
                presenterCasted?.let { presenter ->
                    addOnScrollListener(presenter.getScrollingListener(this, adapter))
                }
            }

            // The adapter is set first, and then the list jumps with no animation so that the
            // current week is at the top with offset 0.
            adapter = calendarAdapter
            (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(CalendarUtils.currentWeekIndex, 0)
        }

    }

    override fun initWithCalendarPrecision(defaultDate: Pair<Date, Date>?, usePoints: Boolean?, callback: DataProviderCallback?) {
        this.usePoints = usePoints
        init(defaultDate)
    }

    override fun setFetchScheduleMonthListener(calendarViewListener: CalendarViewListener?) {
        this.calendarViewListener = calendarViewListener
    }

    /**
     * Register Listener
     * to Notify the presentable
     */
    override fun setDaySelectedListener(listener: DaySelectedListenerForOuterActions) {
        this.daySelectedListener = listener
    }

    /**
     * Sets the day selection strategy on the presenter
     */
    override fun setSelectionStrategy(selectionStrategy: SelectionStrategy) {

        // The presenter receives this view so that the chosen selection manager can report back
        // through the contract; before init this call does nothing.
        presenterCasted?.setSelectedManager(selectionStrategy, this@CrewAccessCalendar)
    }

    /**
     * Called when a range of days has been selected
     *
     * @param selectedDays
     */
    override fun onDaysSelected(selectedDays: Pair<Day?, Day?>) {
        // Without a listener, the cells are not refreshed either, because updateCells runs inside
        // the same check.
        if (this.daySelectedListener != null) {
            updateCells()
            daySelectedListener?.onDaysSelected(selectedDays)
        }
    }

    /**
     * Indicate The Particular Cell you have clicked
     *
     * @param day
     * @param week
     */
    override fun onDaySelected(day: Day, week: Int) {
        if (this.daySelectedListener != null) {
            // The tap is handled only when a listener is registered; handleDaySelectedEvent then
            // refreshes, maybe scrolls, and notifies.
            handleDaySelectedEvent(day, week)
        }
    }

    /**
     * Indicate The Particular Cell you have long clicked
     *
     * @param day
     * @param week
     */
    override fun onLongClickOnDay(day: Day, week: Int) {
        if (this.daySelectedListener != null) {
            if (daySelectedListener != null) {
                daySelectedListener?.onLongClick(day)
            }
        }
    }

    // An invalid tap is passed on unchanged, and the day may be null.
    override fun clickOnInValidDate(day: Day?) {
        if (this.daySelectedListener != null) {
            if (daySelectedListener != null) {
                daySelectedListener?.clickOnInvalidDate(day)
            }
        }
    }

    /**
     * Handle different day Selection Callback based on Selection User Done
     *
     * @param day
     * @param currentSelectedWeekIndex
     */
    override fun handleDaySelectedEvent(day: Day, currentSelectedWeekIndex: Int) {
        // Cells are redrawn first; only in single selection mode, and when this is not a leave
        // calendar, does the list also scroll to the tapped week. The listener is then told on the
        // UI thread.
        updateCells()
        if (!isLeaveCalendar && app.calendarSelectionManager is SingleSelectionManager) {
            goToWeekWithSelectedDate(currentSelectedWeekIndex)
        }
        ThreadUtils.runOnUiThread {
            if (daySelectedListener != null)
                daySelectedListener?.onDaySelected(day)
        }
    }

    /**
     * Asks the listener to fetch the schedule for the months around the given date
     * @param date
     * @param isForward
     */
    override fun fetchScheduleForMonths(date: Date, isForward: Boolean) {
        // The listener decides what to load for the months around this date; isForward gives the
        // scroll direction.
        if (calendarViewListener != null)
            calendarViewListener?.fetchScheduleMonths(date, isForward)
    }

    /**
     * Tells the listener which month is focused
     * @param monthName
     */
    override fun showMonthName(monthName: String) {
        if (calendarViewListener != null)
            calendarViewListener?.indicateMonthFocused(monthName)
    }

    override fun setTodayButtonVisibility(visibility: Int) {
        if (calendarViewListener != null)
            calendarViewListener?.setTodayButtonVisibility(visibility)
    }

    // Each header, footer and trade board toggle below is a plain pass-on, so nothing is shown or
    // hidden when calendarViewListener is unset.
    override fun showDutySwapHeader() {
        if (calendarViewListener != null)
            calendarViewListener?.showDutySwapHeader()
    }

    override fun hideDutySwapHeader() {
        if (calendarViewListener != null)
            calendarViewListener?.hideDutySwapHeader()
    }

    override fun showDutySwapFooter() {
        if (calendarViewListener != null)
            calendarViewListener?.showDutySwapFooter()
    }

    override fun hideDutySwapFooter() {
        if (calendarViewListener != null)
            calendarViewListener?.hideDutySwapFooter()
    }

    override fun showTradeBoardControls() {
        if (calendarViewListener != null)
            calendarViewListener?.showTradeBoardControls()
    }

    override fun hideTradeBoardControls() {
        if (calendarViewListener != null)
            calendarViewListener?.hideTradeBoardControls()
    }

    override fun clearSelection() {
        // A NullPointerException from clearSelections is caught and dropped, so the call just
        // returns.
        try {
            clearSelections()
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Update All Calendar
     */
    override fun updateAll() {
        // Redraws every week row; it is posted to the UI thread so callers on other threads can
        // use it.
        ThreadUtils.runOnUiThread { calendarAdapter?.notifyDataSetChanged() }
    }

    override fun updateWeekCellsWithEndDatesForDutySwap(startDate: Int, endDate: Int) {
        // Nothing is refreshed when startDate is 0 or less. The second argument of
        // notifyItemRangeChanged is an item count, so startDate 5 and endDate 3 refresh rows 5, 6
        // and 7.
        if (startDate > 0) {
            ThreadUtils.runOnUiThread { calendarAdapter?.notifyItemRangeChanged(startDate, endDate) }
        }
    }

    override fun updateWeekCellsForMonth(monthKey: String) {
        try {
            // The presenter returns inclusive start and end week indexes, so the count adds one:
            // start 10 and end 14 refresh the five rows 10 through 14.
            val startEndIndexForMonth = presenterCasted?.getStartEndIndexForMonth(monthKey)
            val start = startEndIndexForMonth?.first
            if (start != null) {
                val end = startEndIndexForMonth?.second
                if (end != null) {
                    val count = end - start
                    start?.let {
                        ThreadUtils.runOnUiThread {
                            calendarAdapter?.notifyItemRangeChanged(it, count + 1)
                        }
                    }
                }
            }
        } catch (e: NullPointerException) {
        }
    }

    override fun goToTodayWeek() {
        // Smoothly scrolls back to the week index CalendarUtils holds as the current week, which
        // is the same one initCalendarView opens on.
        goToWeekWithSelectedDate(CalendarUtils.currentWeekIndex)
    }

    /**
     * Recycler View should focus on the week you clicked
     *
     * @param weekIndex
     */
    fun goToWeekWithSelectedDate(weekIndex: Int) {
        (calendarRecyclerView?.layoutManager as LinearLayoutManager).smoothScrollToPosition(calendarRecyclerView, RecyclerView.State(), weekIndex)
    }

    override fun getFocusedMonth(): Date? {
        return presenterCasted?.getFocusedMonth()
    }

    override fun selectDate(date: Date) {
        // An index of -1 means the date is not in the adapter's weeks, and then nothing happens.
        presenterCasted?.getWeekIndex(date, calendarAdapter?.data)?.let { weekIndex ->
            if (weekIndex == -1) return@let
            // The list scrolls to the week first, and then a click is simulated on the day cell so
            // that selection goes through the normal click handling.
            goToWeekWithSelectedDate(weekIndex)
            calendarAdapter?.data?.let { data ->
                presenterCasted?.getDayPosition(date, weekIndex, data)?.let { dayPosition ->
                    var weekView: RecyclerView?
                    val weekViewHolder = calendarRecyclerView?.findViewHolderForAdapterPosition(weekIndex) as? CalendarAdapter.Holder
                    weekView = weekViewHolder?.week
                    // The click happens right away only when that week row's holder is already
                    // bound.
                    if (weekView != null) {
                        val holder = weekView?.findViewHolderForAdapterPosition(dayPosition)
                        holder?.itemView?.performClick()
                    } else {
                        /**
                         * View Is Not Loaded yet. So once you load it. perform click on it
                         */
                        Handler(Looper.getMainLooper()).postDelayed({
                            // After 200 ms the week holder is looked up again, since the smooth
                            // scroll may have bound it by then; if it is still missing, no click
                            // happens. Sound effects are turned off for this synthetic click and
                            // then turned back on.
                            weekView = (calendarRecyclerView?.findViewHolderForAdapterPosition(weekIndex) as? CalendarAdapter.Holder)?.week
                            weekView?.findViewHolderForAdapterPosition(dayPosition)?.itemView?.isSoundEffectsEnabled = false // disable sound
                            weekView?.findViewHolderForAdapterPosition(dayPosition)?.itemView?.performClick()
                            weekView?.findViewHolderForAdapterPosition(dayPosition)?.itemView?.isSoundEffectsEnabled = true // enable sound
                        }, 200)
                    }
                }
            }
        }
    }

    override fun scrollToDate(selectedDate: String) {
        // The date key string is turned into a Date by DataUtil; unlike selectDate, this only
        // scrolls and selects nothing.
        val date = DataUtil.getDateFromDateKey(selectedDate)
        presenterCasted?.getWeekIndex(date, calendarAdapter?.data)?.let { selectedWeekIndex ->
            if (selectedWeekIndex != -1)
                goToWeekWithSelectedDate(selectedWeekIndex)
        }
    }

    override fun clearCalendarSelections() {

        // Nothing is cleared, and the outer listener is not told, unless a daySelectedListener is
        // registered.
        if (this.daySelectedListener != null) {
            val calendarSelectionManager = app.calendarSelectionManager

            if (calendarSelectionManager is RangeSelectionManager || calendarSelectionManager is LeaveSelectionManager) {
                // Range and leave managers keep an inclusive pair of week indexes, so the pair (3,
                // 5) refreshes three rows starting at 3.
                calendarSelectionManager.weekIndexes?.let { (first, second) ->
                    first.let {
                        ThreadUtils.runOnUiThread {
                            calendarAdapter?.notifyItemRangeChanged(it, second - it + 1) }
                    }
                }
                // The fields are reset after the refresh is queued; the posted block only uses the
                // indexes it has already captured, so the reset does not affect it.
                calendarSelectionManager.dayNumber = -9999
                calendarSelectionManager.tempDay = null
                calendarSelectionManager.days = null
                calendarSelectionManager.tempIndex = -9999
            } else {
                // Other managers track a single week row in weekCellsIndex, and only that row is
                // refreshed, if it is set.
                ThreadUtils.runOnUiThread {
                    calendarSelectionManager
                            ?.weekCellsIndex
                            ?.let {
                                calendarAdapter?.notifyItemChanged(it)
                            }
                }
            }
            // The outer listener is told after the adapter refreshes are queued.
            daySelectedListener?.clearSelections()
        }
    }

    // Release the listener and the presenter
    override fun destroyCalendar() {
        // The base class is torn down first; then the fetch listener is dropped and the presenter
        // is told. daySelectedListener is left in place.
        super.destroyCalendar()
        calendarViewListener = null
        presenterCasted?.onDestroy()
    }

    override fun isCalendarForLeaves(): Boolean {
        return isLeaveCalendar
    }
}
