/*
 * Fetches one trade board post by id and returns it as a SearchPostSchedule. getDetails fills the
 * endpoint template, sends the GET through safeApiCall and passes the reply's jsonObject to
 * parseResponse. A null result means tryForError flagged the reply or no body came back, and
 * getResponseError then exposes the base class's error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.SearchPostSchedule
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetPostDetailsRepository
    (private val requestService: GetRequest)
    : BaseRepository() {

    // Overwritten by every getDetails call before the request lambda reads it.
    private var endpoint: String = ""

    suspend fun getDetails(id: String): SearchPostSchedule? {
        this.endpoint = String.format(Constants.GET_TRADE_BOARD_POST_DETAILS, id)

        return parseResponse(
            safeApiCall {
                requestService.get(endpoint)
            }?.jsonObject
        )
    }

    fun getResponseError(): CrewMobileServerError? = this.error

    private fun parseResponse(json: JSONObject?): SearchPostSchedule? {
        // Returns null when tryForError reports true or the JSON is null.
        return if (!tryForError(json)) {
            if (json != null) {
                SearchPostSchedule(json, true)
            }
            else null
        } else null
    }

}
