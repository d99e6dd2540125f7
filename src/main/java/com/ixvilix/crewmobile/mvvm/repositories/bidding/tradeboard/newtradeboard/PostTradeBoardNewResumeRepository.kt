/*
 * Resumes one trade board post by posting its version number to an endpoint built from the post
 * id. resume builds the request and sends it through safeApiCall. It then hands the reply's JSON
 * to parseResponse, which yields a DutySwapTradeID only when tryForError finds no error and JSON
 * is present. On a null result, callers read responseError, which returns the error value held for
 * the last request.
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

class PostTradeBoardNewResumeRepository (
    private val requestService : PostRequest
) : BaseRepository () {

    private var endpoint: String = ""

    suspend fun resume(id: String, version: Int): DutySwapTradeID? {
        // String.format fills the post id into the resume template before the request is sent.
        endpoint = java.lang.String.format(Constants.POST_TRADE_BOARD_RESUME, id)
        val response = safeApiCall { requestService.post(endpoint, createRequestBody(version)) }
        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(version: Int) : RequestBody {
        val jsonobject = JSONObject()
        try {
            // The body is a JSON object with one field, version. If put fails, the empty object is
            // sent and the exception is only printed.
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
        // A null reply, such as one from a failed safeApiCall, and any reported error both lead to
        // null.
        return if (!super.tryForError(jsonObject) && jsonObject != null) {
            DutySwapTradeID(jsonObject, true)
        }
        else {
            null
        }
    }


}
