/*
 * Fetches the leave dashboard over GET and wraps the reply in a Dashboard model. getDashboard sets
 * the fixed path and sends it through safeApiCall, then passes the JSON body to parseResponse.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.Dashboard
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetLeaveDashboardRepository(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint: String = ""
    suspend fun getDashboard(): Dashboard? {
        endpoint = Constants.GET_LEAVE_DASHBOARD

        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() = error

    private fun parseResponse(obj: JSONObject?): Dashboard? {
        // A model is built only when tryForError returns false and a body came back; every other
        // case yields null, after which callers may read responseError.
        return if (!tryForError(obj) && obj != null) {
            Dashboard(obj)
        } else {
            null
        }
    }
}
