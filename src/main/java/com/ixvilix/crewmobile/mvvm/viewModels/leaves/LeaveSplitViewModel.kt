/*
 * Drives the choice of a sub-range inside an existing leave, for either a split or a swap, using
 * shared state held on the application object. The day lists, the leave rules and the calendar
 * selection all come from there. setForSwap should run before setLeaveRequestId, because
 * populateUiWithData reads isForSwap to decide where the point rules come from. After that,
 * picking a first day changes the availability flags on the application's end-day list, and each
 * range change recomputes the days and points used. sendDataToExchangeActivity then hands the
 * selection on as a sticky bus event.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.leaves

import android.view.View

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.AllowedAction
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.events.LeaveEvents.SplitDaysSelectedEvent
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.BiddingUtils
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

/**
 * The availability flags and violations changed here belong to lists owned by the application, so
 * the changes are visible to every other reader of those lists.
 */
class LeaveSplitViewModel(
        private val application: CrewMobileApplication
) : ViewModel(), LifecycleObserver {
    private var leaveId: Int = 0
    private var secondDayOfSplit: Day? = null
    private var firstDayOfSplit: Day? = null
    private val daysToSplitLD: MutableLiveData<ArrayList<DeassignDay>> = MutableLiveData()
    val originalLeaveDates: MutableLiveData<Pair<Date, Date>> = MutableLiveData()

    val daysTotal: MutableLiveData<String> = MutableLiveData()
    val pointsTotal: MutableLiveData<String> = MutableLiveData()
    val daysForInitiatingOfCalendar: MutableLiveData<Pair<Date, Date>> = MutableLiveData()
    val daysUsed: MutableLiveData<String> = MutableLiveData()
    val pointsUsed: MutableLiveData<String> = MutableLiveData()
    val secondDayOfSplitLD: MutableLiveData<Day> = MutableLiveData()
    private val firstDayOfSplitLD: MutableLiveData<Day> = MutableLiveData()
    val pointsViewVisibility: MutableLiveData<Int> = MutableLiveData()

    private var usePoints: Boolean = true
    private var deductPoints: Boolean = true

    /**
     * Nullable, but every check compares it with true, so null behaves like false.
     */
    private var splitRequireStartOrEndFromOriginal: Boolean? = false

    private var isForSwap: Boolean? = false
    private var daysToSplit: ArrayList<DeassignDay>?
    private var event: AllowedAction.Event? = null

    init {
        splitRequireStartOrEndFromOriginal = false
        // Captured once, at construction; cleanData clears only this reference, not the
        // application's copy.
        daysToSplit = application.tempLeaveDeassignDays?.days
        // isForSwap is still false when this runs, so the rule always comes from startLeaveDates
        // here; setForSwap recomputes it.
        splitRequireStartOrEndFromOriginal = if (isForSwap == true) {
            // Keeps the event of the first SWAP allowed action, or null if there is none, for
            // later reads of its point rules.
            event = application.tempLeaveDeassignDays?.allowedActions?.firstOrNull { it.action == LeaveRequest.LeaveAllowedAction.SWAP }?.event
            event?.requireBeginningOrEndOfOriginalAssignment
        } else {
            application.startLeaveDates?.requireBeginningOrEndOfOriginalAssignment
        }
    }

    fun setForSwap(isForSwap: Boolean?) {
        this.isForSwap = isForSwap
        splitRequireStartOrEndFromOriginal = if (isForSwap == true) {
            event = application.tempLeaveDeassignDays?.allowedActions?.firstOrNull { it.action == LeaveRequest.LeaveAllowedAction.SWAP }?.event
            event?.requireBeginningOrEndOfOriginalAssignment
        } else {
            application.startLeaveDates?.requireBeginningOrEndOfOriginalAssignment
        }
    }

    fun setLeaveRequestId(leaveRequestId: Int) {
        // A value of -1 leaves the id unchanged and posts nothing.
        if (leaveRequestId != -1) {
            leaveId = leaveRequestId

            populateUiWithData()
        }
    }

    private fun populateUiWithData() {
        daysToSplitLD.postValue(daysToSplit)
        if (isForSwap == true) {
            // A missing event or flag falls back to true, so points are counted and deducted by
            // default.
            usePoints = event?.usePoints ?: true
            deductPoints = event?.deductPoints ?: true
        } else {
            usePoints = application.startLeaveDates?.usePoints ?: true
            deductPoints = application.startLeaveDates?.deductPoints ?: true
        }
        daysTotal.postValue(daysToSplit?.size?.toString() ?: "0")

        // Days without points are skipped: points 2, null and 3 give a total of 5.
        val total = daysToSplit?.mapNotNull { it.points }?.sum() ?: 0

        pointsTotal.postValue(total.toString())

        createStringFromDays()
    }

    private fun createStringFromDays() {
        if (daysToSplit != null) {
            daysToSplit?.let {
                // The first and last entries give the range bounds, so the order of the list
                // decides the original dates.
                val startDate = DataUtil.getDateFromDateKey(it[0].date)
                val endDate = DataUtil.getDateFromDateKey(it.last().date)
                calculateDatesForCalendar(startDate, endDate)
                originalLeaveDates.postValue(Pair(startDate, endDate))
            }
        }
    }

    private fun calculateDatesForCalendar(startDate: Date, endDate: Date) {
        daysForInitiatingOfCalendar.postValue(Pair(startDate, endDate))
    }

    fun cleanData() {
        daysToSplit = null
    }

    /**
     * function used to get specific message for the given day.
     */
    fun getMessageForInvalidDate(day: Day?): String {
        // Builds the date-key string that is compared with each candidate day's date.
        val key = DataUtil.createDateKey(day?.calendar?.time, false)
        val event = application.leaveDashboard?.crewMemberEvents?.firstOrNull { it.id == leaveId }

        // Stays true unless the key matches a day in whichever list is consulted below.
        var isOutOfRange = true
        var message = ""
        // Before a first day is chosen, the start candidates are checked; once it is set,
        // temporaryLeaveEndDays are checked. message is still empty at this point, so the second
        // branch runs whenever a first day exists.
        if (firstDayOfSplit == null) {
            application.availableStartDatesForSplit?.days?.forEach { day ->
                if (key == day.date) {
                    isOutOfRange = false

                    // Each violation flag of an unavailable matching day adds one description
                    // line.
                    if (!day.available && day.violations.isNotEmpty()) {
                        day.violations.forEach { flag ->
                            message += "${UiUtil.getDescriptionForLeaveManagerDayFilter(flag, event)}\n"
                        }
                    }
                }
            }
        } else if (message.isEmpty()) {
            application.temporaryLeaveEndDays?.forEach { day ->
                if (key == day.date) {
                    isOutOfRange = false

                    if (!day.available && day.violations.isNotEmpty()) {
                        day.violations.forEach { flag ->
                            message += "${UiUtil.getDescriptionForLeaveManagerDayFilter(flag, event)}\n"
                        }
                    }
                }
            }
        }

        // A day absent from the list gets the out-of-range text, replacing any collected lines.
        if (isOutOfRange) {
            message = application.applicationContext.getString(R.string.leave_manager_date_out_of_range_message)
        } else {
            if (message.isNotEmpty()) {
                // Drops the trailing newline, so flags A and B produce "A\nB". An available
                // in-range day returns "".
                message = message.substring(0, message.length - 1)
            }
        }

        return message.ifEmpty { "" }
    }

    fun setFirstDaySelected(day: Day) {
        firstDayOfSplit = day

        // Reopens the end days first, so earlier cut-offs are cleared before days before the new
        // start are disabled.
        resetEndDates()

        application.endDatesForSplit?.forEach {
            // Any end day dated earlier than the chosen first day is disabled.
            if (DataUtil.getDateFromDateKey(it.date) < day.calendar.time) {
                it.available = false
            }
        }
    }

    fun resetEndDates() {
        // Under this rule, starting on the first start candidate opens every end day. Any other
        // start leaves only the last end day selectable, so the range must touch the original
        // start or end.
        if (splitRequireStartOrEndFromOriginal == true) {
            application.availableStartDatesForSplit?.days?.let { days ->
                if (DataUtil.getDateFromDateKey(days[0].date) == firstDayOfSplit?.calendar?.time) {
                    application.endDatesForSplit?.forEach {
                        it.available = true
                    }

                    if (isForSwap == true) {
                        // For a swap, the last end day is blocked and tagged with the
                        // different-days filter, so the range from the first candidate through the
                        // last end day can't be picked.
                        application.endDatesForSplit?.last()?.let {
                            it.available = false
                        }
                        application.endDatesForSplit?.last()?.let {
                            it.violations?.add(Constants.LeaveManagerDaySelectionFilters.REQUIRED_DIFFERENT_DAYS_ON_EXCHANGE_FILTER.name)
                        }
                    }
                } else {
                    application.endDatesForSplit?.forEach {
                        it.available = false
                    }
                    application.endDatesForSplit?.last()?.let {
                        it.available = true
                    }
                }
            }
        } else {
            //available for all days
            for (lDay in application.endDatesForSplit.orEmpty()) {
                lDay.available = true
            }
            // Even without the rule, a swap that starts on the first candidate still has its last
            // end day blocked and tagged.
            if (isForSwap == true) {
                application.availableStartDatesForSplit?.days?.let { days ->
                    if (DataUtil.getDateFromDateKey(days[0].date) == firstDayOfSplit?.calendar?.time) {
                        application.endDatesForSplit?.last()?.let {
                            it.available = false
                        }
                        application.endDatesForSplit?.last()?.let {
                            it.violations?.add(Constants.LeaveManagerDaySelectionFilters.REQUIRED_DIFFERENT_DAYS_ON_EXCHANGE_FILTER.name)
                        }
                    }
                }
            }
        }
    }

    fun resetStartDates() {
        // Restores availability on every start candidate; missing lists are treated as empty.
        for (lDay in application.availableStartDatesForSplit?.days.orEmpty()) {
            lDay.available = true
        }
    }

    fun handleDaysSettingForLeave(days: Pair<Day?, Day?>) {
        // If the first day is unchanged, only the new second day is posted. Two null times count
        // as equal here.
        if (days.first?.calendar?.time == firstDayOfSplit?.calendar?.time) {
            days.second?.let {
                secondDayOfSplitLD.postValue(it)
            }
        } else if (days.second != null && days.first != null) {
            days.first?.let { firstDay ->
                firstDayOfSplitLD.postValue(firstDay)
                secondDayOfSplitLD.postValue(days.second)

                firstDayOfSplit = firstDay
                secondDayOfSplit = days.second
            }
        }

        // Runs on every call, whichever branch was taken.
        populateDaysPointsUsed()
    }

    private fun populateDaysPointsUsed() {
        application.calendarSelectionManager?.let { selectionManager ->
            val assignDays = BiddingUtils.getAssignDays(selectionManager)
            // The count is the number of date keys returned for the current calendar selection.
            daysUsed.postValue(assignDays.length().toString())

            val eligibleDays = application.availableStartDatesForSplit
            if (usePoints) {
                var pointsTotal = 0
                if (deductPoints) {
                    // Sums the points of the start candidates whose date matches each assigned
                    // key: keys worth 3 and 4 give "7". With deductPoints false, the result is
                    // "0".
                    for (i in 0 until assignDays.length()) {
                        eligibleDays?.days?.filter { d ->
                            d.date == assignDays.optString(i)
                        }?.forEach { d ->
                            pointsTotal += d.points ?: 0
                        }
                    }
                }
                pointsUsed.postValue(pointsTotal.toString())
            } else {
                // With usePoints false, the points view is hidden and pointsUsed is not updated.
                pointsViewVisibility.postValue(View.GONE)
            }
        }
    }

    fun sendDataToExchangeActivity() {
        application.calendarSelectionManager?.let {
            val assignedDays = BiddingUtils.getAssignDays(it)

            // Reads .value, which reflects postValue calls only after they reach the main thread.
            // A typical result is "3 days  |  7 points".
            val usedText = "${daysUsed.value} days  |  ${pointsUsed.value} points"
            // Posted sticky, so a subscriber that registers later still receives the last
            // selection.
            application.eventBus.postSticky(SplitDaysSelectedEvent(assignedDays, usedText, "${pointsUsed.value} points", "${daysUsed.value} days"))
        }
    }

    fun reworkToDates(from: ArrayList<String>?): ArrayList<Date>? {
        // Turns each date key into a Date in the same order; a null list returns null.
        return from?.mapTo(ArrayList()) { DataUtil.getDateFromDateKey(it) }
    }
}
