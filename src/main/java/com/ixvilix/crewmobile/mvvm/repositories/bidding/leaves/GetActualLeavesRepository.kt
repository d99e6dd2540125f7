/*
 * Fetches actual leaves with a GET request and converts them to LeaveRequest objects. getLeaves
 * fills the filter into the GET_LEAVE_ACTUAL_LEAVES format string and calls the injected
 * GetRequest inside safeApiCall. It then passes the JSON to parseResponse, which checks
 * tryForError before it maps each entry of "arr".
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetActualLeavesRepository(private val requestService: GetRequest): BaseRepository() {
    private var endpoint: String = ""

    /**
     * Get actual leaves from server
     */
    suspend fun getLeaves(filter: String? = ""): ArrayList<LeaveRequest>?
    {
        // The filter defaults to an empty string, so a call with no argument fills the format's
        // placeholder with empty text.
        endpoint = String.format(Constants.GET_LEAVE_ACTUAL_LEAVES,filter)
        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get()
    {
        return this.error
    }

    private fun parseResponse(json: JSONObject?): ArrayList<LeaveRequest>?
    {
        val hasError: Boolean = super.tryForError(json)

        var leaves: ArrayList<LeaveRequest>? = null

        // Each array element becomes one LeaveRequest in the server's order, and an error leaves
        // the result null.
        if(!hasError && null != json)
        {
            leaves = ArrayList<LeaveRequest>()
            val jsonArray = json.optJSONArray("arr")
            for(i in 0 until jsonArray.length())
            {
                val leaveResult = jsonArray.getJSONObject(i)
                leaves.add(LeaveRequest(leaveResult))
            }
        }

        return leaves
    }
}
