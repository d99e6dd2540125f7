/*
 * Fetches the day-off configuration for one id with a GET request and wraps the reply in an
 * OffDayConfig, or returns null when the call fails or the reply is rejected.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.offday

import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayConfig
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import org.json.JSONObject

class OffDayConfigRepository(private val requestService: GetRequest) : BaseRepository() {
    open val endpoint: String
        get() = Constants.GET_OFFDAY_CONFIG

    suspend fun getOffDayConfig(id: String): OffDayConfig? {
        // The id fills the placeholder in the endpoint template, since a GET request sends no
        // body.
        val url = String.format(endpoint, id)
        val response = safeApiCall {
            requestService.get(url)
        }

        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() = error

    private fun parseResponse(json: JSONObject?) : OffDayConfig? =
            if (!tryForError(json) && json != null && json.length() > 1) OffDayConfig(json) else null
}
