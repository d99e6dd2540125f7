/*
 * Posts the two leave ids of a swap and the deassign days to the swaps start-dates endpoint, and
 * turns the reply into StartDates. getStartDates builds the body within the safeApiCall block,
 * posts it and hands the reply's jsonObject to parseResponse. parseResponse gives null when
 * tryForError flags an error, and responseError then exposes the error kept by BaseRepository.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SwapStartDatesRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    private var endpoint = ""

    suspend fun getStartDates(swapLeaveIdFrom: Int,
                            deassignDays: JSONArray?,
                            swapLeaveIdTo: Int) : StartDates? {

        // The endpoint field must be set before the call block runs, because the block reads it
        // when posting.
        endpoint = createEndpoint()

        val response = safeApiCall {
            val postBody = createRequestBody(swapLeaveIdFrom, deassignDays, swapLeaveIdTo)
            requestService.post(endpoint, postBody)
        }

        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(swapLeaveIdFrom: Int,
                                  deassignDays: JSONArray?,
                                  swapLeaveIdTo: Int) : RequestBody {

        val JSON = JSONObject()
        try {
            // deassignDays is dropped from the body when it is null, as org.json removes a key set
            // to null.
            JSON.put("deassignDays", deassignDays)
            JSON.put("swapLeaveIdFrom", swapLeaveIdFrom)
            JSON.put("swapLeaveIdTo", swapLeaveIdTo)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        val jsonString = JSON.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(json: JSONObject?): StartDates? {
        return if (tryForError(json)) {
            null // only parsed if no error in response and json object is valid
        } else {
            // If tryForError lets a null json through, the safe call returns null without building
            // StartDates.
            json?.let { StartDates(it) }
        }
    }

    private fun createEndpoint() : String {
        return Constants.GET_SWAPS_START_DATES
    }
}
