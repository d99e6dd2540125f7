/*
 * Cancels one day-off request and returns the status string the server reports afterwards. The
 * request id goes into the endpoint and the version number goes into the JSON body. The endpoint
 * field is rebuilt on each call before safeApiCall sends the body. A null result means the call
 * failed or tryForError flagged the reply, and responseError exposes the inherited error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.offday

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.format

import org.json.JSONException
import org.json.JSONObject

class CancelDayOffRequestRepository(private val requestService: PostRequest) : BaseRepository() {
    private var endpoint: String = ""

    suspend fun cancelDayOffRequest(id: Int, version: Int): String? {
        // The id is formatted into the constant's template as text, so each request id addresses
        // its own path.
        endpoint = format(Constants.POST_OFFDAY_CANCEL, id.toString())

        val response = safeApiCall {
            requestService.post(endpoint, createRequestBody(version))
        }

        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(json: JSONObject?): String? {
        return if (!tryForError(json) && json != null) {
            // org.json throws JSONException if the reply has no offDayStatus key, rather than
            // returning null.
            json.getString("offDayStatus")
        } else {
            null
        }
    }

    /**
     * For version 3 the body is {"version":3}, and the number is kept as a JSON number.
     */
    private fun createRequestBody(version: Int): RequestBody {
        val jsonString = JSONObject().apply {
            try {
                put("version", version)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()

        return jsonString.toRequestBody("application/json".toMediaTypeOrNull())
    }

    val responseError: CrewMobileServerError? get() = error
}
