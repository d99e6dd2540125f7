package com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter

/**
 * Contract for the duty swap requests activity: a lifecycle observer that fetches requests over
 * the network and handles back navigation.
 */
interface IDutySwapsActivityPresenter : BasePresenter, LifecycleObserver {

    /**
     * [fetchDutySwapRequests]
     *
     * method to make a network request to fetch the duty swaps requests received or sent by the crew.
     */
    fun fetchDutySwapRequests()


    /**
     * [backButtonClicked]
     *
     * method to handle the click of the back button
     */
    fun backButtonClicked()
}
