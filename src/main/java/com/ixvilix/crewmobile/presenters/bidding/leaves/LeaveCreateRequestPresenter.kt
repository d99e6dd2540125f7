/*
 * Drives the leave request screen: it loads which start days a crew member can pick, then the end
 * days for a chosen start, shows days and points used and left, and submits the result. It works
 * in three modes: a new leave, an exchange of an existing leave whose days are fetched first, and
 * a swap whose days and leave ids come in as strings. Results pass through shared application
 * state (startLeaveDates, temporaryLeaveEndDays, calendarSelectionManager) that the view reads to
 * draw the calendar. storePreviousCalendarSettingsWhileLeaveCreationSession must run before the
 * session and restoreMainCalendarSettings after it. fetchDetails decides which submit path
 * handleSubmitBtn takes.
 */
package com.ixvilix.crewmobile.presenters.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeaveCreateRequestContract
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.data.model.bidding.leaves.Bid
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheet
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDays
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.EndDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.BalanceDays
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.LeaveBalance
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveBidAddedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveReloadLeaveManagerEvent
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.SwapEndDatesRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.SwapStartDatesRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.BiddingUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

class LeaveCreateRequestPresenter(context: Context, view: LeaveCreateRequestContract.View) : BasePresenterImplementation<LeaveCreateRequestContract.View>(context),LeaveCreateRequestContract.Presenter {

    /**
     * Days of the existing leave being exchanged. It is set only when fetchDetails succeeds
     * outside swap mode. When present, submit takes the exchange path and end-date and post
     * requests carry these days as deassign days.
     */
    private var deassignDays:DeassignDays? = null
    /**
     * Snapshot of the application's startLeaveDates taken when the session starts, handed back by
     * getTemporaryStoredStartLeaveDates.
     */
    private var tempStartLeaveDates: StartDates? = null
    /**
     * The usePoints flag of the last fetched start dates. usePoints falls back to it when no
     * dashboard event matches leaveId, and null there means true.
     */
    var usePointsForClosedEvent:Boolean? = null
    /**
     * Date key of the start day whose end days are cached in tempEndDays; asking again for the
     * same key reuses the cache without a request.
     */
    var startDateChosen = ""
    var tempEndDays = arrayListOf<EndDay>()
    /**
     * Separate copy of the leave's days as first fetched. reworkDeassignDays looks up full day
     * objects here by date, the reset restores from it, and originalDays and originalPoints are
     * counted from it.
     */
    private var originalRequestDates = arrayListOf<DeassignDay>()
    private var leaveVersion: Int? = null
    /**
     * Parsed with toInt wherever it is sent or matched, so it must hold a numeric id. It comes
     * from the fetchDetails argument, then the fetched leave id, or from fetchStartDates' eventId.
     */
    private var leaveId:String? = null
    /**
     * Points last summed by populateDaysPointsUsed, reported to the swap flow by
     * getSwapSelectedPoints.
     */
    private var pointsUsed:Int? = null
    private var isForSwaps = false

    init {
        this.view = view
        onCreatePresenter()
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // Every callback below reaches the view through view?, so clearing it turns late responses
        // into no-ops.
        view = null
    }

    override fun pause() {

    }

    override fun resume() {

    }

    /**
     * Lists labels of bid sheets that can still take a bid, in input order. A sheet is kept when
     * its bid count (null bids counting 0) is below the event's maxNumberOfBidsPerBidSheet.
     * Example: with a maximum of 5, a sheet holding 4 bids is listed and one holding 5 is not. An
     * unknown maximum counts as 0, so no sheet is listed; a null list gives an empty result.
     */
    override fun createBidSheetsList(bidSheets: ArrayList<BidSheet>?, eventId: Int): List<String> {
        return if (mApplication == null) {
            arrayListOf()
        } else {
            val bidSheetsId = arrayListOf<String>()
            var bidSheetsToReturn = arrayListOf<BidSheet>()
            bidSheets?.let {
                bidSheetsToReturn = bidSheets.filter {
                    if (it.bids?.size ?: 0 < mApplication?.bidSheets?.get(eventId)?.crewMemberEvent?.maxNumberOfBidsPerBidSheet ?: 0) true else false
                } as ArrayList<BidSheet>
            }
            bidSheetsToReturn.forEach {
                // handleConfirmLeave reads the order back from the number at the end of this label.
                // Example: "Bid Sheet 3" gives order 3.
                bidSheetsId.add("Bid Sheet ${it.order}")
            }
            bidSheetsId
        }
    }

    /**
     * Saves the selection manager and months into backup slots that restoreMainCalendarSettings
     * copies back, and marks the leave creation process as running.
     */
    override fun storePreviousCalendarSettingsWhileLeaveCreationSession() {
        mApplication?.calendarSelectionManagerBackUp = mApplication?.calendarSelectionManager
        mApplication?.monthsBackUp = mApplication?.months
        mApplication?.setLeaveCreationProcess(true)
        tempStartLeaveDates = mApplication?.startLeaveDates
    }

    /**
     * Outside swap mode, it fetches the leave's details, then chains into
     * fetchStartDatesWithDeassignDays with that leave's days. In swap mode all three swap strings
     * must be non-null, or no request is made.
     */
    override fun fetchDetails(stringExtra: String, isForSwaps:Boolean, deassDays: String?, swapLeaveIdFrom: String?, swapLeaveIdTo: String?) {
        this.isForSwaps = isForSwaps
        view?.showProgressBar()
        this.leaveId = stringExtra
        if (!isForSwaps) {
            crewMobileRequestHandler.fetchLeaveDetails(view?.getViewActivity()!!, stringExtra, object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_DETAILS_REQUEST_SUCCESS.actionName)
                    deassignDays = DeassignDays(response!!)
                    mApplication?.tempLeaveDeassignDays = deassignDays
                    leaveVersion = deassignDays?.version
                    leaveId = deassignDays?.id?.toString()
                    // Copying keeps originalRequestDates apart from the list that
                    // reworkDeassignDays later assigns to deassignDays.days.
                    deassignDays?.let { originalRequestDates = arrayListOf(*it.days.toTypedArray()) }
                    val jsonArray = createJsonArrayFromDeassignDays(deassignDays)
                    fetchStartDatesWithDeassignDays(view?.isAdHoc(), jsonArray, stringExtra)
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_DETAILS_REQUEST_FAILED.actionName)
                    view?.showFetchingError(mContext.getString(R.string.leave_manager_error_fetching_valid_dates))
                    view?.hideProgressBar()
                }
            })
        } else {
            if (deassDays != null && swapLeaveIdFrom != null && swapLeaveIdTo != null) {
                fetchStartDatesWithDeassignDaysForSwap(swapLeaveIdFrom, deassDays, swapLeaveIdTo)
            }
        }
    }

    /**
     * The assign days currently selected on the calendar, or null when there is no selection
     * manager.
     */
    override fun getSwapSelectedDates(): JSONArray? {
        return mApplication?.calendarSelectionManager?.let {BiddingUtils.getAssignDays(it)}
    }

    override fun getSwapSelectedPoints(): Int? {
        return pointsUsed
    }

    /**
     * Null input gives null. Otherwise the result holds the days' date strings in list order, so
     * two days give a two-element array.
     */
    private fun createJsonArrayFromDeassignDays(deassignDays: DeassignDays?): JSONArray? {
        var jsonArray:JSONArray? = null
        deassignDays?.let {days ->
            jsonArray = JSONArray()
            days.days.forEach {
                jsonArray!!.put(it.date)
            }
        }
        return jsonArray
    }

    /**
     * Swap variant of the start-date load. It runs on a fresh main-thread coroutine scope and does
     * the network call on the Default dispatcher. Both swap ids must be numeric strings.
     */
    fun fetchStartDatesWithDeassignDaysForSwap(swapLeaveIdFrom: String, deassDays: String, swapLeaveIdTo: String) {
        val scope = CoroutineScope(Job() + Dispatchers.Main)
        val request = retrofitFactory.builder.create(PostRequest::class.java)
        val dataSource = SwapStartDatesRepository(request)

        view?.showProgressBar()

        // Text that does not parse as a JSON array ends the call with the progress bar hidden and
        // no request sent.
        val deassignDaysJsonArray = try {JSONArray(deassDays)} catch (e: Exception) {null}


        if (deassignDaysJsonArray == null) {
            view?.hideProgressBar()
            return
        }

        scope.launch {
            val startDates = withContext(Dispatchers.Default) { dataSource.getStartDates(swapLeaveIdFrom.toInt(), deassignDaysJsonArray, swapLeaveIdTo.toInt()) }
            // The repository reports failure through its responseError property, not by throwing,
            // so it is checked after the call returns.
            if (dataSource.responseError != null) {
                view?.showFetchingError(mContext.getString(R.string.leave_manager_error_fetching_valid_dates))
                view?.hideProgressBar()
            } else {
                mApplication?.startLeaveDates = startDates
                usePointsForClosedEvent = startDates?.usePoints

                view?.setCalendar()

                reworkDeassignDays(deassignDaysJsonArray)
                // Here the header is built from the swap days passed in, not from deassignDays.
                val datesToBeExchanged = BiddingUtils.reworkToListOfStrings(deassignDaysJsonArray)!!
                view?.setHeaderNameWithOriginalDates(BiddingUtils.getDatesToBeSwapped(datesToBeExchanged, mContext))

                val firstDayAvailable = mApplication?.startLeaveDates?.days
                if (!firstDayAvailable.isNullOrEmpty()) {
                    view?.scrollToFirstAvailableDay(firstDayAvailable[0].date)
                }
                view?.hideProgressBar()
            }
        }
    }

    /**
     * A request is sent only when both isAdHoc and the deassign JSON are present. On success the
     * calendar is redrawn for the new start dates, the split label is shown when the server allows
     * splitting, and the header lists the days being exchanged.
     */
    override fun fetchStartDatesWithDeassignDays(isAdHoc: Boolean?, deassignDaysJson: JSONArray?, leaveExchangeId: String) {
        view?.showProgressBar()
        if (isAdHoc != null && deassignDaysJson != null) {
            crewMobileRequestHandler.fetchLeaveStartDatesWithDeasssignDays(view?.getViewActivity()!!, getDomain(isAdHoc), deassignDaysJson,leaveExchangeId.toInt(), object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_START_DATES_REQUEST_SUCCESS.actionName)
                    val newStartLeaveDates = StartDates(response!!)
                    mApplication?.startLeaveDates = newStartLeaveDates
                    usePointsForClosedEvent = newStartLeaveDates.usePoints
                    if (newStartLeaveDates.splitAllowed) {
                        view?.showSplitActionLabel()
                    }
                    view?.setCalendar()

                    // reworkDeassignDays runs first so that getDatesToBeExchanged describes
                    // exactly the days just sent, not the earlier ones.
                    reworkDeassignDays(deassignDaysJson)
                    val datesToBeExchanged : String = getDatesToBeExchanged()
                    view?.setHeaderNameWithOriginalDates(datesToBeExchanged)

                    val firstDayAvailable = mApplication?.startLeaveDates?.days
                    if (!firstDayAvailable.isNullOrEmpty()) {
                        view?.scrollToFirstAvailableDay(firstDayAvailable[0].date)
                    }
                    view?.hideProgressBar()
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_START_DATES_REQUEST_FAILED.actionName)
                    view?.showFetchingError(mContext.getString(R.string.leave_manager_error_fetching_valid_dates))
                    view?.hideProgressBar()
                }
            } )
        }
    }

    /**
     * Makes deassignDays.days follow the dates in the JSON, reusing the original day objects by
     * date. It does nothing while deassignDays is null. Example: originals A, B, C and JSON [A, B]
     * differ in length, so days become the original A and B objects.
     */
    fun reworkDeassignDays(deassignDaysJson: JSONArray){
        val days = Array(deassignDaysJson.length()){deassignDaysJson.getString(it)}
        deassignDays?.let { oldDeassignDays ->
            if (deassignDaysJson.length() == oldDeassignDays.days.size && deassignDaysJson[0] == oldDeassignDays.days[0].date) return  //return if the days are not changed

            val temp:ArrayList<DeassignDay> = arrayListOf()
            days.forEach {dayString ->
                val dayToInsert = originalRequestDates.firstOrNull {
                    it.date == dayString
                } ?: DeassignDay()
                temp.add(dayToInsert)
            }
            oldDeassignDays.days = temp
        }
    }

    /**
     * Uses the list passed in first, then the current deassign days, then an empty list.
     */
    override fun getDatesToBeExchanged(deassignDays: ArrayList<DeassignDay>?) : String = BiddingUtils.getDatesToBeExchanged(deassignDays ?: this.deassignDays?.days ?: arrayListOf(),mContext)

    /**
     * Puts back the leave's original days and reloads start dates for them.
     */
    override fun resetDeassignDatesAndFetchStartDates() {
        deassignDays?.days = originalRequestDates
        val jsonArray = createJsonArrayFromDeassignDays(deassignDays)
        fetchStartDatesWithDeassignDays(view?.isAdHoc(),jsonArray,leaveId ?: "")
    }

    override fun getDateStringFromOriginalRequest() = getDatesToBeExchanged(originalRequestDates)

    /**
     * Loads start dates for a new leave. Cached start dates are reused when their event name
     * equals the event found for eventId, or the AD_HOC event when eventId is null. Otherwise they
     * are fetched for the domain.
     */
    override fun fetchStartDates(isAdHoc: Boolean, eventId: Int?) {
        leaveId = eventId?.toString()

        view?.showProgressBar()
        if (mApplication?.startLeaveDates != null) {
            if (mApplication?.startLeaveDates?.eventName == getEventNameForEventId(eventId)) {
                setCalendarWithStartDates(isAdHoc)
                return
            }
        }

        crewMobileRequestHandler.fetchLeaveStartDates(view?.getViewActivity()!!, getDomain(isAdHoc), object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.LEAVE_START_DATES_REQUEST_SUCCESS.actionName)
                val newStartLeaveDates = StartDates(response!!)
                mApplication?.startLeaveDates = newStartLeaveDates
                setCalendarWithStartDates(isAdHoc)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.LEAVE_START_DATES_REQUEST_FAILED.actionName)
                view?.showFetchingError(mContext.getString(R.string.leave_manager_error_fetching_valid_dates))
                view?.hideProgressBar()
            }
        })

    }

    /**
     * Looks up the name by event id, or takes the first AD_HOC event when the id is null. If
     * nothing matches, the result is an empty string.
     */
    private fun getEventNameForEventId(eventId: Int?): String {
        var eventName = ""
        if (eventId != null) {
            val event = mApplication?.leaveDashboard?.crewMemberEvents?.firstOrNull { it.id == eventId }
            event?.name?.let {eventName = it}
        } else {
            val event = mApplication?.leaveDashboard?.crewMemberEvents?.firstOrNull { it.leaveDomainCode == "AD_HOC" }
            event?.name?.let {eventName = it}
        }
        return eventName
    }

    private fun setCalendarWithStartDates(isAdHoc: Boolean) {
        view?.setCalendar()
        view?.setHeaderName(mApplication?.startLeaveDates?.eventName ?: "")

        val firstDayAvailable = mApplication?.startLeaveDates?.days
        // Only ad hoc leaves scroll to the first available day.
        if (!firstDayAvailable.isNullOrEmpty() && isAdHoc) {
            view?.scrollToFirstAvailableDay(firstDayAvailable[0].date)
        }
        view?.hideProgressBar()
    }

    /**
     * Shows the end days that are possible from the chosen start day. Deassign days are sent only
     * during an exchange, and the leave id only when both deassignDays and leaveId are set. Each
     * object in the response's "arr" array becomes one EndDay.
     */
    override fun fetchEndDatesForSelectedDay(createDateKey: String, isAdHoc: Boolean) {
        view?.showProgressBlocker()
        if (!(startDateChosen == createDateKey)) {
            crewMobileRequestHandler.fetchLeaveEndDates(view?.getViewActivity()!!, getDomain(isAdHoc), createDateKey , if (deassignDays != null) createJsonArrayFromDeassignDays(deassignDays) else null, if (this.deassignDays == null || leaveId == null) null else leaveId!!.toInt(), object : CrewMobileRequestCallback {
                override fun onRequestCompleted(response: JSONObject?) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_END_DATES_REQUEST_SUCCESS.actionName)
                    val temporaryLeaveEndDays = arrayListOf<EndDay>()
                    val datesJSONArray = response!!.optJSONArray("arr")
                    for (i in 0 until datesJSONArray.length()) {
                        val currentDate = datesJSONArray.getJSONObject(i)
                        temporaryLeaveEndDays.add(EndDay(currentDate))
                    }

                    mApplication?.temporaryLeaveEndDays = temporaryLeaveEndDays

                    view?.redrawCellsWithPossibleEndDates()
                    view?.hideProgressBlocker()
                    // The cache key and copy are updated only on success, so a failed request for
                    // the same key is retried next time. The copy stays apart from the shared
                    // list, which handleChangeStartDateClick clears.
                    startDateChosen = createDateKey
                    tempEndDays = arrayListOf(*temporaryLeaveEndDays.toTypedArray())
                }

                override fun onRequestFailed(error: CrewMobileServerError?) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_END_DATES_REQUEST_FAILED.actionName)
                    view?.showFetchingError(mContext.getString(R.string.leave_manager_error_fetching_valid_dates))
                    view?.hideProgressBlocker()
                }
            })
        } else {
            // Hands out a copy so that clearing the shared list later leaves the cache intact.
            mApplication?.temporaryLeaveEndDays = arrayListOf(*tempEndDays.toTypedArray())
            view?.redrawCellsWithPossibleEndDates()
            view?.hideProgressBlocker()
        }
    }

    /**
     * Swap variant of the end-day load, cached by start day in the same way as
     * fetchEndDatesForSelectedDay.
     */
    override fun fetchEndDatesWithDeassignDaysForSwap(swapLeaveIdFrom: String?, deassDays: String?, swapLeaveIdTo: String?, day: String?) {
        if (startDateChosen != day) {
            val scope = CoroutineScope(Job() + Dispatchers.Main)
            val request = retrofitFactory.builder.create(PostRequest::class.java)
            val dataSource = SwapEndDatesRepository(request)

            view?.showProgressBlocker()

            val deassignDaysJsonArray = JSONArray(deassDays)

            scope.launch {
                if (swapLeaveIdFrom == null || swapLeaveIdTo == null || day == null) return@launch
                val endDates = withContext(Dispatchers.Default) { dataSource.getEndDates(swapLeaveIdFrom.toInt(), deassignDaysJsonArray, swapLeaveIdTo.toInt(), day) }
                if (dataSource.responseError != null) {
                    view?.showFetchingError(mContext.getString(R.string.leave_manager_error_fetching_valid_dates))
                    view?.hideProgressBlocker()
                } else {
                    mApplication?.temporaryLeaveEndDays = endDates

                    view?.redrawCellsWithPossibleEndDates()
                    view?.hideProgressBlocker()
                    startDateChosen = day
                    tempEndDays = arrayListOf(*(endDates as ArrayList<EndDay>).toTypedArray())
                }
            }
        } else {
            mApplication?.temporaryLeaveEndDays = arrayListOf(*tempEndDays.toTypedArray())
            view?.redrawCellsWithPossibleEndDates()
            view?.hideProgressBlocker()
        }
    }

    /**
     * Days used is the number of selected assign days. Points are summed from the start-date
     * entries whose date matches a selected day, only when deductPoints is set, and otherwise stay
     * 0. Example: three selected days worth 2, 2 and 1 points show 5. Then the days and points
     * left are refreshed.
     */
    private fun populateDaysPointsUsed() {
        mApplication?.calendarSelectionManager?.let { calendarSelectionManager ->
            val assignDays = BiddingUtils.getAssignDays(calendarSelectionManager)
            val daysUsed = assignDays.length()

            view?.populateDaysUsed(daysUsed.toString())
            var totalPoints = 0
            if (usePoints()) {
                if (mApplication?.startLeaveDates != null && mApplication?.startLeaveDates!!.deductPoints) {

                    for (index in 0 until assignDays.length()) {
                        mApplication?.startLeaveDates!!.days?.forEach {
                            if (it.date == assignDays.optString(index)) {
                                totalPoints += it.points ?: 0
                            }
                        }
                    }
                }
                pointsUsed = totalPoints
                view?.populatePointsUsed(totalPoints.toString())
            } else {
                view?.hidePointsView()
            }
            populateDaysPointsLeft(assignDays.length(), totalPoints , originalDays, originalPoints)
        }
    }

    /**
     * For a leave with two days worth 1 and 3 points, originalDays is 2 and originalPoints is 4.
     * For a new leave both are 0.
     */
    private val originalDays : Int get() = originalRequestDates.size
    private val originalPoints : Int get() = originalRequestDates.fold(0, { tot, b -> tot + b.points})


    /**
     * Picks this year's balances when the leave period starts in the current year, else next
     * year's, and does nothing without balances. Days left = left + carryOver + previous request
     * days − pending days, from the first balance entry only; 10 left, 2 carried, 3 previous and 5
     * pending give 12. The previous request's days and points are added back because an exchange
     * gives them up.
     */
    private fun populateDaysPointsLeft(daysPendingUsed : Int, pointsPendingUsed : Int? , previousRequestDays : Int, previousRequestPoints : Int) {
        if (mApplication?.leaveBalances != null) {
            val currentLeaveStartPeriod = mApplication?.startLeaveDates?.periodStart

            val balanceDays: LeaveBalance?
            val balancePoints: BalanceDays?

            if (DataUtil.getYear(currentLeaveStartPeriod) == DataUtil.getYear(Date())) {
                balanceDays = mApplication?.leaveBalances?.currentLeaves
                balancePoints = if (usePoints()) mApplication?.leaveBalances?.currentPoints else null
            } else {
                balanceDays = mApplication?.leaveBalances?.nextLeaves
                balancePoints = if (usePoints()) mApplication?.leaveBalances?.nextPoints else null
            }
            if (balanceDays != null) {
                val leaveBalance = balanceDays.balanceDays[0]
                val leavesLeft = String.format(mContext.getString(R.string.leave_manager_days_point_left), (leaveBalance.left + leaveBalance.carryOver + previousRequestDays - daysPendingUsed).toString())

                view?.populateDaysLeft(leavesLeft)
            }
            if (balancePoints != null) {
                // The early return keeps the points view visible; any case without a points figure
                // falls through and hides it.
                if (pointsPendingUsed != null) {

                    val pointsLeft = String.format(mContext.getString(R.string.leave_manager_days_point_left), (balancePoints.balance + previousRequestPoints - pointsPendingUsed).toString())

                    if (view != null) {
                        view?.populatePointsLeft(pointsLeft)
                        return
                    }
                }
            }
            view?.hidePointsView()
        }
    }

    /**
     * Swap mode hands the selection back to the view, an exchange posts against the existing
     * leave, and everything else is a new leave.
     */
    override fun handleSubmitBtn(isAdHoc: Boolean) {
        if (isForSwaps) {
            handleSelectDates()
        } else if (deassignDays == null) {
            handleConfirmLeave(isAdHoc)
        } else {
            handleExchangeSubmit(isAdHoc)
        }
    }

    private fun handleSelectDates() {
        this.view?.swapSelectedDatesClicked()
    }


    /**
     * Posts the new days with the old ones as deassign days, plus the leave id and version. It
     * needs a calendar selection, a computed offset and a staff number. The staff number is only
     * checked for null here and is not sent.
     */
    private fun handleExchangeSubmit(isAdHoc: Boolean) {
        view?.showDSProgress()
        val staffNumber = mApplication?.profile?.staffNumber

        val offset = BiddingUtils.calculateOffset()

        val assignDays = mApplication?.calendarSelectionManager?.let { BiddingUtils.getAssignDays(it)}

        if (assignDays != null) {
            if (offset == null) {
                view?.showDSProgressFailure(CrewMobileServerError(mContext.getString(R.string.leave_manager_leave_not_created_message), false))
            } else if (staffNumber != null) {
                crewMobileRequestHandler.postLeave(view?.getViewActivity()!!, getDomain(isAdHoc), offset, assignDays, createJsonArrayFromDeassignDays(deassignDays), leaveId?.toInt(), leaveVersion, null, null, object : CrewMobileRequestCallback {
                    override fun onRequestCompleted(response: JSONObject?) {
                        mAnalytics?.tagEvent(UXActionName.LEAVE_POST_REQUEST_SUCCESS.actionName)
                        // A sticky post keeps the reload event for a subscriber that registers
                        // after this screen closes.
                        mEventBus?.postSticky(LeaveReloadLeaveManagerEvent())
                        view?.showDSProgressSuccess(mContext.getString(R.string.leave_manager_leave_created_message))
                    }

                    override fun onRequestFailed(error: CrewMobileServerError?) {
                        mAnalytics?.tagEvent(UXActionName.LEAVE_POST_REQUEST_FAILED.actionName)
                        val newError = CrewMobileServerError(mContext.getString(R.string.leave_manager_leave_not_created_message), false)
                        view?.showDSProgressFailure(newError)
                    }
                })
            }
        }
    }

    /**
     * An ad hoc leave is posted to the server at once. deassignDays is null on this path, so no
     * deassign days are sent. An annual leave is only built into a Bid and handed to a bid sheet
     * through a sticky event, with no request.
     */
    private fun handleConfirmLeave(isAdHoc: Boolean) {
        view?.showDSProgress()
        if (isAdHoc) {
            val offset = BiddingUtils.calculateOffset()

            mApplication?.calendarSelectionManager?.let { calendarSelectionManager ->
                val assignDays = BiddingUtils.getAssignDays(calendarSelectionManager)

                if (offset == null) {
                    view?.showDSProgressFailure(CrewMobileServerError(mContext.getString(R.string.leave_manager_leave_not_created_message), false))
                } else {
                    crewMobileRequestHandler.postLeave(view?.getViewActivity()!!, getDomain(isAdHoc), offset, assignDays, createJsonArrayFromDeassignDays(deassignDays), null,  null, null, null, object : CrewMobileRequestCallback {
                        override fun onRequestCompleted(response: JSONObject?) {
                            mAnalytics?.tagEvent(UXActionName.LEAVE_POST_REQUEST_SUCCESS.actionName)
                            mEventBus?.postSticky(LeaveReloadLeaveManagerEvent())
                            view?.showDSProgressSuccess(mContext.getString(R.string.leave_manager_leave_created_message))
                        }

                        override fun onRequestFailed(error: CrewMobileServerError?) {
                            mAnalytics?.tagEvent(UXActionName.LEAVE_POST_REQUEST_FAILED.actionName)
                            val newError = CrewMobileServerError(mContext.getString(R.string.leave_manager_leave_not_created_message), false)
                            view?.showDSProgressFailure(newError)
                        }
                    })
                }
            }
        } else {

            val bid = Bid()
            // Unlike the ad hoc path, a missing offset does not fail here; the bid gets an empty
            // offset.
            bid.offset = BiddingUtils.calculateOffset() ?: ""

            mApplication?.calendarSelectionManager?.let { calendarSelectionManager ->
                val numberOfAssignDays = BiddingUtils.getAssignDays(calendarSelectionManager).length()
                val assignDaysStrings = Array(numberOfAssignDays) {BiddingUtils.getAssignDays(calendarSelectionManager).getString(it)}
                bid.days = arrayListOf(*assignDaysStrings)
                bid.pointsUsed = calculatePointsUsed(bid.days)
            }

            val sheetNumber: String? = view?.getChosenBidSheet()

            // Reads the order back from the label's last word, such as 3 from "Bid Sheet 3". With
            // no chosen sheet it uses 1.
            val bidSheetOrder = sheetNumber?.substringAfterLast(' ')?.toInt() ?: 1

            mEventBus?.postSticky(LeaveBidAddedEvent(bidSheetOrder, bid))
            view?.showDSProgressSuccess(mContext.getString(R.string.leave_manager_leave_created_message))
        }
    }

    /**
     * Sums the points of start-date entries whose date is in the list, counting null points as 0.
     * Unlike populateDaysPointsUsed, it does not check deductPoints.
     */
    private fun calculatePointsUsed(days: ArrayList<String>): Int {
        var total = 0
        val listOfDays = mApplication?.startLeaveDates?.days
        listOfDays?.forEach {day ->
            if (days.contains(day.date)) {
                total += day.points ?: 0
            }
        }
        return total
    }

    /**
     * Explains why a tapped date cannot be chosen. Before a first day is set it checks the start
     * dates, and afterwards the end days. A date missing from that list gets the out-of-range
     * message. A listed, unavailable date gets one description per violation, worded for the event
     * that matches leaveId or else the AD_HOC event. An empty message shows nothing.
     */
    override fun getMessageForInvalidDate(day: Day?) {
        var message = ""
        val date = day?.calendar?.time
        val dateFormat = DataUtil.createDateKey(date, false)
        val eventName = mApplication?.leaveDashboard?.crewMemberEvents?.firstOrNull { if (leaveId != null) it.id == leaveId!!.toInt() else false }  ?: mApplication?.leaveDashboard?.crewMemberEvents?.firstOrNull { it.leaveDomainCode == "AD_HOC" }
        if (view?.getFirstDayOfLeave() == null || view?.getFirstDayOfLeave()!!.isEmpty()) {
            var messageComposed = ""
            var isOutOfRange = true
            mApplication?.startLeaveDates?.days?.forEach { currentDay ->
                if (dateFormat == currentDay.date) {
                    if (!currentDay.available && currentDay.violations.isNotEmpty()) {
                        currentDay.violations.forEach { messageREason ->
                            val description = UiUtil.getDescriptionForLeaveManagerDayFilter(messageREason, eventName)
                            messageComposed += "$description\n"
                        }
                    }
                    isOutOfRange = false
                }
            }
            message = if (isOutOfRange) {
                mContext.getString(R.string.leave_manager_date_out_of_range_message)
            } else {
                if (messageComposed.isNotEmpty()) {
                    // Drops the final newline, so "A\nB\n" becomes "A\nB".
                    messageComposed.substring(0, messageComposed.length -1)
                } else {
                    ""
                }
            }
        } else {
            var messageComposed = ""
            var isOutOfRange = true
            mApplication?.temporaryLeaveEndDays?.forEach { currentDay ->
                if (dateFormat == currentDay.date) {
                    if (!currentDay.available && currentDay.violations.isNotEmpty()) {
                        currentDay.violations.forEach { messageREason ->
                            val description = UiUtil.getDescriptionForLeaveManagerDayFilter(messageREason, eventName)
                            messageComposed += "$description\n"
                        }
                    }
                    isOutOfRange = false
                }
            }
            message = if (isOutOfRange) {
                mContext.getString(R.string.leave_manager_date_out_of_range_message)
            } else {
                if (messageComposed.isNotEmpty()) {
                    messageComposed.substring(0, messageComposed.length -1)
                } else ""
            }
        }

        if (message.isNotEmpty()) view?.showMessageForInvalidDate(message)
    }

    /**
     * When the pair starts on the day already set as first, only the end day changes; otherwise
     * both ends are set. Counts are then recomputed.
     */
    override fun handleDaysSettingForLeave(selectedDays: Pair<Day, Day>) {
        val firstDate = selectedDays.first.calendar.time
        val formatted = DataUtil.getDateStringWithDateMonthYear(firstDate)

        if (formatted == view?.getFirstDayOfLeave()) {
            view?.setSecondDateOfLeave(selectedDays.second)
        } else {
            view?.setFirstDateOfLeave(selectedDays.first)
            view?.setSecondDateOfLeave(selectedDays.second)
        }
        populateDaysPointsUsed()
    }

    /**
     * Resets the counters for a new start day. Points are passed as null when they are not used,
     * so populateDaysPointsLeft hides the points view. Then the shared end days are cleared and
     * the calendar is redrawn.
     */
    override fun handleChangeStartDateClick() {
        view?.populateDaysUsed("0")
        if (usePoints()) {
            view?.populatePointsUsed("0")
            populateDaysPointsLeft(0,0,originalDays,originalPoints)
        } else {
            populateDaysPointsLeft(0, null, originalDays, originalPoints)
        }
        mApplication?.temporaryLeaveEndDays?.clear()
        view?.redrawCellsWithPossibleEndDates()
        view?.clearCalendarSelections()
    }

    override fun restoreMainCalendarSettings() {
        mApplication?.calendarSelectionManager = mApplication?.calendarSelectionManagerBackUp
        mApplication?.months = mApplication?.monthsBackUp
        mApplication?.setLeaveCreationProcess(false)
    }

    override fun getTemporaryStoredStartLeaveDates(): StartDates? {
        return tempStartLeaveDates
    }

    /**
     * The dashboard event matching leaveId decides, then the flag from the last start dates, and
     * true when neither is known.
     */
    override fun usePoints(): Boolean {


        mApplication?.leaveDashboard?.crewMemberEvents?.forEach {
            if (leaveId != null && it.id == leaveId!!.toInt()) {
                return it.usePoints
            }
        }

        return usePointsForClosedEvent ?: true
    }

    override fun reworkToListOfStrings(splittedDates: JSONArray) : ArrayList<String> {
        return BiddingUtils.reworkToListOfStrings(splittedDates)
    }

    /**
     * Returns the code of the domain named "AD HOC" or "ANNUAL" to match the flag; the last match
     * wins, and the result is empty when none matches.
     */
    private fun getDomain(isAdHoc: Boolean) : String {
        var domainCode = ""
        mApplication?.leaveDomains?.domains?.forEach {
            if (it.name == "AD HOC" && isAdHoc) {
                domainCode = it.code
            } else if (it.name == "ANNUAL" && !isAdHoc) {
                domainCode = it.code
            }
        }
        return domainCode

    }
}
