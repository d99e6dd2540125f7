/*
 * Clears both progress indicators on the view and shows the repository's stored error, if one
 * exists; the response fetch calls it on the main thread.
 */
package com.ixvilix.crewmobile.presenters.bidding.tradeboard

import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.GetResponsesForPostRepository

fun hideProgressAndShowServerError(
    presenter: TradeBoardResponsesForMyPostActivityPresenter,
    repo: GetResponsesForPostRepository
) {
    presenter.view?.hideProgress()
    presenter.view?.hideDutySwapProgress()
    repo.responseError?.let { error ->
        presenter.view?.showServerErrorFailed(error)
    }
}
