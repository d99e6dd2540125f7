/*
 * Rejects every response to a trade board post through the repository, then reports the returned
 * id and the repository's responseError to the presenter on the main dispatcher.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewRejectAllRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TradeBoardResponsesForMyPostActivityPresenter.rejectAllResponses(
    repository: PostTradeBoardNewRejectAllRepository,
    tradeBoardId: String,
    version: Int,
    presenter: TradeBoardResponsesForMyPostActivityPresenter,
) {
    // Runs in the caller's context; only the presenter callback moves to Main.
    val id = repository.rejectAll(tradeBoardId, version)
    withContext(Dispatchers.Main) {
        presenter.handleModifyResponse(id, repository.responseError)
    }
}
