/*
 * Shows the given error as a duty swap failure; a null error or a missing view does nothing.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.server.CrewMobileServerError

internal fun showEtbResponseError(responseError: CrewMobileServerError?, presenter: ScheduleFragmentPresenter) {
    responseError?.let {
        presenter.view?.showDutySwapFailed(it)
    }
}
