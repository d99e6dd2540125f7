/*
 * Switches to the main dispatcher to show duty-swap progress, doing nothing if the presenter
 * currently has no view.
 */
package com.ixvilix.crewmobile.presenters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreateTradeBoardPostProgressAction (
        private val presenter: ScheduleFragmentPresenter,
) {

    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            presenter.view?.showDutySwapProgress()
        }
    }

}
