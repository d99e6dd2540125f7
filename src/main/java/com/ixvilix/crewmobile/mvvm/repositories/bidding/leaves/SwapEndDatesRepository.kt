/*
 * Asks the swaps end-dates endpoint which end days are available for a swap between two leave ids
 * from a given start date, and returns them as a list of EndDay. getEndDates builds the JSON body
 * inside the safeApiCall block, posts it and passes the reply's jsonObject to parseResponse. After
 * getEndDates returns null, responseError exposes the error held by BaseRepository.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.EndDay
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import java.util.ArrayList
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SwapEndDatesRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    private var endpoint = ""

    suspend fun getEndDates(swapLeaveIdFrom: Int,
                              deassignDays: JSONArray?,
                              swapLeaveIdTo: Int,
                              startDate: String?) : ArrayList<EndDay>? {

        endpoint = createEndpoint()

        val response = safeApiCall {
            val postBody = createRequestBody(swapLeaveIdFrom, deassignDays, swapLeaveIdTo, startDate)
            requestService.post(endpoint, postBody)
        }

        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(swapLeaveIdFrom: Int,
                                  deassignDays: JSONArray?,
                                  swapLeaveIdTo: Int,
                                  startDate: String?) : RequestBody {

        val JSON = JSONObject()
        try {
            JSON.put("deassignDays", deassignDays)
            // A null startDate is left out of the body, since org.json removes a key given a null
            // value; the two ids are always written as numbers.
            JSON.put("startDate", startDate)
            JSON.put("swapLeaveIdFrom", swapLeaveIdFrom)
            JSON.put("swapLeaveIdTo", swapLeaveIdTo)
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        val jsonString = JSON.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
    }

    /**
     * Exposes BaseRepository's error, which callers can read after getEndDates returns null.
     */
    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(json: JSONObject?): ArrayList<EndDay>? {
        return if (tryForError(json)) {
            null // only parsed if no error in response and json object is valid
        } else {
            val endDates: ArrayList<EndDay> = arrayListOf()
            // optJSONArray returns null, rather than throwing, when "arr" is absent or is not an
            // array.
            val endDatesArr = json?.optJSONArray("arr")

            // null when the response has no "arr" array
            endDatesArr?.let {
                // getJSONObject throws JSONException for an element that is not an object. An
                // empty "arr" yields an empty list, not null.
                for (i in 0 until it.length()) {
                    val json = it.getJSONObject(i)
                    endDates.add(EndDay(json))
                }

                // The list is the value of let, so it is returned only when "arr" was present.
                endDates
            }
        }
    }

    private fun createEndpoint() : String {
        return Constants.GET_SWAPS_END_DATES
    }
}
