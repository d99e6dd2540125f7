/*
 * Loads responses to a trade board post from the repository and passes them to the presenter on
 * the main thread, or shows the repository's error there.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.GetResponsesForPostRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchResponsesForTradeBoardId(
    repo: GetResponsesForPostRepository,
    tradeBoardId: String,
    presenter: TradeBoardResponsesForMyPostActivityPresenter
) {
    // Falls back to the error path when there are no responses or applying them yields null
    repo.getResponses(tradeBoardId)?.let { result ->
        presenter.parsingFinished = true
        // Presenter flags are set before the main-thread update so that the update sees them.
        presenter.rejectedAllAllowed = result.rejectAllAllowed
        withContext(Dispatchers.Main) {
            presenter.runFetchResponsesUpdate(result, result)
        }
    } ?: withContext(Dispatchers.Main) {
        hideProgressAndShowServerError(presenter, repo)
    }
}
