/*
 * Presenter for a trade board post's details screen. It reads dates, staff, additional info, trade
 * id and comment from the launching Bundle, fills the view, and loads the post's schedules.
 * Loading goes through a coroutine repository when isCanSeeDutySwapNew() is true, and through the
 * callback request handler otherwise. Both paths store schedulesForTradeBoard, assign initiator
 * and acceptor sides from the current user's point of view, sort each day's list, raise
 * parsingFinished and then render on the main thread. Initiating, accepting and rejecting a swap
 * all key on tradeID, so getInfoFromBundle must run before them.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.base.BaseConfirmSwapPresenter
import com.ixvilix.crewmobile.contracts.bidding.individualswap.SwapDetailsContract
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapFlyActivity
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.SearchPostSchedule
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.events.SwapInitiatedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.GetPostDetailsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewInitiateSwapRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The view passed to the constructor is stored in the base presenter's view in init, and every
 * later UI call goes through that nullable reference.
 */
open class TradeBoardSearchDetailsActivityPresenter(context: Context, view: SwapDetailsContract.View) : BaseConfirmSwapPresenter<SwapDetailsContract.View>(context), SwapDetailsContract.Presenter {
    private var startDate: Date? = null
    var comment: String? = null
        private set
    private var endDate: Date? = null
    private var staffNumberForSwap: String? = null
    /**
     * Pipe-separated text. It is empty when the extra is absent or null, and
     * recreateAdditionalInfo and the day-count label in getInfoFromBundle both split it on the
     * pipe.
     */
    private var additionalInfo: String = ""
    private var otherCrewName: String? = null
    /**
     * Sent as the version argument of modifyRosterSwapRequest and incremented after each send, so
     * the first request carries "0" and the next "1".
     */
    private var version: Int = 0
    private var id: String = ""
    /**
     * Keyed by date string. Holds the posting staff's activities when the current user is the
     * poster, and the accepting staff's activities otherwise; acceptorSchedule holds the other
     * side.
     */
    var initiatorSchedule: Map<String, ArrayList<ActivitySummaryInfo>>? = null
    var acceptorSchedule: Map<String, ArrayList<ActivitySummaryInfo>>? = null
    /**
     * Set to false while schedules are assigned and sorted on the IO thread and to true once both
     * maps are ready; showListInfo does nothing while it is false.
     */
    var parsingFinished: Boolean = false
    private var showUIForSchedulesForID: Boolean = false
    /**
     * Set only from EXTRAS_TRADE_ID_FROM_SEARCH. While it is null, no schedule fetch starts and
     * requestSwapButtonClicked sends no request.
     */
    private var tradeID: String? = null
    var schedulesForTradeBoard: SearchPostSchedule? = null

    init {
        this.view = view
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so absent START_DATE or END_DATE become the
     * epoch date rather than null.
     */
    override fun getInfoFromBundle(extras: Bundle) {
        startDate = Date(extras.getLong("START_DATE"))
        endDate = Date(extras.getLong("END_DATE"))
        staffNumberForSwap = extras.getString("EXTRAS_STAFF_ID_FOR_SWAP")
        additionalInfo = if (extras.containsKey("EXTRAS_ADDITIONAL_INFO")) extras.getString("EXTRAS_ADDITIONAL_INFO") ?: "" else ""
        // Without EXTRAS_CREW_NAME the other party is labelled with the generic acceptor string
        // until a loaded post supplies the posting staff's full name.
        otherCrewName = if (extras.containsKey("EXTRAS_CREW_NAME")) extras.getString("EXTRAS_CREW_NAME") else mContext.getString(R.string.duty_swap_acceptor_label)
        view?.setDatesRange(UiUtil.getDatesRangeInCorrectForm(mContext, startDate, endDate))
        view?.setMyAdditionalInfo(additionalInfo)
        // With additional info such as "3 days|note", the label is the text before the first pipe,
        // "3 days". Without it, the count comes from getDaysAmount(), and a NullPointerException
        // while building the string leaves the label empty.
        val amountInDays = if (additionalInfo.length > 0) {
            additionalInfo.split("\\|".toRegex()).toTypedArray()[0]
        } else {
            try {
                String.format(mContext.getString(R.string.duty_swap_amount_of_days_swap_label), getDaysAmount().toString(), UiUtil.correctEnding(getDaysAmount()))
            } catch (e: NullPointerException) {
                ""
            }
        }

        view?.setAmountOfSwapDays(amountInDays)
        otherCrewName?.let { view?.setOtherName(it) }
        view?.setOtherAdditionalInfo("")

        // The fetch starts before the comment extra is read; the comment is only consulted once
        // loaded results are shown.
        if (extras.containsKey("EXTRAS_TRADE_ID_FROM_SEARCH")) {
            tradeID = extras.getString("EXTRAS_TRADE_ID_FROM_SEARCH")
            fetchCrewScheduleForIdFromSearch(tradeID)
            showUIForSchedulesForID = true
        }

        // The key is matched exactly as written, so the sender must use the same string.
        if (extras.containsKey("ETRAS_TRADE_BOARD_COMMENT")) {
            comment = extras.getString("ETRAS_TRADE_BOARD_COMMENT")
        }
    }

    //Without explicit dates the range of the loaded trade board schedules is used
    private fun getDaysAmount(sDate: Date? = null, eDate: Date? = null): Long {
        // The trade board range is used only when both arguments are null; if one date is given,
        // the other goes to DataUtil as null.
        if (sDate == null && eDate == null) {
            return DataUtil.getDaysAmount(schedulesForTradeBoard?.startDate, schedulesForTradeBoard?.endDate)
        } else {
            return DataUtil.getDaysAmount(sDate, eDate)
        }
    }

    /**
     * Two transports, chosen by isCanSeeDutySwapNew(). Both show the success text, post a sticky
     * SwapInitiatedEvent, hide the confirm button and close the activity one second later.
     */
    override fun requestSwapButtonClicked() {
        view?.showDutySwapProgress()
        val requestHandler = crewMobileRequestHandler
        tradeID?.let {
            if (mApplication?.isCanSeeDutySwapNew() == true) {
                val postTradeBoardNewInitiateSwapRepository = PostTradeBoardNewInitiateSwapRepository(
                    retrofitFactory.getBuilder().create(PostRequest::class.java))
                // The repository call runs on IO. A non-null result counts as success and null as
                // failure, and every view update switches to Main first.
                CoroutineScope(Dispatchers.IO).launch {
                    postTradeBoardNewInitiateSwapRepository.initiate(it)?.let {
                        withContext(Dispatchers.Main) {
                            view?.hideProgress()
                            view?.showDutySwapProgressSuccess("Swap Initiated")
                            mApplication?.getEventBus()?.postSticky(SwapInitiatedEvent())
                            Handler(Looper.getMainLooper()).postDelayed({ view?.closeActivity() }, 1000)
                            view?.hideConfirmButton()
                        }
                    } ?: withContext(Dispatchers.Main) {
                        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_INIT_SWAP_REQUEST_FAILED.getActionName())
                        view?.hideProgress()
                        val responseError = postTradeBoardNewInitiateSwapRepository.getResponseError()
                        // If the repository returned null but recorded no error, the user only
                        // sees the progress indicator disappear.
                        if (responseError != null) {
                            view?.showServerErrorFailed(responseError)
                        }
                    }
                }


            } else {
                // Legacy path: the request handler reports the outcome through callbacks, and only
                // here is a success analytics event tagged.
                requestHandler.initiateSwapOnTradeBoard(it, object : CrewMobileRequestCallback {
                    override fun onRequestCompleted(response: JSONObject?) {
                        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_INIT_SWAP_REQUEST_SUCCESS.getActionName())
                        view?.hideProgress()
                        view?.showDutySwapProgressSuccess("Swap Initiated")
                        mApplication?.getEventBus()?.postSticky(SwapInitiatedEvent())
                        Handler(Looper.getMainLooper()).postDelayed({ view?.closeActivity() }, 1000)
                        view?.hideConfirmButton()
                    }

                    override fun onRequestFailed(error: CrewMobileServerError?) {
                        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_INIT_SWAP_REQUEST_FAILED.getActionName())
                        view?.hideProgress()
                        view?.showServerErrorFailed(error!!)
                    }
                })
            }
        }
    }

    /**
     * Returns at once for a null id. Otherwise it shows progress, which is hidden again on success
     * or failure by either transport.
     */
    private fun fetchCrewScheduleForIdFromSearch(id: String?) {
        if (id == null)
            return

        view?.showProgress()

        if (mApplication?.isCanSeeDutySwapNew() == true) {
            val getPostDetailsRepository = GetPostDetailsRepository(
                retrofitFactory.getBuilder().create(GetRequest::class.java))
            CoroutineScope(Dispatchers.IO).launch {
                val searchPostSchedule = getPostDetailsRepository.getDetails(id)
                // A null result from getDetails is treated as a failed load; any error the
                // repository recorded is shown as a floating error.
                if (searchPostSchedule != null) {
                    parsingFinished = false
                    this@TradeBoardSearchDetailsActivityPresenter.schedulesForTradeBoard = searchPostSchedule
                    // Example: if the post's staffNumber equals the logged-in user's, the user is
                    // the poster, so the initiating activities become initiatorSchedule; for any
                    // other user the two sides are swapped.
                    if (this@TradeBoardSearchDetailsActivityPresenter.schedulesForTradeBoard?.postingStaffName?.staffNumber == mApplication?.user?.staffNumber) {
                        initiatorSchedule =
                            this@TradeBoardSearchDetailsActivityPresenter.schedulesForTradeBoard?.getInitiatingStaffActivitiesByStartDateDescription()
                        acceptorSchedule =
                            this@TradeBoardSearchDetailsActivityPresenter.schedulesForTradeBoard?.getAcceptingStaffActivitiesByStartDateDescription()

                    } else {
                        initiatorSchedule =
                            this@TradeBoardSearchDetailsActivityPresenter.schedulesForTradeBoard?.getAcceptingStaffActivitiesByStartDateDescription()
                        acceptorSchedule =
                            this@TradeBoardSearchDetailsActivityPresenter.schedulesForTradeBoard?.getInitiatingStaffActivitiesByStartDateDescription()

                    }
                    // Each day's list is sorted in place through the map, so these are the same
                    // lists the SearchPostSchedule getters returned; sorting relies on
                    // ActivitySummaryInfo being Comparable.
                    initiatorSchedule?.let { acv ->
                        for (i in 0 until acv.keys.size) {
                            acv[acv.keys.elementAt(i)]?.sort()
                        }
                    }
                    acceptorSchedule?.also { acv ->
                        for (i in 0 until acv.keys.size) {
                            acv[acv.keys.elementAt(i)]?.sort()
                        }
                    }
                    // Raised before switching to Main so that the showListInfo call below passes
                    // its parsingFinished check.
                    parsingFinished = true
                    withContext(Dispatchers.Main) {
                        schedulesForTradeBoard?.postingStaffName?.let {
                            this@TradeBoardSearchDetailsActivityPresenter.view?.setOtherName(
                                it.fullName
                            )
                        }

                        // showListInfo builds the summary adapter, recomputes the day count from
                        // the loaded range and shows the confirm button.
                        this@TradeBoardSearchDetailsActivityPresenter.showListInfo()
                        // A stored comment is shown; without one the status bar is hidden instead.
                        comment?.let { view?.showComment(it) } ?: view?.hideStatusBar()
                        this@TradeBoardSearchDetailsActivityPresenter.view?.showInitiateSwapButton()
                        this@TradeBoardSearchDetailsActivityPresenter.view?.hideProgress()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        this@TradeBoardSearchDetailsActivityPresenter.view?.hideProgress()
                        val responseError = getPostDetailsRepository.getResponseError()
                        if (responseError != null) {
                            this@TradeBoardSearchDetailsActivityPresenter.view?.showFloatingError(responseError)
                        }
                    }
                }
            }

        } else {
            // Legacy path: the JSON response is parsed in schedulesForSearchPostCallback.
            crewMobileRequestHandler.fetchTradeBoardScheduleForRequestId(mContext, id, schedulesForSearchPostCallback)
        }
    }

    /**
     * The getter builds a new callback object on every access, and each one reads the presenter's
     * current fields when it runs.
     */
    private val schedulesForSearchPostCallback: CrewMobileRequestCallback
        get() = object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_SCHEDULE_REQUEST_SUCCESS.getActionName())
                // Parsing the JSON into SearchPostSchedule and sorting happen on IO; the view is
                // touched only inside the Main block below.
                CoroutineScope(Dispatchers.IO).launch {
                    parsingFinished = false
                    schedulesForTradeBoard = SearchPostSchedule(response!!)
                    if (schedulesForTradeBoard?.postingStaffName?.staffNumber == mApplication?.user?.staffNumber) {
                        initiatorSchedule = schedulesForTradeBoard?.getInitiatingStaffActivitiesByStartDateDescription()
                        acceptorSchedule = schedulesForTradeBoard?.getAcceptingStaffActivitiesByStartDateDescription()

                    } else {
                        initiatorSchedule = schedulesForTradeBoard?.getAcceptingStaffActivitiesByStartDateDescription()
                        acceptorSchedule = schedulesForTradeBoard?.getInitiatingStaffActivitiesByStartDateDescription()

                    }
                    initiatorSchedule?.let { acv ->
                        for (i in 0 until acv.keys.size) {
                            acv[acv.keys.elementAt(i)]?.sort()
                        }
                    }
                    acceptorSchedule?.also { acv ->
                        for (i in 0 until acv.keys.size) {
                            acv[acv.keys.elementAt(i)]?.sort()
                        }
                    }
                    parsingFinished = true
                    withContext(Dispatchers.Main) {
                        schedulesForTradeBoard?.postingStaffName?.let {
                            view?.setOtherName(it.fullName)
                        }

                        showListInfo()
                        comment?.let { view?.showComment(it) } ?: view?.hideStatusBar()
                        view?.showInitiateSwapButton()
                        view?.hideProgress()
                    }
                }

            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_SCHEDULE_REQUEST_FAILED.getActionName())
                // The failure callback may arrive off the main thread, so the view calls are
                // posted to the UI thread.
                ThreadUtils.runOnUiThread {
                    view?.hideProgress()
                    view?.showFloatingError(error!!)
                }
            }
        }

    /**
     * Silently skipped until parsingFinished is true. The day count here uses the loaded schedule
     * range, replacing the value set from the Bundle.
     */
    protected fun showListInfo() {
        if (parsingFinished) {
            ThreadUtils.runOnUiThread {
                view?.createAdapterForSummary()
                view?.hideProgress()
                view?.setAmountOfSwapDays(String.format(mContext.getString(R.string.duty_swap_amount_of_days_swap_label), getDaysAmount().toString(), UiUtil.correctEnding(getDaysAmount())))
                view?.setMyAdditionalInfo(recreateAdditionalInfo())
                view?.showConfirmButton()
            }
        }
    }

    /**
     * Examples: "a|b|c" gives "a | b", dropping later segments; "a" gives "a"; an empty string
     * splits into one empty element and is returned unchanged.
     */
    protected fun recreateAdditionalInfo(): String {
        val array = additionalInfo.split("\\|".toRegex()).toTypedArray()
        return if (array.size > 1) {
            array[0] + " | " + array[1]
        } else {
            this.additionalInfo
        }
    }

    /**
     * Copies the matched flying activity into a new ActivityFly, stores it as the application's
     * selectedEvent and then navigates. The details screen therefore reads this shared field, and
     * it must be set before navigateToDetails.
     */
    override fun getFlightScheduleForDetails(isSearchingStaff: Boolean, activityId: String?) {
        val flyActivity = findNeededActivityForSearch(isSearchingStaff, activityId)

        val neededActivity = ActivityFly()

        neededActivity.scheduledEndDateTime = flyActivity.getScheduledArrivalTimeUtc()
        neededActivity.scheduledStartDateTime = flyActivity.getScheduledDepartureTimeUtc()
        neededActivity.scheduledEndDateTimeLocal = flyActivity.getScheduledArrivalLocal()
        neededActivity.scheduledStartDateTimeLocal = flyActivity.getScheduledDepartureLocal()
        neededActivity.aircraftCode = flyActivity.aircraftType
        neededActivity.flightKey.airlineCode = flyActivity.companyCode
        neededActivity.endAirportCode = flyActivity.arrivalAirportCode
        neededActivity.startAirportCode = flyActivity.departureAirportCode
        neededActivity.flightKey.flightDate = flyActivity.getScheduledDepartureTimeUtc()
        neededActivity.flightKey.flightNumber = flyActivity.flightNumber
        neededActivity.activityType = ActivityType.FLY
        neededActivity.flightKey.arrivalAirportCode = flyActivity.arrivalAirportCode
        neededActivity.flightKey.departureAirportCode = flyActivity.departureAirportCode
        neededActivity.startTimeLocal = flyActivity.getScheduledDepartureLocal()
        neededActivity.endTimeLocal = flyActivity.getScheduledArrivalLocal()

        // Without an activity id the new ActivityFly keeps whatever id its constructor gives it.
        if (activityId != null) {
            neededActivity.id = activityId
        }

        // The flying activity type is upper-cased with the default locale and must then exactly
        // equal an ActivitySubType constant name; otherwise valueOf throws
        // IllegalArgumentException.
        val subTypeString = flyActivity.flyingActivityType.toUpperCase(Locale.getDefault())
        neededActivity.activitySubType = ActivitySubType.valueOf(subTypeString)

        // Flight time is set only when both UTC times exist, so a not-found activity leaves
        // flightTime at its default.
        if (flyActivity.getScheduledDepartureTimeUtc() != null && flyActivity.getScheduledArrivalTimeUtc() != null) {
            neededActivity.flightTime = calculateFlightTime(flyActivity.getScheduledDepartureTimeUtc(), flyActivity.getScheduledArrivalTimeUtc())
        }
        mApplication?.selectedEvent = neededActivity
        view?.navigateToDetails()
    }

    /**
     * Returns whole minutes as a Float, with partial minutes truncated. Example: departure 10:00
     * and arrival 12:30:45 UTC give 150.0; either date null gives 0.0.
     */
    protected fun calculateFlightTime(scheduledDepartureTime: Date?, scheduledArrivalTime: Date?): Float {
        return if (scheduledDepartureTime != null && scheduledArrivalTime != null) TimeUnit.MILLISECONDS.toMinutes(scheduledArrivalTime.time - scheduledDepartureTime.time).toFloat() else 0f
    }

    /**
     * Walks pairings, then duties, then flying activities and returns the first match. The
     * searching side matches only flyingActivityId, while the posting side also accepts
     * flightLegId. When nothing matches, or schedules are not loaded, a fresh DutySwapFlyActivity
     * is returned instead of null.
     */
    protected fun findNeededActivityForSearch(isSearchingStaff: Boolean, activityId: String?): DutySwapFlyActivity {
        if (isSearchingStaff) {
            val pairings = schedulesForTradeBoard?.searchingStaffSchedule?.pairings
            if (pairings != null) {
                for (p in pairings) {
                    for (d in p.duties) {
                        for (a in d.flyingActivities) {
                            if (a.flyingActivityId == activityId) {
                                return a
                            }
                        }
                    }
                }
            }
        } else {
            val pairings = schedulesForTradeBoard?.postingStaffSchedule?.pairings
            if (pairings != null) {
                for (p in pairings) {
                    for (d in p.duties) {
                        for (a in d.flyingActivities) {
                            if (a.flyingActivityId == activityId || a.flightLegId == activityId) {
                                return a
                            }
                        }
                    }
                }
            }
        }
        return DutySwapFlyActivity()
    }

    /**
     * Both comparison getters return an empty map until the schedules have been loaded; afterwards
     * each spans the full trade board date range.
     */
    override fun getInitiatingSummaryForComparison(): Map<String, ArrayList<ActivitySummaryInfo>> {
        return if (initiatorSchedule != null) {
            createSummaryMap(initiatorSchedule!!)
        } else HashMap()
    }

    override fun getAcceptingSummaryForComparison(): Map<String, ArrayList<ActivitySummaryInfo>> {
        return if (acceptorSchedule != null) {
            createSummaryMap(acceptorSchedule!!)
        } else HashMap()
    }

    /**
     * Reports the outcome through getModifyCallback, which refreshes duty swaps on both success
     * and failure.
     */
    override fun handleAcceptRejectSwapRequest(action: DutySwapUtils.Action) {
        view?.showDutySwapProgress()
        crewMobileRequestHandler.modifyRosterSwapRequest(mContext, action, "", tradeID, (version++).toString(), getModifyCallback(action))
    }

    /**
     * getDutySwaps receives true or false to mark whether the modify request succeeded; a failure
     * also shows the server error.
     */
    private fun getModifyCallback(action: DutySwapUtils.Action): CrewMobileRequestCallback {
        return object : CrewMobileRequestCallback {
            override fun onRequestCompleted(response: JSONObject?) {
                getDutySwaps(action, true)
            }

            override fun onRequestFailed(error: CrewMobileServerError?) {
                getDutySwaps(action, false)
                view?.showServerErrorFailed(error!!)
            }
        }
    }

    /**
     * Decline and Reject share the rejected message; every other action has its own string.
     */
    private fun getMessageForAction(action: DutySwapUtils.Action): String {
        return when (action) {
            DutySwapUtils.Action.Submit -> mContext.getString(R.string.duty_swap_created_message)
            DutySwapUtils.Action.Accept -> mContext.getString(R.string.duty_swap_accepted_message)
            DutySwapUtils.Action.Cancel -> mContext.getString(R.string.duty_swap_cancelled_message)
            DutySwapUtils.Action.Decline, DutySwapUtils.Action.Reject -> mContext.getString(R.string.duty_swap_rejected_message)
        }
    }

    override fun handleFailureDutySwapsFetch(error: CrewMobileServerError) {
        view?.showServerErrorFailed(error)
    }

    /**
     * When the trade is found, setCurrentSwapStatus updates the status UI and schedules a close
     * after 1.5 seconds; when it is not found, the close comes after 1 second. Either way the
     * action buttons are hidden and the success message is shown.
     */
    override fun handleSuccessDutySwapsFetch(action: DutySwapUtils.Action) {

        val statusChanged = setCurrentSwapStatus()
        if (!statusChanged) {
            Handler(Looper.getMainLooper()).postDelayed({ view?.closeActivity() }, 1000)
        }

        view?.hideRejectAndAcceptButtons()
        view?.hideConfirmButton()
        view?.showDutySwapProgressSuccess(getMessageForAction(action))
    }

    /**
     * Searches the application's cached tradeRequests for the first entry whose id equals tradeID.
     * Its status, lower-cased with the default locale, drives the icon, label and color. Returns
     * false when the cache is null or holds no match.
     */
    private fun setCurrentSwapStatus(): Boolean {
        var statusChanged = false
        val tradeRequests = mApplication?.dutySwapRequests?.tradeRequests
        if (tradeRequests != null) {
            for (t in tradeRequests) {
                if (t.id.id == tradeID) {
                    val newStatus = t.status.toLowerCase(Locale.getDefault())
                    view?.setStatusIcon(newStatus)
                    view?.setStatusLabelText(mContext.getString(DutySwapUtils.getStatusLabel(newStatus)))
                    view?.setStatusLabelColor(DutySwapUtils.getStatusColor(newStatus))
                    statusChanged = true
                    Handler(Looper.getMainLooper()).postDelayed({ view?.closeActivity() }, 1500)
                    break
                }
            }
        }
        return statusChanged
    }

    /**
     * Builds one entry per date in the trade board range, keyed by the same date string format as
     * the input, in range order. Days with no activity get an empty list, and input keys outside
     * the range are dropped. Example: a three-day range with activities only on day two yields
     * three keys, two of them empty.
     */
    protected fun createSummaryMap(activitiesMap: Map<String, ArrayList<ActivitySummaryInfo>>): Map<String, ArrayList<ActivitySummaryInfo>> {
        val outMap = LinkedHashMap<String, ArrayList<ActivitySummaryInfo>>()
        val pairingDates = DataUtil.getDatesForRange(schedulesForTradeBoard?.startDate, schedulesForTradeBoard?.endDate)
        var currentInfo: ArrayList<ActivitySummaryInfo>
        for (date in pairingDates) {
            currentInfo = activitiesMap[DataUtil.getStringDateFromDate(date)] ?: ArrayList()
            outMap[DataUtil.getStringDateFromDate(date)] = currentInfo
        }
        outMap.toSortedMap()
        return outMap
    }


}
