/*
 * Fetches the crew-on-leave search details with a GET and wraps the reply in a
 * CrewOnLeaveSearchDetails. A null result from getDetails means the error check fired or no reply
 * arrived, and responseError then exposes the base class's error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.CrewOnLeaveSearchDetails
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetSearchCrewOnLeaveDetailsRepository constructor(
        private val requestService: GetRequest
) : BaseRepository() {
    private var endpoint: String = ""

    val responseError: CrewMobileServerError? get() = error

    suspend fun getDetails(): CrewOnLeaveSearchDetails? {
        endpoint = Constants.GET_SEARCH_CREW_ON_LEAVE_DETAILS
        val apiResponse = safeApiCall { requestService.get(endpoint) }
        return parseResponse(apiResponse?.jsonObject)
    }

    private fun  parseResponse(jsonObject: JSONObject?): CrewOnLeaveSearchDetails? {
        if (super.tryForError(jsonObject)) return null
        // Any non-null object that passes the check is handed over whole, with no emptiness test.
        return jsonObject?.let { CrewOnLeaveSearchDetails(it) }
    }
}
