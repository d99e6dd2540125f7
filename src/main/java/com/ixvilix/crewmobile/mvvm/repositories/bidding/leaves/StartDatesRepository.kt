/*
 * Posts a leave domain code, deassign days and an optional exchange leave id as JSON to the leave
 * start-dates endpoint, and turns the reply into StartDates. getStartDates sets the endpoint and
 * builds the body inside the safeApiCall block. It then hands the reply's jsonObject to
 * parseResponse, which yields null when tryForError reports an error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.StartDates
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StartDatesRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    private var endpoint = ""

    suspend fun getStartDates(leaveDomainCode: String?,
                              deassignDays: JSONArray?,
                              leaveExchangeId: Int? = -1) : StartDates? {

        endpoint = createEndpoint()

        val response = safeApiCall {
            // A null leaveExchangeId becomes -1 here, the same value as the default, so both mean
            // that no exchange leave is sent.
            val postBody = createRequestBody(leaveDomainCode, deassignDays, leaveExchangeId ?: -1)
            requestService.post(endpoint, postBody)
        }

        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(leaveDomainCode: String?,
                                  deassignDays: JSONArray?,
                                  leaveExchangeId: Int) : RequestBody {

        val JSON = JSONObject()
        try {
            // org.json removes a key whose value is null, so a null deassignDays or
            // leaveDomainCode is simply absent from the body.
            JSON.put("deassignDays", deassignDays)
            JSON.put("leaveDomainCode", leaveDomainCode)

            // Zero and above are sent: for example, 12 adds "exchangeLeaveId":12, while -1 leaves
            // the key out.
            if (leaveExchangeId > -1) {
                JSON.put("exchangeLeaveId", leaveExchangeId)
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

        val jsonString = JSON.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
    }

    private fun parseResponse(json: JSONObject?): StartDates? {
        return if (tryForError(json)) {
            null // only parsed if no error in response and json object is valid
        } else {
            json?.let { StartDates(it) }
        }
    }

    private fun createEndpoint() : String {
        return Constants.GET_LEAVE_START_DATES
    }
}
