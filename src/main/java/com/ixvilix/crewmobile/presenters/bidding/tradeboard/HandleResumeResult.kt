/*
 * Routes a resume request's outcome to the presenter's shared modify-response handler with the
 * error the resume repository recorded, in the same shape as the pause handler.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardNewResumeRepository
import com.ixvilix.crewmobile.server.requests.bidding.tradeboard.Action

import kotlin.jvm.internal.Ref

fun handleResumeResult(
    presenter: TradeBoardResponsesForMyPostActivityPresenter,
    result: DutySwapTradeID?,
    repo: BaseRepository,
    action: Ref.ObjectRef<Action>
) {
    // Throws ClassCastException unless repo is a PostTradeBoardNewResumeRepository.
    presenter.handleModifyResponse(
        result, (repo as PostTradeBoardNewResumeRepository).responseError,
        action.element
    )
}
