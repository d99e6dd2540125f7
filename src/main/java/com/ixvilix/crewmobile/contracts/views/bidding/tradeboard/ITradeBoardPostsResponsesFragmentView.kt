/*
 * Declares the trade board responses list contract: show an empty state or refresh.
 */
package com.ixvilix.crewmobile.contracts.views.bidding.tradeboard

import com.ixvilix.crewmobile.base.BaseConfirmSwapView

interface ITradeBoardPostsResponsesFragmentView : BaseConfirmSwapView {

    fun showEmptyView()

    fun refreshList()
}
