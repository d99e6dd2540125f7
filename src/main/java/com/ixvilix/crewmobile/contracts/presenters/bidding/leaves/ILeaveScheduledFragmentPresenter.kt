package com.ixvilix.crewmobile.contracts.presenters.bidding.leaves

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

/**
 * Contract for the scheduled leaves fragment. The list getters (here and in the requests contract)
 * may return null, so callers must handle a missing list separately from an empty one.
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
     * [getScheduledLeavesDashboard]
     *
     * method to get all leaves that has been scheduled by the crew.
     */
    val scheduledLeavesDashboard : ArrayList<LeaveRequest>?
}
