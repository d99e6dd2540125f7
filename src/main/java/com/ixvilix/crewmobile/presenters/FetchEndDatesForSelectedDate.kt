/*
 * Fetches possible end dates for a chosen date and hands the outcome to the apply step or the
 * error step. Each call builds a repository over a fresh Retrofit GetRequest service. Progress is
 * shown on the main thread, and the request runs on the caller's dispatcher. Both follow-up steps
 * switch to Dispatchers.Main because they touch the view.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew.GetDutySwapsPossibleEndDates
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchEndDatesForSelectedDate(val presenter: ScheduleFragmentPresenter,
                                            val date: Date,
                                            val directSwap: Boolean,
                                            val initiating: Boolean) {

    /**
     * Loads the possible end dates for [date]. The error path also runs when
     * the result could not be applied because no view is attached.
     */
    suspend operator fun invoke() {
        val retrofit = presenter.retrofitFactory.builder
        val service = retrofit.create(GetRequest::class.java)
        val getDutySwapsPossibleEndDates = GetDutySwapsPossibleEndDates(service)

        withContext(Dispatchers.Main) { presenter.view?.showProgress() }

        // The same formatted dateStr is both the request key and the key the apply step stores
        // under.
        val dateStr = DataUtil.getDateString(date)
        val json = getDutySwapsPossibleEndDates.getEndDates(dateStr)

        json?.let {
            withContext(Dispatchers.Main) {
                FetchEndDatesApplyResult(directSwap, presenter, dateStr, it, initiating).invoke()
            }
        } ?: withContext(Dispatchers.Main) {
            FetchEndDatesShowError(presenter, getDutySwapsPossibleEndDates).invoke()
        }
    }
}
