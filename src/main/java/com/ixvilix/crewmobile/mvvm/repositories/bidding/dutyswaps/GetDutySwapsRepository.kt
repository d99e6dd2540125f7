/*
 * Loads the list of roster swap requests. getDutySwaps sets the fixed endpoint and runs the GET
 * through safeApiCall, then parseResponse turns the JSON into DutySwapTradeRequests with
 * isCrewList set to true.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequests
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetDutySwapsRepository(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint: String = ""

    suspend fun getDutySwaps() : DutySwapTradeRequests? {
        endpoint = Constants.GET_ROSTER_SWAP_REQUESTS
        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    fun getResponseError(): CrewMobileServerError? {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): DutySwapTradeRequests? {
        // Returns null when tryForError reports a problem or when no JSON arrived, so a model is
        // built only from a non-null, error-free body.
        if (!super.tryForError(jsonObject)) {
            return if (jsonObject != null) {
                DutySwapTradeRequests(jsonObject, isCrewList = true)
            } else {
                null
            }
        } else {
            return null
        }
    }
}
