/*
 * Loads the responses to one trade board post as TradeBoardMyResponses. getResponses puts the post
 * id into the endpoint template, runs the GET inside safeApiCall and parses the returned
 * jsonObject. Unlike the post details repository, it exposes the error as a read-only property
 * instead of a getter method.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetResponsesForPostRepository
    (private val requestService: GetRequest)
    : BaseRepository() {

    // Holds the most recently built URL and is reset on each getResponses call.
    private var endpoint: String = ""

    suspend fun getResponses(id: String): TradeBoardMyResponses? {
        this.endpoint = String.format(Constants.GET_TRADE_BOARD_RESPONSES_FOR_POST, id)

        return parseResponse(
            safeApiCall {
                requestService.get(endpoint)
            }?.jsonObject
        )
    }

    // Reads the base class's error every time it is accessed, so it reflects the latest state.
    val responseError: CrewMobileServerError? get() = this.error

    private fun parseResponse(json: JSONObject?): TradeBoardMyResponses? {
        // A flagged reply and a missing body both give null.
        return if (!tryForError(json)) {
            if (json != null) {
                TradeBoardMyResponses(json, true)
            }
            else null
        } else null
    }

}
