package com.ixvilix.crewmobile.contracts.presenters.bidding.individualswap

import androidx.lifecycle.LifecycleObserver
import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest

/**
 * Contract for a fragment that lists duty swap requests either received or sent by the logged-in
 * crew. The same isReceived flag picks the side for both the backend fetch and the returned list.
 */
interface IDutySwapSentReceivedFragmentPresenter : BasePresenter, LifecycleObserver {

    /**
     * [getDutySwapsList]
     *
     * method to get the duty swaps history depending upon whether this fragment represents duty swap requests that were
     * received or sent by the logged in crew
     *
     * @param isReceived whether these requests were received or sent by the crew
     */
    fun getDutySwapsList(isReceived: Boolean) : ArrayList<DutySwapTradeRequest>?


    /**
     * [getDutySwaps]
     *
     * method to fetch the duty swap requests from the backend
     *
     * @param isReceived whether these requests were received or sent by the crew
     */
    fun getDutySwaps(isReceived: Boolean)
}
