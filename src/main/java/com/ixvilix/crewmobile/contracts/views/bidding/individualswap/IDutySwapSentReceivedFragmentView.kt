/*
 * Declares what a presenter can ask of a duty swap request list screen: fill its adapter with
 * trade requests, or show an empty state.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.individualswap

import com.ixvilix.crewmobile.base.BaseView
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest

import java.util.ArrayList

interface IDutySwapSentReceivedFragmentView : BaseView {

    fun showEmptyView()

    fun setSwapRequestsToAdapter(requests: ArrayList<DutySwapTradeRequest>)
}
