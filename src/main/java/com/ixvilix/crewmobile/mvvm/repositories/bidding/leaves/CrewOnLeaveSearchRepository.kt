/*
 * Searches the server for crew on leave between a start and an end value, with a number of flex
 * days, and returns the matches as CrewOnLeaveSearchResult objects. getLeaves clears the inherited
 * error, builds a JSON body and posts it through the injected PostRequest inside safeApiCall. It
 * then hands the response's JSON to parseResponse, which checks tryForError and, only when that
 * finds no error, maps each element of the "arr" array to one result. After a call, responseError
 * exposes the base class's error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.CrewOnLeaveSearchResult
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class CrewOnLeaveSearchRepository(private val requestService: PostRequest): BaseRepository() {
    private var endpoint: String = ""

    /**
     * Get leaves from server
     */
    suspend fun getLeaves(start: String?, end: String?, flexDays: Int): ArrayList<CrewOnLeaveSearchResult>?
    {
        // The error is reset first so that a failure from an earlier search does not show through
        // responseError after this one.
        error = null
        endpoint = Constants.POST_SEARCH_CREW_ON_LEAVE

        val response = safeApiCall {
            requestService.post(
                endpoint,
                createRequestBody(
                    start,
                    end,
                    flexDays
                )
            )
        }

        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(json: JSONObject?): ArrayList<CrewOnLeaveSearchResult>?
    {
        val hasError: Boolean = super.tryForError(json)

        // A null result marks an error or missing JSON, while an empty "arr" gives an empty list,
        // so callers can tell the two cases apart.
        var leaves: ArrayList<CrewOnLeaveSearchResult>? = null

        if(!hasError && null != json)
        {
            leaves = ArrayList<CrewOnLeaveSearchResult>()
            val jsonArray = json.getJSONArray("arr")

            for(i in 0 until jsonArray.length())
            {
                val leaveResult = jsonArray.getJSONObject(i)
                leaves.add(CrewOnLeaveSearchResult(leaveResult))
            }
        }

        return leaves
    }

    private fun createRequestBody(start: String?, end: String?,flexDays: Int): RequestBody
    {
        val postData = JSONObject()

        try {
            // start and end may be null, and JSONObject.put with a null value removes the key, so
            // the body then leaves those keys out.
            postData.put("start", start)
            postData.put("end", end)
            postData.put("flexDays", flexDays)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val requestBodyString: String = postData.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), requestBodyString)
    }

    val responseError: CrewMobileServerError? get()
    {
        return this.error
    }
}
