/*
 * Posts an offset to the start-days endpoint and turns the JSON reply into PossibleDays.
 * getStartDates builds the body with createRequestBody, sends it through safeApiCall and passes
 * the reply's jsonObject to parseResponse, which returns null when the reply is flagged or
 * missing. This method does not reset error, so responseError is left to the inherited handling.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.offday

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.PossibleDays
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class OffDayStartDatesRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    private var endpoint: String = ""

    /**
     * The offset is sent as a string, so "3" produces the body {"offset":"3"}.
     */
    suspend fun getStartDates(offset: String): PossibleDays? {
        endpoint = Constants.POST_OFFDAY_START_DAYS
        val response: HttpJsonResponse? =
            safeApiCall { requestService.post(endpoint, createRequestBody(offset)) }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(obj: JSONObject?): PossibleDays? {
        return when {
            tryForError(obj) -> null
            // A missing reply that tryForError does not flag still gives null rather than an empty
            // PossibleDays.
            obj == null -> null
            else -> PossibleDays(obj)
        }
    }

    private fun createRequestBody(offset: String): RequestBody {
        val jsonRequest = JSONObject()
        // If put throws, the trace is printed and an empty {} body is still sent.
        try {
            jsonRequest.put("offset", offset)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonRequest.toString()
            .toRequestBody(
                "application/json"
                    .toMediaTypeOrNull()
            )
    }

    /**
     * Callers read this after getStartDates returns null.
     */
    val responseError: CrewMobileServerError? get() {
        return error
    }
}
