/*
 * Posts an optional date range and leave-action filter to one of two history endpoints and turns
 * the reply into LeaveRequest objects. fetchLeaveRequestsHistory picks the endpoint and builds the
 * JSON body inside the safeApiCall block. It then hands the reply's JSON object to parseResponse.
 * A null result means no list could be read, and getResponseError then exposes the error field
 * kept by BaseRepository.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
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

class PostLeaveRequestsHistoryRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    /**
     * Overwritten at the start of every fetch, before the request that uses it is made.
     */
    private var endpoint = ""

    suspend fun fetchLeaveRequestsHistory(
        isLeaveHistory: Boolean,
        startDate: String?,
        endDate: String?,
        leaveAction: JSONArray?
    ): ArrayList<LeaveRequest>? {

        // set endpoint
        endpoint = if (isLeaveHistory) {
            Constants.GET_LEAVE_HISTORY
        } else {
            Constants.GET_REQUESTS_HISTORY
        }

        val response = safeApiCall {
            val requestBody = createRequestBody(startDate, endDate, leaveAction)
            requestService.post(endpoint, requestBody)
        }
        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(
        startDate: String?,
        endDate: String?,
        leaveAction: JSONArray?
    ): RequestBody {
        val json = JSONObject()
        try {
            // Null arguments are left out of the body rather than sent as JSON null: with only
            // startDate given the body holds just that key, and with all three null it is an empty
            // object.
            if (startDate != null) {
                json.put("startDate", startDate)
            }
            if (endDate != null) {
                json.put("endDate", endDate)
            }
            if (leaveAction != null) {
                json.put("leaveAction", leaveAction)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())
    }

    fun getResponseError(): CrewMobileServerError? {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): ArrayList<LeaveRequest>? {
        val leaveRequests = ArrayList<LeaveRequest>()
        // Parsing runs only when tryForError reports no error for the reply.
        if (super.tryForError(jsonObject).not()) {
            // Returns null rather than an empty list when the reply is null or has no "arr" array,
            // while an empty "arr" gives an empty list.
            jsonObject?.optJSONArray("arr")?.also { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    leaveRequests.add(
                        LeaveRequest(jsonArray.getJSONObject(i))
                    )
                }
                return leaveRequests
            }
        }
        return null
    }
}
