/*
 * Asks the server which end dates are possible for a day-off request, posting an offset and a
 * start date as JSON and wrapping the reply in PossibleDays. getEndDates sets the endpoint, builds
 * the body, sends it through safeApiCall and passes the JSON object to parseResponse. Null signals
 * a failed or errored reply, and the inherited error is available from responseError.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.offday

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

class OffDayEndDatesRepository(private val requestService: PostRequest) : BaseRepository() {
    private var endpoint: String = ""

    suspend fun getEndDates(offset: String, startDate: String): PossibleDays? {
        endpoint = Constants.POST_OFFDAY_END_DAYS

        val response = safeApiCall {
            requestService.post(endpoint, createRequestBody(offset, startDate))
        }

        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(json: JSONObject?): PossibleDays? {
        // No keys are checked here, so any reply that tryForError accepts goes whole to
        // PossibleDays.
        return if (!tryForError(json) && json != null) {
            PossibleDays(json)
        } else {
            null
        }
    }

    /**
     * Both values go in as strings unchanged, so an offset of "2" is sent as the string "2" and
     * not as a number.
     */
    private fun createRequestBody(offset: String, startDate: String): RequestBody {
        val jsonString = JSONObject().apply {
            try {
                put("offset", offset)
                put("startDate", startDate)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()

        return jsonString.toRequestBody("application/json".toMediaTypeOrNull())
    }

    val responseError: CrewMobileServerError? get() = error
}
