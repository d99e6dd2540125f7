/*
 * Presents the scheduled-leaves screen: it exposes the leave list held on the application object
 * and opens the leave history screen. The constructor stores the view and calls onCreatePresenter.
 * onDestroyPresenter clears the view, so later view?. calls such as the history navigation do
 * nothing.
 */
package com.ixvilix.crewmobile.presenters.bidding.leaves

import android.content.Context
import android.os.Bundle

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeavesScheduledFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.util.NavigationUtils

import java.util.ArrayList

class LeaveScheduledFragmentPresenter(context: Context, view: LeavesScheduledFragmentContract.View) : BasePresenterImplementation<LeavesScheduledFragmentContract.View?>(context), LeavesScheduledFragmentContract.Presenter {

    /**
     * Evaluated on each access; null when mApplication is null.
     */
    override val scheduledLeavesDashboard: ArrayList<LeaveRequest>?
        get() = mApplication?.leaveActualRequests

    override fun resume() {

    }

    override fun handleHistoryClick(isHistoryForLeaves: Boolean) {
        val b = Bundle()
        // Uses the same Bundle key as the requests presenter, so either screen opens history with
        // the same flag.
        b.putBoolean("EXTRAS_HISTORY_FOR_LEAVES", isHistoryForLeaves)
        view?.let { NavigationUtils.navigateToLeaveRequestsHistoryActivity(it.getViewActivity(), b) }
    }

    override fun pause() {
    }

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // Runs after the base cleanup, so the base class still sees the view during its own
        // destroy step.
        view = null
    }

    init {
        this.view = view
        onCreatePresenter()
    }

}
