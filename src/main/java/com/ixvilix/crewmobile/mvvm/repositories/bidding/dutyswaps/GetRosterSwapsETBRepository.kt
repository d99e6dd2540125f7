/*
 * Fetches the swap-request ETB data for one staff member. getETB formats the staff number into the
 * endpoint and runs the GET through safeApiCall, then parseResponse wraps an error-free JSON body
 * in DutySwapETB.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps

import com.ixvilix.crewmobile.data.model.bidding.DutySwapETB
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetRosterSwapsETBRepository(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint: String = ""

    suspend fun getETB(staffNumber: String) : DutySwapETB? {
        endpoint = String.format(Constants.GET_ROSTER_SWAP_REQUESTS_ETB, staffNumber)
        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    /**
     * Exposes the error kept by BaseRepository after the last call, for callers that got null back
     * from getETB.
     */
    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): DutySwapETB? {
        if (!super.tryForError(jsonObject)) {
            return if (jsonObject != null) {
                DutySwapETB(jsonObject)
            } else {
                null
            }
        } else {
            return null
        }
    }
}
