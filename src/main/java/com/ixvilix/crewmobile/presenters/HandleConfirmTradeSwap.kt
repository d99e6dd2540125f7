/*
 * Posts a trade-board entry for a date range with a comment and reports the outcome through the
 * given network request handler.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewSubmitPostRepository
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScheduleFragmentPresenter.handleConfirmTradeSwap(
    sDate: Date,
    eDate: Date,
    repository: PostTradeBoardNewSubmitPostRepository,
    comment: String,
    networkRequests: ScheduleFragmentPresenter.NetworkRequests
) {
    val startDate = DataUtil.getDateString(sDate)
    val endDate = DataUtil.getDateString(eDate)

    // Progress appears on the main thread before the network post starts.
    withContext(Dispatchers.Main) {
        view?.showDutySwapProgress()
    }
    val tradeId = repository.postToTradeBoard(startDate, endDate, comment)
    // Success is judged only by a non-null trade id, and repository.responseError is passed in
    // both branches.
    if (null != tradeId) {
        networkRequests.handlePostToTradeBoard(true, repository.responseError)
    } else {
        networkRequests.handlePostToTradeBoard(false, repository.responseError)
    }
}
