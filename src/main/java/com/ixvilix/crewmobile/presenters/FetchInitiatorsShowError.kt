/*
 * Reports a failed GetIniatorSchedulesRepository request the same way as the end-date error step:
 * it hides progress, then shows the repository's error message or the general network error
 * string.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetIniatorSchedulesRepository
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

internal class FetchInitiatorsShowError(val presenter: ScheduleFragmentPresenter,
                                        val repo: GetIniatorSchedulesRepository) {
    operator fun invoke(): Unit? {
        presenter.view?.hideProgress()

        val errorBody = repo.responseError

        // The fallback covers a null error body or a null message.
        return presenter.view?.showFloatingErrorLayout(
                errorBody?.errorMessage ?:
                presenter.mContext.getString(R.string.network_error_general_error)
        )
    }
}
