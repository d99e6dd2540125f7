/*
 * Sends a reject-all request for one trade board post and turns the server's JSON reply into a
 * DutySwapTradeID. rejectAll fills the endpoint template with the post id, builds a JSON body
 * holding only the version number, and posts it through safeApiCall. The reply's JSON goes to
 * parseResponse, which gives null when tryForError reports an error or no JSON came back. After a
 * null result, callers read responseError to get the stored error.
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

class PostTradeBoardNewRejectAllRepository (
    private val requestService : PostRequest
) : BaseRepository () {

    private var endpoint: String = ""

    suspend fun rejectAll(id: String, version: Int): DutySwapTradeID? {
        // The endpoint is rebuilt on every call from the template and the given id, so each call
        // posts to the path of its own post.
        endpoint = java.lang.String.format(Constants.POST_TRADE_BOARD_REJECT_ALL, id)
        val response = safeApiCall { requestService.post(endpoint, createRequestBody(version)) }
        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(version: Int) : RequestBody {
        val jsonobject = JSONObject()
        try {
            // For version 3 the body is {"version":3}. If put throws, the exception is only
            // printed and the empty object {} is sent instead.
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
        // tryForError is called before the null check, so it also sees a null reply. A
        // DutySwapTradeID is only built when no error is reported and the JSON is present.
        return if (!super.tryForError(jsonObject) && jsonObject != null) {
            DutySwapTradeID(jsonObject, true)
        }
        else {
            null
        }
    }


}
