/*
 * Backs a scrolling calendar made of week rows: it builds the week list from month data, maps each
 * month key to a range of week indexes, and tracks which month is in focus as the user scrolls.
 * Scroll events near either end of the list launch coroutines that fetch one more month through a
 * FetchMonthBackgroundTask, with at most one fetch running at a time. The active selection manager
 * lives on the shared application object and is replaced whenever the selection strategy is set,
 * carrying the picked day over when switching into range mode. Split-leave start dates are derived
 * from the main start dates and the deassign days, then cached on the application. After onDestroy
 * the scope is cancelled and the view is null, so the presenter cannot be reused.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.presenter

import android.content.Context
import android.view.View
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.crewaccesscalendar.adapters.CalendarAdapter
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForCalendarViewActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.models.Month
import com.ixvilix.crewmobile.crewaccesscalendar.models.Week
import com.ixvilix.crewmobile.crewaccesscalendar.selection.BaseSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.LeaveSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.RangeSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SelectionStrategy
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SinglePairingSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.selection.SingleSelectionManager
import com.ixvilix.crewmobile.crewaccesscalendar.utils.CalendarUtils
import com.ixvilix.crewmobile.crewaccesscalendar.utils.FetchMonthBackgroundTask
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.EndDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDay
import com.ixvilix.crewmobile.simplecacalendar.interfaces.BasicCalendarPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the context, the leave flag and the split flag from the constructor; most other state is
 * read from and written to CrewMobileApplication.application rather than held here.
 */
open class CalendarViewPresenter constructor(context: Context, view: CalendarViewContract.View, forSplit: Boolean, isLeaveCalendar: Boolean) : CalendarViewContract.Presenter, BasicCalendarPresenter {

    /**
     * Nullable because onDestroy clears it, so every view call uses a safe call and becomes a
     * no-op after destroy.
     */
    var view: CalendarViewContract.View? = view
        private set
    /**
     * The Context for this class.
     */
    private val context: Context
    /**
     * Set on each scroll state change to the seventh day of the first visible week, and returned
     * by getFocusedMonth.
     */
    var focusedMonthDate: Date? = null

    private var isLeaveCalendar = false
    private var forSplit = false
    /**
     * All coroutines launched by the scrolling listener and by loadMonths are children of this job
     * on the Default dispatcher, so cancelling the scope in onDestroy stops them together.
     */
    private val parentJob: CompletableJob = Job()
    private val coroutineContext: CoroutineContext = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)
    private var lastVisibleMonthPosition = 1
    /**
     * Guarded by the lock in loadMonths so that only one month fetch is in flight.
     */
    private var fetchMonthsTask: FetchMonthBackgroundTask? = null
    /**
     * Shared application object holding the selection manager, the loaded months and the leave
     * date models, which outlive this presenter.
     */
    private var application = CrewMobileApplication.application



    init {
        this.context = context
        this.isLeaveCalendar = isLeaveCalendar
        this.forSplit = forSplit
    }

    override fun getScrollingListener(recyclerView: RecyclerView?, adapter: CalendarAdapter): RecyclerView.OnScrollListener {

        return object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val firstVisiblePosition = getFirstVisiblePosition(recyclerView.layoutManager)
                if (firstVisiblePosition != null) {
                    val firstListChild = recyclerView.layoutManager?.findViewByPosition(firstVisiblePosition)
                    firstListChild?.requestLayout()
                }

                // The seventh day cell of the first visible week decides the month name shown; a
                // week whose first days fall in one month and whose seventh day falls in the next
                // shows the next month.
                val currentWeekStartDay = adapter.data[getFirstVisiblePosition(recyclerView.layoutManager)!!].days[6].calendar.time

                focusedMonthDate = currentWeekStartDay
                val appropriateMonthName = getAppropriateMonthName(focusedMonthDate)
                view?.showMonthName(appropriateMonthName)
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager != null) {
                        val itemCount = layoutManager.itemCount
                        val firstVisiblePosition = getFirstVisiblePosition(layoutManager)
                        if (firstVisiblePosition != null) {
                            lastVisibleMonthPosition = firstVisiblePosition
                            // currentWeekIndex is set by getWeekIndex, so the today button hides
                            // only while the current week is the first visible row.
                            if (firstVisiblePosition != CalendarUtils.currentWeekIndex) {
                                view?.setTodayButtonVisibility(View.VISIBLE)
                            } else {
                                view?.setTodayButtonVisibility(View.INVISIBLE)
                            }


                            // Loads an earlier month when one of the first three weeks is at the
                            // top, and a later month when the top row is within ten weeks of the
                            // end; for example, with 60 weeks, position 50 or more triggers a
                            // future load. Each scroll callback can launch another coroutine, and
                            // the lock in loadMonths drops the extra ones.
                            if (firstVisiblePosition < 3) {
                                scope.launch {
                                    loadMonths(false, adapter, firstVisiblePosition)
                                }
                            } else if (firstVisiblePosition >= itemCount - 10) {
                                scope.launch {
                                    loadMonths(true, adapter, firstVisiblePosition)
                                }
                            }
                        }
                    }
                } catch (illegalArgumentException: IllegalArgumentException) {
                    // Index errors during scrolling are swallowed so that a scroll callback does
                    // not crash the screen; only the IllegalArgumentException is logged.
                    illegalArgumentException.printStackTrace()
                } catch (illegalArgumentException: ArrayIndexOutOfBoundsException) {
                }
            }
        }
    }

    /**
     * Every path installs a new manager bound to the given listener. LEAVE always gets a fresh
     * leave manager; with no manager yet, one is built for the strategy; a manager of the same
     * family is replaced without carrying state; switching families goes through
     * setSingleSelectionManager, which clears selections, or setRangeSelectionManager, which
     * carries the chosen day.
     */
    override fun setSelectedManager(selectionStrategy: SelectionStrategy, listener: DaySelectedListenerForCalendarViewActions) {
        if (selectionStrategy == SelectionStrategy.LEAVE) {
            application.calendarSelectionManager = LeaveSelectionManager(listener, forSplit)
            return
        }
        // Initialize the selection manager for the first time.
        if (application.calendarSelectionManager == null) {
            application.calendarSelectionManager = when (selectionStrategy) {
                SelectionStrategy.SINGLE -> SingleSelectionManager(listener)
                SelectionStrategy.HYBRID -> SinglePairingSelectionManager(listener)
                // LEAVE has already returned above; it is listed here because this when is used as
                // an expression and must cover every strategy value.
                SelectionStrategy.RANGE, SelectionStrategy.TRADE, SelectionStrategy.LEAVE -> RangeSelectionManager(listener)
            }
            return
        }
        // Right strategy already set
        if (selectionStrategy == SelectionStrategy.SINGLE && application.calendarSelectionManager is SingleSelectionManager) {
            application.calendarSelectionManager = SingleSelectionManager(listener)
            return
        }
        if (selectionStrategy == SelectionStrategy.HYBRID && (application.calendarSelectionManager is SinglePairingSelectionManager
                || application.calendarSelectionManager is SingleSelectionManager)) {
            application.calendarSelectionManager = SinglePairingSelectionManager(listener)
            return
        }
        if ((selectionStrategy == SelectionStrategy.RANGE || selectionStrategy == SelectionStrategy.TRADE) && application.calendarSelectionManager is RangeSelectionManager) {
            application.calendarSelectionManager = RangeSelectionManager(listener)
            return
        } else if (selectionStrategy == SelectionStrategy.LEAVE && application.calendarSelectionManager is LeaveSelectionManager) {
            application.calendarSelectionManager = LeaveSelectionManager(listener, forSplit)
            return
        }
        // Snapshot of the outgoing manager so the range path can read its day, day position and
        // week cell index before it is replaced.
        val selectionManager = application.calendarSelectionManager
        // Selection strategy was changed.
        if (selectionStrategy == SelectionStrategy.SINGLE && application.calendarSelectionManager is SinglePairingSelectionManager) {
            setSingleSelectionManager(selectionStrategy, selectionManager, listener)
            return
        } else if (selectionStrategy == SelectionStrategy.HYBRID && application.calendarSelectionManager is SingleSelectionManager) {
            setSingleSelectionManager(selectionStrategy, selectionManager, listener)
            return
        } else if ((selectionStrategy == SelectionStrategy.RANGE || selectionStrategy == SelectionStrategy.TRADE) && application.calendarSelectionManager is SinglePairingSelectionManager) {
            setRangeSelectionManager(selectionStrategy, selectionManager, listener)
            return
        }
        // Fallback for any other pairing: an outgoing single manager moves to range mode, and
        // anything else moves to single mode.
        if (selectionManager is SingleSelectionManager) {
            setRangeSelectionManager(selectionStrategy, selectionManager, listener)
        } else {
            setSingleSelectionManager(selectionStrategy, selectionManager, listener)
        }
    }

    /**
     * Clears the listener's selections first, then keeps only the week cell index from the
     * outgoing manager. View updates are posted to the UI thread because this may run off the main
     * thread.
     */
    private fun setSingleSelectionManager(selectionStrategy: SelectionStrategy, selectionManager: BaseSelectionManager?, listener: DaySelectedListenerForCalendarViewActions) {
        listener.clearSelections()
        val weekCellsIndex: Int? = application.calendarSelectionManager?.weekCellsIndex
        if (selectionStrategy == SelectionStrategy.HYBRID) {
            application.calendarSelectionManager = SinglePairingSelectionManager(listener)
        } else {
            application.calendarSelectionManager = SingleSelectionManager(listener)
        }
        if (weekCellsIndex != null) {
            application.calendarSelectionManager?.weekCellsIndex = weekCellsIndex
        }

        ThreadUtils.runOnUiThread {
            view?.clearSelection()
            view?.hideDutySwapHeader()
            view?.hideDutySwapFooter()
        }
    }

    /**
     * Does nothing when there was no previous manager. Otherwise it shows the duty swap header and
     * footer, and shows the trade board controls only for TRADE, hiding them for RANGE.
     */
    private fun setRangeSelectionManager(selectionStrategy: SelectionStrategy, selectionManager: BaseSelectionManager?, listener: DaySelectedListenerForCalendarViewActions) {
        selectionManager?.let {
            val tempDay: Day? = it.day
            val tempDayNumber: Int? = it.dayPosition
            val tempIndex = it.weekCellsIndex
            view?.showDutySwapHeader()
            view?.showDutySwapFooter()
            setRangeSelectionManager(tempDay, tempDayNumber, tempIndex, listener)
            if (selectionStrategy == SelectionStrategy.TRADE) {
                view?.showTradeBoardControls()
            } else {
                view?.hideTradeBoardControls()
            }
        }
    }

    /**
     * Installs a fresh range manager and copies the previous selection into it only when a day had
     * been picked.
     */
    protected fun setRangeSelectionManager(day: Day?, dayNumber: Int?, index: Int, listener: DaySelectedListenerForCalendarViewActions) {
        application.calendarSelectionManager = RangeSelectionManager(listener)
        if (day != null) {
            moveSelectedDateToNewRangeSelectionManager(day, dayNumber, index)
        }
    }


    /**
     * The same index is written to both weekCellsIndex and tempIndex, so the new range manager
     * starts with the previously picked day as its pending first end of the range.
     */
    private fun moveSelectedDateToNewRangeSelectionManager(day: Day?, dayNumber: Int?, index: Int) {
        val selectionManager = application.calendarSelectionManager
        if (selectionManager is RangeSelectionManager) {
            selectionManager.weekCellsIndex = index
            selectionManager.tempDay = day
            selectionManager.tempIndex = index
            selectionManager.dayNumber = dayNumber
        }
    }

    /**
     * Create Month list data for given dates.
     */
    override fun getInitialWeeks(pair: kotlin.Pair<Date, Date>?): ArrayList<Week> {
        // Non-leave calendars use the default month set. Leave calendars use the given date pair,
        // or, without one, the local period start and end of the stored start leave dates.
        val monthList = if (view?.isCalendarForLeaves() == false) {
            CalendarUtils.createInitialMonths(true)
        } else {
            if (pair != null) {
                CalendarUtils.createInitialMonths(pair.first, pair.second)
            } else {
                val start = getStartDates()?.periodStartDateLocal
                val end = getStartDates()?.periodEndDateLocal
                CalendarUtils.createInitialMonths(start, end)
            }
        }
        // loadMonths later reads the first and last entries of this list to decide which month to
        // fetch next.
        application.months = monthList
        val weekList = CalendarUtils.createListOfWeeks(monthList, view?.isCalendarForLeaves())
        createMapOfIndexesAndMonths(weekList)
        return weekList
    }

    /**
     * Throws if read before setSelectedManager has installed a manager.
     */
    override val selectionManager: BaseSelectionManager get() {
        return application.calendarSelectionManager!!
    }

    /**
     * Rebuilds the month-to-index map after months are added; existing keys are overwritten, and
     * the map is not cleared first.
     */
    override fun recalculateIndexes(months: ArrayList<Month>) {
        val weeks = CalendarUtils.createListOfWeeks(months, view?.isCalendarForLeaves())
        createMapOfIndexesAndMonths(weeks)
    }

    private fun getAppropriateMonthName(date: Date?): String {
        // Builds the full month name, a space and the year, or an empty string when no date is
        // focused.
        return if (date != null) DataUtil.getFullMonthName(date) + " " + DataUtil.getYear(date) else ""
    }

    /**
     * Maps a month key to a pair of week indexes; the LinkedHashMap keeps months in the order they
     * were found.
     */
    private var indexesMonthsMap: MutableMap<String?, Pair<Int, Int>> = LinkedHashMap()

    /**
     * Keys each week by the month of its first day. When the key changes, the previous month is
     * stored as its start index paired with the index of the first week of the new month; the last
     * week closes the final month with its own index. For example, with weeks 0 to 4 in month A
     * and weeks 5 to 8 in month B, A maps to (0, 5) and B to (5, 8).
     */
    private fun createMapOfIndexesAndMonths(list: ArrayList<Week>) {
        var monthPivot: String? = ""
        var startIdx = 0
        for (week in list) {
            val month: String? = week.days[0].monthAndYearOfDay
            if (monthPivot!!.isEmpty()) {
                startIdx = list.indexOf(week)
                monthPivot = month
            }

            if (monthPivot != month) {
                val pair = androidx.core.util.Pair.create(startIdx, list.indexOf(week))
                indexesMonthsMap[monthPivot] = pair
                monthPivot = month
                startIdx = list.indexOf(week)
            }

            if (list.indexOf(week) == list.size - 1) {
                val pair = androidx.core.util.Pair.create(startIdx, list.indexOf(week))
                indexesMonthsMap[monthPivot] = pair
            }
        }
    }


    override val dayNames: ArrayList<String> get() {
        return CalendarUtils.createWeekDayEEETitles()
    }

    /**
     * Returns null for a month key that the map does not contain.
     */
    override fun getStartEndIndexForMonth(monthKey: String): Pair<Int, Int>? {
        return indexesMonthsMap[monthKey]
    }

    override fun getFocusedMonth(): Date? {
        return focusedMonthDate
    }

    override fun getStartDates(): StartDates? {
        return application.startLeaveDates
    }

    /**
     * Returns the cached split dates when their day list is non-empty. Otherwise it rebuilds them:
     * each deassign day is matched by date against the main start days, and the matching StartDay
     * object is changed in place and collected.
     */
    override fun getStartDatesForSplit(availabilityChangePending: Boolean?): StartDates? {
        if (application.availableStartDatesForSplit != null) {
            if (!application.availableStartDatesForSplit?.days.isNullOrEmpty()) {
                return application.availableStartDatesForSplit
            }
        }
        val mainStartDateModel = application.startLeaveDates
        val subDeassignModel = application.tempLeaveDeassignDays
        val daysAvailableForSplit = ArrayList<StartDay>()
        if (mainStartDateModel != null && subDeassignModel != null && subDeassignModel.days != null) {
            for (deassignDay in subDeassignModel.days) {
                var startDay: StartDay? = null
                // Linear scan; the first start day with the same date wins, and deassign days with
                // no match are skipped.
                for (day: StartDay in mainStartDateModel.days) {
                    if (day.date == deassignDay.date) {
                        startDay = day
                        break
                    }
                }
                if (startDay != null) {
                    if (availabilityChangePending == true) {
                        // Availability is only ever raised to true here, never lowered.
                        startDay.available = true
                    }
                    startDay.points = deassignDay.points
                    startDay.availabilityLevel = ""
                    daysAvailableForSplit.add(startDay)
                }
            }
        }
        // With no deassign days, an empty StartDates is cached and returned; since the cache check
        // needs a non-empty list, the next call rebuilds it.
        var recalculatedAvailableStartDates = StartDates()
        if (subDeassignModel != null && !subDeassignModel.days.isNullOrEmpty()) {
            recalculatedAvailableStartDates.days = daysAvailableForSplit
            // The period runs from the first to the last deassign day key, then both ends are
            // converted to local times using the crew base airport's timezone.
            recalculatedAvailableStartDates.periodStart = DataUtil.getDateFromDateKey(subDeassignModel.days[0].date)
            recalculatedAvailableStartDates.periodEnd = DataUtil.getDateFromDateKey(subDeassignModel.days.last().date)
            val airportModel = CrewMobileApplication.application.getAirport(application.profile?.crewBase)
            val startTimeLocal: Date = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(recalculatedAvailableStartDates.periodStart, airportModel.timezone, airportModel.timezoneName)
            recalculatedAvailableStartDates.periodStartDateLocal = startTimeLocal
            val endTimeLocal: Date = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(recalculatedAvailableStartDates.periodEnd, airportModel.timezone, airportModel.timezoneName)
            recalculatedAvailableStartDates.periodEndDateLocal = endTimeLocal
        }
        application.availableStartDatesForSplit = recalculatedAvailableStartDates
        // End days mirror the collected start days one to one, copying date, availability and
        // violations.
        val endDaysAvailableForSplit = ArrayList<EndDay>()
        for (day in daysAvailableForSplit) {
            val endDay = EndDay()
            endDay.date = day.date
            endDay.available = day.available
            endDay.violations = day.violations
            endDaysAvailableForSplit.add(endDay)
        }
        application.endDatesForSplit = endDaysAvailableForSplit
        return recalculatedAvailableStartDates
    }

    /**
     * Has a side effect: CalendarUtils.currentWeekIndex is set to the index of the last week
     * flagged as current. It then returns the index of the first week containing the date with its
     * time removed, or -1 when weeks is null or no week matches.
     */
    override fun getWeekIndex(date: Date, weeks: ArrayList<Week>?): Int {
        var requestedDayWeekIndex = -1
        if (weeks != null) {
            for ((weekIndex, week) in weeks.withIndex()) {
                if (week.currentWeek) {
                    CalendarUtils.currentWeekIndex = weekIndex
                }
            }
            for (weekIndex in weeks.indices) {
                val currentWeek = weeks[weekIndex]
                val dayOfWeek: List<Day> = currentWeek.days
                for (day in dayOfWeek) {
                    if (day.calendar.time == DataUtil.getDateWithoutTimePortion(date)) {
                        requestedDayWeekIndex = weekIndex
                    }
                }
                if (requestedDayWeekIndex > -1) {
                    break
                }
            }
        }
        return requestedDayWeekIndex
    }

    /**
     * Returns the 0-based position of the date inside the given week, or -1 if absent;
     * weekPosition must be a valid index, so a -1 from getWeekIndex cannot be passed in.
     */
    override fun getDayPosition(date: Date, weekPosition: Int, weeks: ArrayList<Week>): Int {
        val week: Week = weeks[weekPosition]
        val dayOfWeek: List<Day> = week.days
        for ((dayIndex, day) in dayOfWeek.withIndex()) {
            if (day.calendar.time == DataUtil.getDateWithoutTimePortion(date)) {
                return dayIndex
            }
        }
        return -1
    }

    /**
     * Returns the first visible item position when the recycler view uses a linear layout manager.
     *
     * @param layoutManager Layout manager for recycler view.
     * @return First visible item position, or null for other layout managers.
     */
    private fun getFirstVisiblePosition(layoutManager: RecyclerView.LayoutManager?): Int? {

        var firstVisiblePosition: Int? = null

        // A linear layout manager reports RecyclerView.NO_POSITION, which is -1, when it has no
        // visible items.
        val linearLayoutManager = if (layoutManager is LinearLayoutManager) layoutManager else null
        if (linearLayoutManager != null) {
            firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
        }

        return firstVisiblePosition
    }


    /**
     * Load next set of months.
     */
    internal suspend fun loadMonths(future: Boolean, adapter: CalendarAdapter?, lastVisibleMonthPosition: Int) {
        // The ninth day cell of the edge month is taken as a date inside that month; moving it one
        // month forward or back and taking the first day gives nextMonthDate.
        var nextMonthDate: Date
        val maxMonth = Calendar.getInstance()
        var onLimit = false
        if (future) {
            val lastLoadedDateFromExistingMonths = Calendar.getInstance()

            //Start date of the first month in the next set:
            application.months?.let {
                lastLoadedDateFromExistingMonths.time = it[it.size - 1].days[8].calendar.time
            }
            lastLoadedDateFromExistingMonths.add(java.util.Calendar.MONTH, 1)

            nextMonthDate = DataUtil.getFirstDayOfMonth(lastLoadedDateFromExistingMonths.time)

            //Only allow max 12 months in the future.
            maxMonth.set(Calendar.DAY_OF_MONTH, 1)
            // The future cap is the first day of the current month moved twelve months ahead; a
            // next month starting after it stops loading. Leave calendars skip both caps.
            maxMonth.add(Calendar.MONTH, 12)
            if (!isLeaveCalendar && nextMonthDate.after(maxMonth.time)) {
                onLimit = true
            }
        } else {

            val lastLoadedDateFromExistingMonths = Calendar.getInstance()
            application.months?.let {
                lastLoadedDateFromExistingMonths.time = it[0].days[8].calendar.time
            }
            lastLoadedDateFromExistingMonths.add(java.util.Calendar.MONTH, -1)
            //Only allow max 13 months in the past.
            nextMonthDate = DataUtil.getFirstDayOfMonth(lastLoadedDateFromExistingMonths.time)
            maxMonth.set(Calendar.DAY_OF_MONTH, 1)
            // The past cap is the first day of the current month moved thirteen months back.
            maxMonth.add(Calendar.MONTH, -13)
            if (!isLeaveCalendar && nextMonthDate.before(maxMonth.time)) {
                onLimit = true
            }
        }
        //No new items to display:
        if (onLimit) {
            return
        }
        // Only one fetch runs at a time. Scroll events that arrive while a fetch is running are
        // dropped rather than queued.
        // (Scroll events launch this on several threads at once, so the check and the new task
        // are one step.)
        synchronized(this) {
            if (fetchMonthsTask?.isRunning == true) return
            fetchMonthsTask = FetchMonthBackgroundTask()
        }


        val months = application.months
        val lastOrFirstMonth = if (months != null) {
            if (future) months[months.size - 1] else months[0]
        } else {
            null
        }
        if (lastOrFirstMonth != null) {
            // The fetch parameters are built on the IO dispatcher and the result is handed to the
            // task's onPostExecute on the main thread.
            scope.executeBackgroundFetchingTask(
                    onPreExecute = {
                    }, doInBackground = {
                val taskParams = FetchMonthBackgroundTask.FetchParams(future, lastOrFirstMonth, adapter, 1, this@CalendarViewPresenter)
                fetchMonthsTask?.doInBackground(taskParams)
            }, onPostExecute = {
                fetchMonthsTask?.onPostExecute(it)
            }
            )
            // Called right after the fetch is launched, without waiting for it to finish.
            view?.fetchScheduleForMonths(nextMonthDate, future)
        }
    }

    /**
     * Runs onPreExecute on the scope's dispatcher, the work on IO and the result handler on Main;
     * cancelling the scope cancels whichever step is running.
     */
    fun <R> CoroutineScope.executeBackgroundFetchingTask(
            onPreExecute: () -> Unit,
            doInBackground: () -> R,
            onPostExecute: (R) -> Unit
    ): Job = launch {
        onPreExecute()
        val result = withContext(Dispatchers.IO) { doInBackground() }
        withContext(Dispatchers.Main) { onPostExecute(result) }
    }

    /**
     * A cancelled scope cannot start new coroutines, so later scroll events launch nothing. The
     * view is nulled so late callbacks do nothing.
     */
    override fun onDestroy() {
        if (scope.isActive) {
            scope.cancel()
        }
        fetchMonthsTask = null
        indexesMonthsMap.clear()
        view = null
    }

}
