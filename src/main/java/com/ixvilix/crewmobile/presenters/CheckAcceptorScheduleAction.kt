/*
 * Runs the acceptor-schedule check for a duty swap as one suspend call. It builds a PostRequest
 * service from the presenter's retrofit factory and shows duty-swap progress on the main thread.
 * It then formats both swap dates with DataUtil and queries the repository. Every outcome, success
 * or failure, ends in requests.handleETBResponse, which finishes the flow.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.PostCheckAcceptorScheduleRepository
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckAcceptorScheduleAction (
        private val presenter: ScheduleFragmentPresenter,
        private val swapDates: Pair<Date, Date>,
        private val enteredText: String,
        private val requests: ScheduleFragmentPresenter.NetworkRequests
) {

    suspend operator fun invoke() {
        val service =
                presenter.retrofitFactory.builder.create(PostRequest::class.java)
        val repository = PostCheckAcceptorScheduleRepository(service)

        // Progress is shown before the network call, on Main because view methods are called
        // there; it is skipped if the view is null.
        withContext(Dispatchers.Main) {
            presenter.view?.showDutySwapProgress()
        }

        val fromDate = DataUtil.getDateString(swapDates.first)
        val toDate = DataUtil.getDateString(swapDates.second)

        val acceptorSchedule = repository.checkAcceptorSchedule(enteredText, fromDate, toDate)
        // Without a schedule no ETB object is built, so only the repository's error reaches the
        // handler.
        if (acceptorSchedule == null)
            requests.handleETBResponse(null, repository.responseError)
        else {
            // The schedule is saved on the application before the ETB object is built, and the
            // legal disclaimer is passed only when minimalConfig exists.
            presenter.mApplication.dutySwapAcceptorsPairings = acceptorSchedule
            val etbDutySwap = requests.createDutySwapETBObject(acceptorSchedule, enteredText)
            requests.handleETBResponse(
                    etbDutySwap,
                    repository.responseError,
                    acceptorSchedule.minimalConfig?.legalDisclaimer
            )
        }
    }

}
