/*
 * Fetches one page of the Open Time dashboard with a GET request and turns the JSON body into an
 * OpenTimeDashboard. getOpenTimeDashboard builds the endpoint from the paging and sort arguments,
 * runs the call through safeApiCall, and passes the body to parseResponse. parseResponse builds
 * the model only when tryForError reports no error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime

import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeDashboard
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class OpenTimeDashboardRepository(private val requestService: GetRequest) : BaseRepository() {

    /**
     * With the defaults, page 0 asks for ten items sorted by SUBMISSION_DATE in descending order.
     * The four values fill GET_OPEN_TIME_DASHBOARD's placeholders in this order.
     */
    suspend fun getOpenTimeDashboard(pageNumber: Int = 0, pageSize: String? = "10",
                                     sortByFieldName: String? = "SUBMISSION_DATE", sortDirection: String? = "DESC"
    ) : OpenTimeDashboard? {

        // Get the Open Time dashboard
        val endPoint = String.format(Constants.GET_OPEN_TIME_DASHBOARD, pageNumber.toString(), pageSize, sortByFieldName, sortDirection)

        // A null response yields a null dashboard.
        val response = safeApiCall { requestService.get(endPoint) }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(responseObject: JSONObject?) : OpenTimeDashboard? {

        var dashboardObject : OpenTimeDashboard? = null

        if (!super.tryForError(responseObject)) {

            // An empty JSON object also yields null rather than an empty dashboard.
            if (responseObject != null && responseObject.length() > 0) {
                dashboardObject = OpenTimeDashboard(responseObject)
            }
        }

        return dashboardObject
    }

    /**
     * This exposes the base class's error value, so callers can tell why a result was null.
     */
    val responseError: CrewMobileServerError? get() {
        return error
    }
}
