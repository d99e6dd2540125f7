/*
 * Presents the leave-requests screen: it exposes request lists held on the application object and
 * handles cancel, accept, reject and history clicks from the view. Each action click shows a
 * progress message, then launches a coroutine that calls the matching repository method and
 * reports success or the server error back to the view. The repository wraps a Retrofit
 * PostRequest service built in this presenter. History clicks build a Bundle and navigate using
 * the view's activity.
 */
package com.ixvilix.crewmobile.presenters.bidding.leaves

import android.content.Context
import android.os.Bundle

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeavesRequestsFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.ActionsLeaveRequestRepository
import com.ixvilix.crewmobile.util.NavigationUtils

import java.util.ArrayList

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LeaveRequestsFragmentPresenter(context: Context, view: LeavesRequestsFragmentContract.View) : BasePresenterImplementation<LeavesRequestsFragmentContract.View?>(context), LeavesRequestsFragmentContract.Presenter {
    private val parentJob = Job()
    /**
     * Coroutines run on Dispatchers.Main, so the view callbacks inside them are made on the
     * main thread.
     */
    private val coroutineContext: CoroutineContext = parentJob + Dispatchers.Main
    private val scope = CoroutineScope(coroutineContext)

    /**
     * Retrofit service for the request endpoints, created from the inherited factory and used only
     * to build actionsRepo below.
     */
    private val reqService = retrofitFactory.builder.create(PostRequest::class.java)

    private val actionsRepo : ActionsLeaveRequestRepository = ActionsLeaveRequestRepository(reqService)

    override fun resume() {

    }

    /**
     * The repository takes version first and transactionId second, the reverse of this method's
     * parameters, so the arguments are swapped at the call.
     */
    override fun handleCancelClick(transactionId: Int, version: Int) {
        view?.showDutySwapProgress("Cancelling...")
        scope.launch {
            when(actionsRepo.cancelRequest(version, transactionId)) {
                true -> view?.showSuccess("Request Cancelled")
                else -> {
                    // On failure the repository is asked for its stored error; if it returns null,
                    // no view callback follows.
                    val error = actionsRepo.getResponseError();
                    if (error != null) {
                        view?.showServerErrorFailed(error)
                    }
                }
            }
        }
    }

    /**
     * Same flow as handleCancelClick: progress text, repository call with (version,
     * transactionId), then a success message or the repository's error.
     */
    override fun handleAcceptClick(transactionId: Int, version: Int) {
        view?.showDutySwapProgress("Accepting...")
        scope.launch {
            when(actionsRepo.acceptRequest(version, transactionId)) {
                true -> view?.showSuccess("Request Accepted")
                else -> {
                    val error = actionsRepo.getResponseError();
                    if (error != null) {
                        view?.showServerErrorFailed(error)
                    }
                }
            }
        }
    }

    /**
     * Same flow as handleCancelClick, using the repository's reject call.
     */
    override fun handleRejectClick(transactionId: Int, version: Int) {
        view?.showDutySwapProgress("Rejecting...")
        scope.launch {
            when(actionsRepo.rejectRequest(version, transactionId)) {
                true -> view?.showSuccess("Request Rejected")
                else -> {
                    val error = actionsRepo.getResponseError();
                    if (error != null) {
                        view?.showServerErrorFailed(error)
                    }
                }
            }
        }
    }

    override fun handleHistoryClick(isHistoryForLeaves: Boolean) {
        val b = Bundle()
        // The flag travels under this string key, so whatever reads the Bundle must use the
        // identical key.
        b.putBoolean("EXTRAS_HISTORY_FOR_LEAVES", isHistoryForLeaves)
        view?.let { NavigationUtils.navigateToLeaveRequestsHistoryActivity(it.getViewActivity(), b) }
    }

    /**
     * Reads the application's leaveActualRequests on every access, so the result is null when
     * mApplication is null.
     */
    override val scheduledLeavesDashboard: ArrayList<LeaveRequest>?
        get() = mApplication?.leaveActualRequests

    override val leaveRequests: ArrayList<LeaveRequest>?
        get() {
            val dashboard = mApplication?.leaveDashboard
            // An empty request list is returned as null, so callers handle no dashboard and no
            // requests the same way.
            return if(dashboard != null && !dashboard.leaveRequests.isEmpty()) {
                dashboard.leaveRequests
            } else null
        }


    override fun pause() {

    }

    init {
        // The view is stored before onCreatePresenter runs, so it is already set during that call.
        this.view = view
        onCreatePresenter()
    }

}
