/*
 * Fetches the roster-swap ETB for the entered text. It creates a GetRequest service from the
 * presenter's retrofit factory and wraps it in the repository. After showing duty-swap progress on
 * the main thread, it hands both the fetched result and the repository's error to
 * handleETBResponse.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.GetRosterSwapsETBRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetRosterSwapsEtbAction (
        private val presenter: ScheduleFragmentPresenter,
        private val enteredText: String,
        private val requests: ScheduleFragmentPresenter.NetworkRequests
) {

    suspend operator fun invoke() {
        val service =
                presenter.retrofitFactory.builder.create(GetRequest::class.java)
        val repository = GetRosterSwapsETBRepository(service)

        withContext(Dispatchers.Main) {
            presenter.view?.showDutySwapProgress()
        }

        val etbRoster = repository.getETB(enteredText)
        requests.handleETBResponse(etbRoster, repository.responseError)
    }

}
