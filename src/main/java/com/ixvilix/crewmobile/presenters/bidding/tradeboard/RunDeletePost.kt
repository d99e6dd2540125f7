/*
 * Removes a trade board post via the repository, then hands the nullable id,
 * repository.responseError and action to handleModifyResponse on the main thread.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewRemoveRepository
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TradeBoardResponsesForMyPostActivityPresenter.runDeletePost (
    repository: PostTradeBoardNewRemoveRepository,
    tradeBoardId : String,
    version: String,
    action : Action
) {
    // version.toInt() throws NumberFormatException on non-numeric text, before remove runs.
    val id: DutySwapTradeID? = repository.remove(tradeBoardId, version.toInt())

    withContext(Dispatchers.Main) {
        handleModifyResponse(id, repository.responseError, action)
    }
}
