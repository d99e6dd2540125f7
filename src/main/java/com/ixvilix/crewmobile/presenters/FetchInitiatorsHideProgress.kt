/*
 * Hides the progress indicator, yielding null when no view is attached.
 */
package com.ixvilix.crewmobile.presenters

internal class FetchInitiatorsHideProgress(val presenter: ScheduleFragmentPresenter) {
    operator fun invoke(): Unit? = presenter.view?.hideProgress()
}
