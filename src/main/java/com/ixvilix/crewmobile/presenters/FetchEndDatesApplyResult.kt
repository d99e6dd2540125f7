/*
 * Applies a fetched end-date response on the main thread. The JSON is stored in the direct-swap or
 * trade-board date store picked by directSwap. Then initiating decides which date selection
 * strategy call runs, and progress is hidden last.
 */
package com.ixvilix.crewmobile.presenters

import org.json.JSONObject

internal class FetchEndDatesApplyResult(val directSwap: Boolean,
                                        val presenter: ScheduleFragmentPresenter,
                                        val dateStr: String,
                                        val json: JSONObject,
                                        val initiating: Boolean) {

    /**
     * Stores the possible end dates for the selected date, then drives the
     * date selection strategy. Returns null when no view is attached.
     */
    operator fun invoke(): Unit? {
        // Safe calls skip storing when the store is null.
        if (directSwap) {
            presenter.mApplication.validDates?.setPossibleEndDates(dateStr, json)
        } else {
            presenter.mApplication.tradeBoardValidDates?.setPossibleEndDates(dateStr, json)
        }

        // Initiating requests start the swap or trade-board click flow; otherwise the strategy
        // pre-populates dates, given directSwap.
        if (initiating) {
            if (directSwap) {
                presenter.mApplication.validDates?.setPossibleEndDates(dateStr, json)
                presenter.dateSelectionStrategy.requestSwapClicked()
            } else {
                presenter.mApplication.tradeBoardValidDates?.setPossibleEndDates(dateStr, json)
                presenter.dateSelectionStrategy.postToTradeBoardClicked()
            }
        } else {
            if (directSwap) {
                presenter.mApplication.validDates?.setPossibleEndDates(dateStr, json)
            } else {
                presenter.mApplication.tradeBoardValidDates?.setPossibleEndDates(dateStr, json)
            }
            presenter.dateSelectionStrategy.prePopulateDatesForDutySwap(directSwap)
        }

        // A null result here makes the caller's elvis run the error step.
        return presenter.view?.hideProgress()
    }
}
