/*
 * Routes the server result for one month's schedule request to the presenter's network request
 * handler, tagging success or failure analytics first.
 */
package com.ixvilix.crewmobile.presenters

import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.uistatistics.UXActionName

import org.json.JSONObject

class ScheduleMonthRequestCallback
    (
    private val scheduleFragmentPresenter: ScheduleFragmentPresenter,
    private val requests: ScheduleFragmentPresenter.NetworkRequests,
    private val monthKey: String
) : CrewMobileRequestCallback {
    override fun onRequestCompleted(response: JSONObject?) {
        scheduleFragmentPresenter.mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_SUCCESS.actionName)
        // monthKey is fixed at construction and tells handleResponse which month the JSON belongs
        // to.
        requests.handleResponse(monthKey, response!!)
    }

    override fun onRequestFailed(error: CrewMobileServerError?) {
        scheduleFragmentPresenter.mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_FAILED.actionName)
        // The failure path passes on the error message and whether the error was network related.
        requests.onScheduleDataFailed(error!!.errorMessage, error.isNetworkRelated)
    }
}
