/*
 * Submits bid sheets for an event round by POSTing them and parses the reply into a
 * BidSheetsForEvent. postBidSheets clears the base error, builds the body and sends it through
 * safeApiCall. parseResponse returns null when tryForError fires or no reply arrives, and
 * responseError then gives the cause.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetsForEvent
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PostBidSheetsRepository constructor(
        private val requestService: PostRequest
) : BaseRepository() {
    private var endpoint: String = ""

    suspend fun postBidSheets(eventId: String, roundNumber: String, bidSheets: JSONArray): BidSheetsForEvent?{
        // Cleared first so an error from an earlier submission is not reported for this one.
        error = null
        endpoint = createEndpoint(eventId, roundNumber)
        val response =
            safeApiCall {
                // The event id and round number reach the server only in the body, since
                // createEndpoint returns the same constant for every pair.
                requestService.post(endpoint, createRequestBody(eventId, roundNumber, bidSheets))
            }
        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(eventId: String, roundNumber: String, bidSheets: JSONArray): RequestBody {
        // With eventId "E7" and roundNumber "2", both are written as JSON strings beside the
        // bidSheets array. A JSONException is printed, and the body keeps the keys already set.
        var json = JSONObject()
        try {
            json.put("eventId", eventId)
            json.put("roundNumber", roundNumber)
            json.put("bidSheets", bidSheets)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var jsonString = json.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
    }

    val responseError: CrewMobileServerError? get()  = error
    private fun  parseResponse(jsonObject: JSONObject?): BidSheetsForEvent? {
        if (super.tryForError(jsonObject)) return null
        return jsonObject?.let { BidSheetsForEvent(it) }
    }

    private fun createEndpoint(eventId: String, roundNumber: String): String {
        return Constants.POST_BID_SHEETS_SUBMIT
    }
}
