package com.ixvilix.crewmobile.contracts.presenters.bidding.leaves

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter

/**
 * Contract for the leave manager activity: a lifecycle observer that handles back navigation.
 */
interface ILeaveManagerActivityPresenter : BasePresenter, LifecycleObserver {

    /**
     * [backButtonClicked]
     *
     * method to handle the click of the back button
     */
    fun backButtonClicked()
}
