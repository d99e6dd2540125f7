/*
 * Calls the resume repository in the caller's coroutine context, then switches to the main
 * dispatcher to pass the returned id, the repository and the action holder to handleResumeResult.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewResumeRepository
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TradeBoardResponsesForMyPostActivityPresenter.pauseResumePost(
    repo: BaseRepository,
    tradeBoardId: String,
    version: String,
    presenter: TradeBoardResponsesForMyPostActivityPresenter,
    action: Ref.ObjectRef<Action>,
) {
    // The cast throws ClassCastException if repo is any other BaseRepository subtype.
    val repository = repo as PostTradeBoardNewResumeRepository
    // version.toInt() throws NumberFormatException on non-numeric text, before the repository is
    // called.
    val id = repository.resume(tradeBoardId, version.toInt())
    withContext(Dispatchers.Main) {
        handleResumeResult(presenter, id, repo, action)
    }
}
