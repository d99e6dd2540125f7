/*
 * Fetches the schedule attached to one swap request. getSchedule formats the request id into the
 * endpoint, runs the GET through safeApiCall and returns the raw JSON.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps

import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetScheduleForRequestIDRepository(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint: String = ""

    suspend fun getSchedule(requestId: String) : JSONObject? {
        endpoint = String.format(Constants.GET_ROSTER_SWAP_REQUESTS_SCHEDULE_FOR_REQUEST_ID, requestId)
        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): JSONObject? {
        // No model is built here; the body is passed through unchanged unless tryForError returns
        // true, in which case null is returned.
        if (!super.tryForError(jsonObject)) {
            return if (jsonObject != null) {
                jsonObject
            } else {
                null
            }
        } else {
            return null
        }
    }
}
