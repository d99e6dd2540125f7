/*
 * Fetches the day details of one leave by its id over GET and builds a DeassignDays model from the
 * reply. getDetails formats the path and sends it through safeApiCall, then hands the body to
 * parseResponse, which returns null when there is no body or tryForError returns true.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDays
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetLeaveDetailsRepository(private val requestService: GetRequest) : BaseRepository() {

    /**
     * Overwritten by each call, so it holds only the path last requested.
     */
    private var endpoint: String = ""
    val responseError: CrewMobileServerError? get() = error

    /**
     * A null result does not say whether the body was missing or was flagged; responseError holds
     * the flagged error.
     */
    suspend fun getDetails(leaveId: Int): DeassignDays? {
        // The integer id fills the format slot of the details path template.
        endpoint = String.format(Constants.GET_LEAVE_DETAILS, leaveId)

        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(obj: JSONObject?): DeassignDays? {
        return if (!tryForError(obj) && obj != null) {
            DeassignDays(obj)
        } else {
            null
        }
    }
}
