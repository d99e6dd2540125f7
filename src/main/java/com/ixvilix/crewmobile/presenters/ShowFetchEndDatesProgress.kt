package com.ixvilix.crewmobile.presenters

/**
 * Show progress while end dates for the selected date are fetched
 */
fun ScheduleFragmentPresenter.showFetchEndDatesProgress() {
    // This does nothing when no view is attached.
    view?.showProgress()
}
