/*
 * Shows a trade board error through the duty swap failure view; a null error or a missing view
 * does nothing.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.server.CrewMobileServerError

internal fun showTradeBoardError(responseError: CrewMobileServerError?, presenter: ScheduleFragmentPresenter) {
    responseError?.let {
        presenter.view?.showDutySwapFailed(it)
    }
}
