/*
 * Fetches the list of off-day requests with a GET to a fixed endpoint and wraps the JSON reply in
 * OffDayRequests. This method does not reset error before the call, unlike the submit repository.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.offday

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayRequests
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class OffDayRequestsRepository(
    private val requestService: GetRequest
) : BaseRepository() {

    suspend fun getOffDayRequests(): OffDayRequests? {
        val endpoint = getEndpoint()
        val response: HttpJsonResponse? =
            safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(obj: JSONObject?): OffDayRequests? {
        return when {
            tryForError(obj) -> null
            // This check comes after tryForError, so OffDayRequests is only ever built from a
            // non-null object.
            obj == null -> null
            else -> OffDayRequests(obj)
        }
    }

    /**
     * This is public and always returns the same constant endpoint.
     */
    fun getEndpoint(): String {
        return Constants.GET_OFFDAY_REQUESTS
    }
}
