/*
 * Sends a pause request for a trade board post on the calling coroutine, then passes the result to
 * the pause handler on the main thread.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewPauseRepository
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Throws NumberFormatException if version is not an integer, and ClassCastException unless repo is
 * a PostTradeBoardNewPauseRepository.
 */
suspend fun pausePost(
    repo: BaseRepository, tradeBoardId: String,
    version: String,
    presenter: TradeBoardResponsesForMyPostActivityPresenter,
    action: Ref.ObjectRef<Action>
) {
    (repo as PostTradeBoardNewPauseRepository).pause(
        tradeBoardId, version.toInt()
    ).let { result ->
        withContext(Dispatchers.Main) {
            handlePauseResult(presenter, result, repo, action)
        }
    }
}
