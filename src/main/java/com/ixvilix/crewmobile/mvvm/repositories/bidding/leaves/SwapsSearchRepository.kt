/*
 * Looks up leaves that a staff member can swap by posting the staff id as JSON and turning the
 * reply's array into a list of results. getLeavesForSwap clears the inherited error, builds the
 * body through createRequestBody, sends it through safeApiCall and passes the JSON object to
 * parseResponse. A failed or errored reply comes back as null, and the error is read through
 * responseError.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSwapSearchResult
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import java.util.ArrayList

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONException
import org.json.JSONObject

class SwapsSearchRepository(private val requestService: PostRequest) : BaseRepository() {
    private var endpoint: String = ""

    suspend fun getLeavesForSwap(staffId: String): ArrayList<LeaveSwapSearchResult>? {
        // Cleared before the request so that an error left by an earlier call is not reported for
        // this one.
        error = null
        endpoint = Constants.POST_LEAVE_SWAPS_SEARCH

        // A null response passes a null body on, and parseResponse then returns null.
        val response = safeApiCall {
            requestService.post(endpoint, createRequestBody(staffId))
        }

        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(json: JSONObject?): ArrayList<LeaveSwapSearchResult>? {
        // An empty "arr" gives an empty list, not null, so null only means the reply failed or was
        // an error.
        return if (!tryForError(json) && json != null) {
            // org.json throws JSONException here if the reply has no "arr" array, so a missing key
            // does not lead to null.
            val jsArr = json.getJSONArray("arr")
            val size = jsArr.length()
            val list = ArrayList<LeaveSwapSearchResult>()
            for (i in 0 until size) {
                val item = jsArr.getJSONObject(i)
                list.add(LeaveSwapSearchResult(item))
            }
            list
        } else {
            null
        }
    }

    /**
     * For staff id "A12" the body is {"staffId":"A12"}, sent with the application/json media type.
     */
    private fun createRequestBody(staffId: String) : RequestBody {
        val jsonString = JSONObject().apply {
            try {
                put("staffId", staffId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }.toString()

        return jsonString.toRequestBody("application/json".toMediaTypeOrNull())
    }

    val responseError: CrewMobileServerError? get() = error
}
