package com.ixvilix.crewmobile.contracts.presenters.bidding.leaves

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

/**
 * Contract for the scheduled leaves fragment. Both list getters may return null, so callers must
 * handle a missing list separately from an empty one.
 */
interface ILeaveScheduledFragmentPresenter : BasePresenter, LifecycleObserver {

    /**
     * [handleHistoryClick]
     *
     * method to handle the click of the history button. This is to get the leave requests history
     *
     * @param isHistory
     */
    fun handleHistoryClick(isHistory: Boolean)


    /**
     * [getLeaveRequests]
     *
     * method to get the leave requests made by the crew for which they are currently waiting for some sort
     * of response.
     */
    fun getLeaveRequests() : ArrayList<LeaveRequest>?


    /**
     * [getScheduledLeavesDashboard]
     *
     * method to get all leaves that has been scheduled by the crew.
     */
    fun getScheduledLeavesDashboard() : ArrayList<LeaveRequest>?
}
