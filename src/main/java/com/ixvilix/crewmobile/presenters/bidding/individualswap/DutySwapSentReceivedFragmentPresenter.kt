/*
 * Serves the lists of sent or received duty swap requests kept in the application's
 * dutySwapRequests. getDutySwaps pushes the chosen list to the view, or shows the empty view.
 * getDutySwapsList returns the same list to the caller without touching the view.
 */
package com.ixvilix.crewmobile.presenters.bidding.individualswap

import android.content.Context

import com.ixvilix.crewmobile.base.BasePresenterImplementation
import com.ixvilix.crewmobile.contracts.bidding.individualswap.DutySwapSentReceivedFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest

import java.util.ArrayList

open class DutySwapSentReceivedFragmentPresenter (context: Context, view: DutySwapSentReceivedFragmentContract.View) : BasePresenterImplementation<DutySwapSentReceivedFragmentContract.View>(context), DutySwapSentReceivedFragmentContract.Presenter {


    init {
        this.view = view
    }

    override fun getDutySwaps(isSent : Boolean) {
        var dutySwaps : ArrayList<DutySwapTradeRequest>? = null

        if (isSent) {
            dutySwaps = mApplication?.dutySwapRequests?.sentRequests
        } else {
            dutySwaps = mApplication?.dutySwapRequests?.receivedRequests
        }

        // A missing application, missing requests object and an empty list all lead to the empty
        // view.
        if (dutySwaps == null || dutySwaps.isEmpty()) {
            view?.showEmptyView()
        } else {
            view?.setSwapRequestsToAdapter(dutySwaps)
        }
    }

    /**
     * Returns the application's list itself, or null when any link in the chain is missing.
     */
    override fun getDutySwapsList(isSent: Boolean): ArrayList<DutySwapTradeRequest>? {
        var dutySwaps : ArrayList<DutySwapTradeRequest>? = null

        if(isSent) {
            dutySwaps = mApplication?.dutySwapRequests?.sentRequests
        } else {
            dutySwaps = mApplication?.dutySwapRequests?.receivedRequests
        }

        return dutySwaps
    }
}
