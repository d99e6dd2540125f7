package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.TradeBoardPostCreateRepository
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Create post to trade board
 * @param comment - comment for post
 * @param sDate - start date of days range
 * @param eDate - end date of days range
 */
suspend fun ScheduleFragmentPresenter.createTradeBoardPost(
    sDate: Date,
    eDate: Date,
    comment: String,
    requests: ScheduleFragmentPresenter.NetworkRequests
) {
    val retrofit = retrofitFactory.builder.create(PostRequest::class.java)
    val repository = TradeBoardPostCreateRepository(retrofit)

    // The view is prepared on the main thread before any network work, because view updates must
    // run there.
    withContext(Dispatchers.Main) {
        view?.showDutySwapProgress()
    }

    val app = CrewMobileApplication.getContext().applicationContext as CrewMobileApplication
    val crewBase = app.profile?.crewBase
    val parent = app.getAirport(crewBase)

    // Dates are converted from the crew base airport's timezone to UTC
    val startDate = DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(
        sDate,
        parent.timezoneName,
        parent.timezone
    )
    // The end date is moved one day past eDate after the UTC conversion, so eDate itself falls
    // inside the range that is sent.
    val endDate = DataUtil.addOneDay(
        DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(
            eDate,
            parent.timezoneName,
            parent.timezone
        )
    )

    val createdPost = repository.postToTradeBoard(
        message = comment,
        startDate = startDate,
        endDate = endDate
    )
    // The repository's error is read after the call, and both it and the result go to the handler,
    // which decides the outcome.
    val responseError = repository.responseError
    requests.handlePostToTradeBoard(createdPost, responseError)
}
