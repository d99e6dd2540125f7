package com.ixvilix.crewmobile.contracts.presenters.bidding.leaves

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter

/**
 * Contract for the leave history activity: the fetch takes a crew-request flag and a list of leave
 * banks.
 */
interface ILeaveHistoryActivityPresenter : BasePresenter, LifecycleObserver {

    /**
     * [fetchHistory]
     *
     * Method to fetch the leave history for the current logged in crew from
     * the backend system.
     */
    fun fetchHistory(isCrewRequest: Boolean, leaveBanks: ArrayList<String>)
}
