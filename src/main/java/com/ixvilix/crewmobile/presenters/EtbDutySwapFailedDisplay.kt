/*
 * Passes a duty swap error to the presenter's view, if one is attached.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.server.CrewMobileServerError

internal fun showEtbDutySwapFailed(presenter: ScheduleFragmentPresenter, error: CrewMobileServerError) {
    presenter.view?.showDutySwapFailed(error)
}
