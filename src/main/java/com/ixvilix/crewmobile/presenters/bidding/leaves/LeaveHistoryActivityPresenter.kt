/*
 * Loads leave history for a view, either scheduled leaves or leave requests, from a network
 * repository and hands the list back to the view. fetchHistory checks connectivity, shows
 * progress, then picks a branch by the scheduled flag. Both branches read the date range from the
 * view, run the repository call on an IO coroutine, and pass the list and the repository's error
 * to handleResult. handleResult caches the list in the matching field and on the application
 * object, tags an analytics event, then switches to the main thread to update the view.
 */
package com.ixvilix.crewmobile.presenters.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeaveHistoryActivityContract.Presenter
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeaveHistoryActivityContract.View
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.PostLeaveRequestsHistoryRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray

class LeaveHistoryActivityPresenter(context: Context, view: View) : BasePresenterImplementation<View>(context), Presenter {
    /**
     * Last successful scheduled-leave result; null until the first success, and replaced rather
     * than merged by each later one.
     */
    private var leavesHistory: ArrayList<LeaveRequest>? = null
    private var requestsHistory: ArrayList<LeaveRequest>? = null

    init {
        this.view = view
        onCreatePresenter()
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun fetchHistory(scheduled: Boolean, filters: ArrayList<String>) {
        // With no connection the view gets the no-network message, and no progress indicator or
        // request is started.
        if (!NetworkUtils.isConnectingToInternet(mContext)) {
            view?.showErrorInFetchingData(mContext.getString(R.string.network_error_no_network_message))
            return
        }
        view?.showProgress()

        if (scheduled) {
            fetchHistoryForLeaves(scheduled, filters)
        } else {
            fetchHistoryForRequests(scheduled, filters)
        }
    }

    private fun fetchHistoryForRequests(scheduled: Boolean, filters: ArrayList<String>) {
        // The dates are read before launching, so the request uses the range shown at call time;
        // either is null if the view is gone.
        val startDate: String? = view?.getStartDate()
        val endDate: String? = view?.getEndDate()
        // Each call starts a new coroutine and repository, so overlapping calls run side by side
        // and whichever finishes last sets the cached list.
        CoroutineScope(Dispatchers.IO).launch {
            val repository = PostLeaveRequestsHistoryRepository(retrofitFactory.builder.create(
                PostRequest::class.java
            )
            )
            // The filters are sent as a JSON array of strings, one element per filter.
            val requests = JSONArray(filters)
            val result: ArrayList<LeaveRequest>? = repository.fetchLeaveRequestsHistory(
                scheduled,
                startDate,
                endDate,
                requests
            )
            // The error is read from the same repository after the fetch returns, so it belongs to
            // this call.
            handleResult(scheduled, result, repository.getResponseError())
        }
    }

    // A null result means the request failed; the error (if any) comes from the repository.
    private suspend fun handleResult(scheduled: Boolean, result: ArrayList<LeaveRequest>?, error: CrewMobileServerError?) {
        if (result != null) {
            if (scheduled) {
                // Clearing empties the old list object itself, so any holder of that reference,
                // such as the application or a getter caller, sees it empty.
                leavesHistory?.clear()
                leavesHistory = result
                mAnalytics?.tagEvent(UXActionName.LEAVE_HISTORY_LEAVES_REQUEST_SUCCESS.getActionName())
                mApplication?.setLeavesHistory(leavesHistory)
            } else {
                requestsHistory?.clear()
                requestsHistory = result
                mAnalytics?.tagEvent(UXActionName.LEAVE_HISTORY_REQUESTS_REQUEST_SUCCESS.getActionName())
                mApplication?.setRequestsHistory(requestsHistory)
            }

            // This runs on the IO dispatcher, so view updates are switched to the main dispatcher.
            withContext(Dispatchers.Main) {

                if (scheduled) {
                    view?.showHistoryList(leavesHistory)
                } else {
                    view?.showHistoryList(requestsHistory)
                }
                view?.hideProgress()
            }
        } else {
            if (scheduled) {
                mAnalytics?.tagEvent(UXActionName.LEAVE_HISTORY_LEAVES_REQUEST_FAILED.getActionName())
            } else {
                mAnalytics?.tagEvent(UXActionName.LEAVE_HISTORY_REQUESTS_REQUEST_FAILED.getActionName())
            }
            withContext(Dispatchers.Main) {
                view?.hideProgress()
                // If the error or its message is null, progress hides but nothing is shown; an
                // empty message falls back to the generic fetching-error string.
                error?.errorMessage?.let { errorMessage ->
                    if (errorMessage.isNotEmpty()) {
                        view?.showErrorInFetchingData(errorMessage)
                    } else {
                        view?.showErrorInFetchingData(mContext.getString(R.string.network_error_fetching_data))
                    }
                }
            }
        }
    }

    /**
     * Same flow as the requests path; scheduled is true here, so handleResult files the result
     * under leavesHistory.
     */
    private fun fetchHistoryForLeaves(scheduled: Boolean, filters: ArrayList<String>) {
        val startDate: String? = view?.getStartDate()
        val endDate: String? = view?.getEndDate()
        CoroutineScope(Dispatchers.IO).launch {
            val repository = PostLeaveRequestsHistoryRepository(retrofitFactory.builder.create(
                PostRequest::class.java
            )
            )
            val requests = JSONArray(filters)
            val result: ArrayList<LeaveRequest>? = repository.fetchLeaveRequestsHistory(
                scheduled,
                startDate,
                endDate,
                requests
            )
            handleResult(scheduled, result, repository.getResponseError())
        }
    }

    /**
     * Returns the cached leaves, or null before the first successful fetch.
     */
    fun getLeavesHistory(): ArrayList<LeaveRequest>? {
        return leavesHistory
    }


    /**
     * Returns the cached requests, or null before the first successful fetch.
     */
    fun getRequestsHistory(): ArrayList<LeaveRequest>? {
        return requestsHistory
    }
}
