/*
 * Posts a remove request for one trade board post and returns the parsed DutySwapTradeID, or null
 * on failure. remove formats the endpoint with the id, and createRequestBody wraps the version in
 * a JSON body. safeApiCall carries the request, and parseResponse checks the reply with
 * tryForError before building the result. When the result is null, responseError exposes the error
 * value for the caller to show or handle.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

class PostTradeBoardNewRemoveRepository (
    private val requestService : PostRequest
) : BaseRepository () {

    private var endpoint: String = ""

    suspend fun remove(id: String, version: Int): DutySwapTradeID? {
        // The id is formatted into the remove template; endpoint is a field, so it keeps the last
        // path used until the next call.
        endpoint = java.lang.String.format(Constants.POST_TRADE_BOARD_REMOVE_POST, id)
        val response = safeApiCall { requestService.post(endpoint, createRequestBody(version)) }
        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(version: Int) : RequestBody {
        val jsonobject = JSONObject()
        try {
            // The body carries only the version, e.g. {"version":7}. A JSONException is printed
            // rather than thrown, so the request still goes out.
            jsonobject.put("version", version)
        }
        catch (e: JSONException) {
            e.printStackTrace()
        }

        val jsonString = jsonobject.toString()
        return jsonString.toRequestBody("application/json".toMediaTypeOrNull())
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): DutySwapTradeID? {
        // Both checks must pass: no error from tryForError and a non-null reply. Otherwise the
        // caller gets null and should read responseError.
        return if (!super.tryForError(jsonObject) && jsonObject != null) {
            DutySwapTradeID(jsonObject, true)
        }
        else {
            null
        }
    }


}
