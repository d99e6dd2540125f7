/*
 * Reloads trade board posts after a change and stores them in mApplication.tradeBoardMyPosts. On
 * the main thread it tags a success or failure analytics event and shows the same message either
 * way.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsDashboard
import com.ixvilix.crewmobile.uistatistics.UXActionName

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TradeBoardResponsesForMyPostActivityPresenter.runFetchMyPostsAfterModifying (
    repository: GetDutySwapsDashboard,
    message: String
) {
    val response = repository.getTradeBoardPosts()

    if (response != null) {
        mApplication?.tradeBoardMyPosts = response

        // When view is null, shown is null even after a successful fetch, so the code tags the
        // success event and then falls through to tag the failure event too.
        val shown = withContext(Dispatchers.Main) {
            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_SUCCESS.actionName)
            view?.showDutySwapProgressSuccess(message)
        }
        if (shown != null) return
    }

    // Also reached when there was no view to show the success on
    withContext(Dispatchers.Main) {
        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_FAILED.actionName)
        view?.showDutySwapProgressSuccess(message)
    }
}
