package com.ixvilix.crewmobile.presenters.bidding.leaves

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeaveManagerActivityContract
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveDomains
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.LeaveBalances
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.Dashboard
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveActualLeavesRecievedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveBalancesRecievedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveDashboardInfoRecievedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveReloadLeaveManagerEvent
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveRequestsRecievedEvent
import com.ixvilix.crewmobile.events.LeaveEvents.TrigToFetchAdHocStartDates
import com.ixvilix.crewmobile.events.LeaveEvents.TrigToFetchAnnualLeaveBidSheets
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.BidSheetsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.GetLeaveDashboardBatchRepository
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Loads what the leave manager's tabs show. The dashboard data normally comes loaded with the
 * leave cell or feature tap that opened the screen; when it was dropped (leaveDomains cleared after
 * a leave change) it is fetched again here. The tabs then get their sticky "received" events, and
 * the ad hoc start dates and annual bid sheets are fetched so the event cards can turn from
 * spinner to chevron.
 */
class LeaveManagerActivityPresenter(context: Context, view: LeaveManagerActivityContract.View) :
    BasePresenterImplementation<LeaveManagerActivityContract.View>(context), LeaveManagerActivityContract.Presenter {

    private val scope = CoroutineScope(Job() + Dispatchers.IO)
    private val handler = Handler(Looper.getMainLooper())

    init {
        this.view = view
        onCreatePresenter()
    }

    override fun onCreatePresenter() {
        super.onCreatePresenter()
        if (mApplication.leaveDomains == null) {
            reloadLeaveData()
        } else {
            showLeaveData()
        }
    }

    override fun backButtonClicked() {
        view?.finishActivity()
    }

    /**
     * Posted after a leave was created, changed or swapped: the data is dropped and the screen is
     * rebuilt, which fetches it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: LeaveReloadLeaveManagerEvent) {
        removeStickyEvent(LeaveReloadLeaveManagerEvent::class.java)
        mApplication.leaveDomains = null
        view?.restartActivity()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrigToFetchAdHocStartDates) {
        removeStickyEvent(TrigToFetchAdHocStartDates::class.java)
        view?.showSpinnerForAdHocLeaveCard()
        fetchAdHocStartDates()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: TrigToFetchAnnualLeaveBidSheets) {
        removeStickyEvent(TrigToFetchAnnualLeaveBidSheets::class.java)
        view?.showSpinnerForAnnualLeaveCard()
        fetchAnnualBidSheets()
    }

    private fun reloadLeaveData() {
        view?.showProgress()
        scope.launch {
            val repository = GetLeaveDashboardBatchRepository(retrofitFactory.builder.create(GetRequest::class.java))
            val response = repository.getDashboard()
            if (response != null) storeLeaveData(response)
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                if (response != null) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_DASHBOARD_BATCH_REQUEST_SUCCESS.actionName)
                    showLeaveData()
                } else {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_DASHBOARD_BATCH_REQUEST_FAILED.actionName)
                    view?.showErrorInFetchingData()
                }
            }
        }
    }

    /**
     * Each part replaces the stored one only when the response holds it.
     */
    private fun storeLeaveData(response: JSONObject) {
        response.optJSONArray("leaveDomains")?.let { mApplication.leaveDomains = LeaveDomains(it) }
        response.optJSONObject("crewMemberDashboard")?.let { mApplication.leaveDashboard = Dashboard(it) }
        response.optJSONObject("balances")?.let { mApplication.leaveBalances = LeaveBalances(it) }
        response.optJSONArray("actualLeaves")?.let { leaves ->
            mApplication.leaveActualRequests =
                ArrayList((0 until leaves.length()).map { LeaveRequest(leaves.getJSONObject(it)) })
        }
    }

    /**
     * Sticky, so each tab draws the stored data once it subscribes.
     */
    private fun showLeaveData() {
        mEventBus?.postSticky(LeaveDashboardInfoRecievedEvent())
        mEventBus?.postSticky(LeaveBalancesRecievedEvent())
        mEventBus?.postSticky(LeaveRequestsRecievedEvent())
        mEventBus?.postSticky(LeaveActualLeavesRecievedEvent())
        fetchAdHocStartDates()
        fetchAnnualBidSheets()
    }

    private fun fetchAdHocStartDates() {
        val adHocEvent = mApplication.leaveDashboard?.crewMemberEvents?.firstOrNull { it.leaveDomainCode == AD_HOC } ?: return
        crewMobileRequestHandler.fetchLeaveStartDates(mContext, adHocEvent.leaveDomainCode, object : CrewMobileRequestCallback {
            override fun onRequestCompleted(json: JSONObject?) {
                if (json == null) {
                    onRequestFailed(null)
                    return
                }
                mAnalytics?.tagEvent(UXActionName.LEAVE_START_DATES_REQUEST_SUCCESS.actionName)
                mApplication.startLeaveDates = StartDates(json)
                whenDashboardShown { view?.showChevronOnAdHocLeaveCard() }
            }

            override fun onRequestFailed(serverError: CrewMobileServerError?) {
                mAnalytics?.tagEvent(UXActionName.LEAVE_START_DATES_REQUEST_FAILED.actionName)
                view?.showErrorInFetchingData()
            }
        })
    }

    /**
     * The sheets of every round of the annual event are stored by round number; the card turns to
     * a chevron only when all of them arrived.
     */
    private fun fetchAnnualBidSheets() {
        val annualEvent = mApplication.leaveDashboard?.crewMemberEvents?.firstOrNull { it.leaveDomainCode != AD_HOC } ?: return
        mApplication.bidSheets.clear()
        mApplication.bidSheetsReceived = false
        scope.launch {
            val repository = BidSheetsRepository(retrofitFactory.builder.create(GetRequest::class.java))
            val allReceived = annualEvent.rounds.all { round ->
                val bidSheets = repository.getBidSheets(annualEvent.id.toString(), round.roundNumber.toString())
                bidSheets?.let { mApplication.bidSheets[round.roundNumber] = it }
                bidSheets != null
            }
            withContext(Dispatchers.Main) {
                if (allReceived) {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_BID_SHEETS_REQUEST_SUCCESS.actionName)
                    mApplication.bidSheetsReceived = true
                    whenDashboardShown { view?.showChevronOnAnnualLeaveCard() }
                } else {
                    mAnalytics?.tagEvent(UXActionName.LEAVE_BID_SHEETS_REQUEST_FAILED.actionName)
                    view?.showErrorInFetchingData()
                }
            }
        }
    }

    /**
     * The overview tab builds its event cards when it takes the sticky dashboard event, and removes
     * the event then. A card change is held back until that happened, so it is not lost.
     */
    private fun whenDashboardShown(action: () -> Unit) {
        if (view == null) return
        if (mEventBus?.getStickyEvent(LeaveDashboardInfoRecievedEvent::class.java) == null) {
            action()
        } else {
            handler.postDelayed({ whenDashboardShown(action) }, DASHBOARD_CHECK_INTERVAL_MS)
        }
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        handler.removeCallbacksAndMessages(null)
        scope.cancel()
        view = null
    }

    private companion object {
        const val AD_HOC = "AD_HOC"
        const val DASHBOARD_CHECK_INTERVAL_MS = 100L
    }
}
