/*
 * Pauses a trade board item by id. pause places the id into the endpoint template and posts a JSON
 * body that holds only the version number. The reply is then parsed into a DutySwapTradeID, or
 * null when it is missing or flagged as an error. Callers read responseError for the error
 * details.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class PostTradeBoardNewPauseRepository(private val requestService: PostRequest) : BaseRepository() {

    private var endpoint: String = ""

    suspend fun pause(id: String, version: Int): DutySwapTradeID? {
        endpoint = String.format(Constants.POST_TRADE_BOARD_PAUSE, id)
        val response: HttpJsonResponse? =
            safeApiCall { requestService.post(endpoint, createRequestBody(version)) }

        return parseResponse(response?.jsonObject)
    }

    /**
     * Builds the body {"version": n}; for example, version 3 gives {"version":3}. If put throws,
     * the exception is only logged and the object is sent as it stands.
     */
    private fun createRequestBody(version: Int): RequestBody {
        val requestBodyObj = JSONObject()
        try {
            requestBodyObj.put("version", version)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val json = requestBodyObj.toString()

        return RequestBody.create("application/json".toMediaTypeOrNull(), json)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    /**
     * Returns null both for a missing reply and for one the base check flags. Callers cannot tell
     * these cases apart from the return value alone.
     */
    private fun parseResponse(jsonObject: JSONObject?): DutySwapTradeID? {
        if (!super.tryForError(jsonObject) && jsonObject != null) {
            return DutySwapTradeID(jsonObject, true)
        }
        return null
    }
}
