/*
 * Fetches leave domains with a GET and builds a LeaveDomains from the reply's "arr" array.
 * getDomains sends the call through safeApiCall and then parseResponse. A null result means the
 * error check fired or no reply came back, and responseError then exposes the base class's error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveDomains
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONArray
import org.json.JSONObject

class GetLeaveDomainsRepository constructor(
    private val requestService: GetRequest
) : BaseRepository() {
    private var endpoint: String = ""

    suspend fun getDomains(): LeaveDomains? {
        endpoint = Constants.GET_LEAVE_DOMAINS
        val forBidsResponse = safeApiCall { requestService.get(endpoint) }
        val jsonObject: JSONObject? = forBidsResponse?.jsonObject
        return parseResponse(jsonObject)
    }

    val responseError: CrewMobileServerError? get()  = error
    private fun  parseResponse(jsonObject: JSONObject?): LeaveDomains? {
        // Runs before the null check, so tryForError also receives a missing reply.
        if (super.tryForError(jsonObject)) return null
        if (jsonObject != null && jsonObject.toString().length > 1) {
            val jsonArray: JSONArray = jsonObject.optJSONArray("arr")
            return LeaveDomains(jsonArray)
        }
        return null
    }
}
