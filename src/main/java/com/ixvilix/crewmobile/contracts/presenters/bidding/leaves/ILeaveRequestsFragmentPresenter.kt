package com.ixvilix.crewmobile.contracts.presenters.bidding.leaves

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

/**
 * Extends the scheduled-leave contract, so it also exposes history handling and both leave request
 * lists. Accept, reject and cancel each take the request id together with its list position.
 */
interface ILeaveRequestsFragmentPresenter : ILeaveScheduledFragmentPresenter, LifecycleObserver {

    /**
     * [leaveRequests]
     *
     * the leave requests made by the crew for which they are currently waiting for some sort
     * of response.
     */
    val leaveRequests : ArrayList<LeaveRequest>?

    /**
     * [handleAcceptClick]
     *
     * method to handle the click of the accept button to accept the leave requests
     *
     * @param requestId which leave request was accepted
     * @param position position of the leave request that was accepted
     */
    fun handleAcceptClick(requestId: Int, position: Int)


    /**
     * [handleRejectClick]
     *
     * method to handle the click of the reject button to reject the leave requests
     *
     * @param requestId which leave request was rejected
     * @param position position of the leave request that was rejected
     */
    fun handleRejectClick(requestId: Int, position: Int)


    /**
     * [handleCancelClick]
     *
     * method to handle the click of the cancel button to cancel the leave requests
     *
     * @param requestId which leave request was cancelled
     * @param position position of the leave request that was cancelled
     */
    fun handleCancelClick(requestId: Int, position: Int)
}
