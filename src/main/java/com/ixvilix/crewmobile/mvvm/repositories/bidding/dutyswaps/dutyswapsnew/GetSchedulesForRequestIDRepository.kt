/*
 * Fetches the schedules tied to one request ID and returns the reply's JSON unchanged. The request
 * ID fills the endpoint template. Null comes back when there is no JSON or tryForError reports an
 * error, and responseError gives the inherited error for that case.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import org.json.JSONObject

class GetSchedulesForRequestIDRepository(private val requestService: GetRequest) : BaseRepository() {


    private var endpoint: String = ""

    suspend fun getSchedules(requestId: String): JSONObject? {
        endpoint = String.format(Constants.GET_DUTY_SWAPS_GET_SCHEDULES, requestId)

        val response: HttpJsonResponse? = safeApiCall {
            requestService.get(endpoint)
        }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(json: JSONObject?) : JSONObject?{
        if (!super.tryForError(json) && json != null) {
            // No model is built here, so callers read the fields from the raw object themselves.
            return json
        } else {
            return null
        }
    }
}
