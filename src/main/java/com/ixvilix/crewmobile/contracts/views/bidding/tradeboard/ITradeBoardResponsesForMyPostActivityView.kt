/*
 * Declares the contract for the screen listing responses to one of the user's own posts. It covers
 * the response adapter, the status text and the reject-all button.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.tradeboard

import com.ixvilix.crewmobile.base.BaseConfirmSwapView
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardResponse

import java.util.ArrayList

interface ITradeBoardResponsesForMyPostActivityView : BaseConfirmSwapView {

    fun showEmptyView()

    fun createAdapterForResponses(responses: ArrayList<TradeBoardResponse>)

    fun hideProgress()

    fun changeStatus(status: String)

    fun showRejectAllButton()

    fun hideRejectAllButton()

    /**
     * The version is nullable, so implementations must accept null.
     */
    fun setVersion(version: Int?)
}
