/*
 * Fetches the leave dashboard batch over GET and returns the raw JSONObject rather than a model.
 * The request goes through safeApiCall, and parseResponse passes the body on only if it exists and
 * tryForError returns false, otherwise null, with responseError exposing the base class's error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetLeaveDashboardBatchRepository(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint: String = ""
    suspend fun getDashboard(): JSONObject? {
        endpoint = Constants.GET_LEAVE_DASHBOARD_BATCH

        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() = error

    private fun parseResponse(obj: JSONObject?): JSONObject? {
        return if (!tryForError(obj) && obj != null) {
            obj
        } else {
            null
        }
    }
}
