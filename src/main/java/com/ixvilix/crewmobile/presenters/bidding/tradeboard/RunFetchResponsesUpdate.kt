/*
 * Swaps in updated responses for display, or shows the empty view, then hides the progress
 * indicator.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses

suspend fun TradeBoardResponsesForMyPostActivityPresenter.runFetchResponsesUpdate (
    data: TradeBoardMyResponses,
    updatedData: TradeBoardMyResponses
) {
    // Emptiness is checked on the old data, not on updatedData.
    if(data.myResponses.size > 0) {
        responses = updatedData
        showListInfo()
    }

    else
        view?.showEmptyView()

    view?.hideDutySwapProgress()
}
