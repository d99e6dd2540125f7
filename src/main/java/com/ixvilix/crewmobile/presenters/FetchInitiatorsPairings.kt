/*
 * Loads the duty-swap initiator's schedule for the whole calendar month that contains a chosen
 * date. A successful result is stored on the application object, and then, on the main thread,
 * progress is hidden; otherwise the repository's error is shown.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetIniatorSchedulesRepository
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ScheduleFragmentPresenter.fetchInitiatorsPairings(selectedDate: Date) {
    val apiService = retrofitFactory.builder.create(GetRequest::class.java)
    val getIniatorSchedulesRepository = GetIniatorSchedulesRepository(apiService)
    // Both bounds come from the same date, so any date in March gives the first and last day of
    // March as strings.
    val fromDate = DataUtil.getDateString(
        DataUtil.getFirstDayOfMonth(
            selectedDate
        )
    )
    val toDate = DataUtil.getDateString(
        DataUtil.getLastDayOfMonth(
            selectedDate
        )
    )
    val initiatorsSchedule = getIniatorSchedulesRepository.getSchedule(fromDate, toDate)
    if (initiatorsSchedule != null) {
        // Cached under the first day of the requested month
        mApplication.dutySwapInitiatorPairing = fromDate to initiatorsSchedule
        withContext(Dispatchers.Main) { FetchInitiatorsHideProgress(this@fetchInitiatorsPairings)() }
    } else {
        withContext(Dispatchers.Main) { FetchInitiatorsShowError(this@fetchInitiatorsPairings, getIniatorSchedulesRepository)() }
    }
}
