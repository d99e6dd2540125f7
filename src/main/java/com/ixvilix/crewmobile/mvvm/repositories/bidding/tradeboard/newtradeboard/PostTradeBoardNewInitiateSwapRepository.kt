/*
 * Starts a duty swap for the given id. initiate fills the id into the endpoint template, posts
 * with no body through safeApiCall, and parses the reply into a DutySwapTradeID. It returns null
 * when the reply is missing or flagged as an error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class PostTradeBoardNewInitiateSwapRepository(private val requestService: PostRequest) : BaseRepository() {

    private var endpoint: String = ""

    suspend fun initiate(id: String): DutySwapTradeID? {
        endpoint = String.format(Constants.POST_TRADE_BOARD_NEW_INITIATE_SWAP, id)
        val response: HttpJsonResponse? = safeApiCall { requestService.post(endpoint) }

        return parseResponse(response?.jsonObject)
    }

    /**
     * Exposes the error inherited from BaseRepository, for callers to inspect after initiate
     * returns null.
     */
    fun getResponseError(): CrewMobileServerError? {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): DutySwapTradeID? {
        if (!super.tryForError(jsonObject) && jsonObject != null) {
            return DutySwapTradeID(jsonObject, true)
        }
        return null
    }
}
