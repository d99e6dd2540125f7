/*
 * Routes a pause request's outcome to the presenter's shared modify-response handler, together
 * with the error the pause repository recorded.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewPauseRepository
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action

import kotlin.jvm.internal.Ref

fun handlePauseResult(
    presenter: TradeBoardResponsesForMyPostActivityPresenter,
    result:DutySwapTradeID?,
    repo: BaseRepository,
    action: Ref.ObjectRef<Action>
) {
    // Throws ClassCastException unless repo is a PostTradeBoardNewPauseRepository; the action is
    // taken from the holder's element at call time.
    presenter.handleModifyResponse(
        result, (repo as PostTradeBoardNewPauseRepository).responseError,
        action.element
    )
}
