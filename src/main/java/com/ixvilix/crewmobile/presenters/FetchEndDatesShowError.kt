/*
 * Reports a failed end-date fetch: it hides progress, then shows the repository's error message,
 * or the general network error string when there is none.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsPossibleEndDates
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

internal class FetchEndDatesShowError(val presenter: ScheduleFragmentPresenter,
                                      val repo: GetDutySwapsPossibleEndDates) {

    operator fun invoke(): Unit? {
        presenter.view?.hideProgress()

        val errorBody = repo.responseError

        // The fallback covers a null error body or a null message; the result is null with no
        // view.
        return presenter.view?.showFloatingErrorLayout(
                errorBody?.errorMessage ?:
                presenter.mContext.getString(R.string.network_error_general_error)
        )
    }
}
