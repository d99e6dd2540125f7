/*
 * Sends an event's do-not-split choice to the split settings endpoint and returns the doNotSplit
 * value that comes back in the reply. postSplitSettings sets the endpoint and builds the JSON body
 * inside the safeApiCall block. It then hands the reply to parseResponse, and responseError
 * exposes the error kept by BaseRepository.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class SplitSettingsRepository(private val requestService: PostRequest) : BaseRepository() {

    private var endpoint = ""


    suspend fun postSplitSettings(eventId: Int, doNotSplit: Boolean) : Boolean? {

        // set endpoint
        endpoint = Constants.POST_SPLIT_SETTINGS

        val response = safeApiCall {
            val requestBody = createRequestBody(eventId, doNotSplit)
            requestService.post(endpoint, requestBody)
        }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(jsonObject: JSONObject?): Boolean? {
        if (super.tryForError(jsonObject).not()) {
            jsonObject?.run {
                // getBoolean throws JSONException when the reply lacks doNotSplit or holds a value
                // that is not boolean-like, and nothing here catches it.
                return jsonObject.getBoolean("doNotSplit")
            }
        }
        return null
    }

    private fun createRequestBody(eventId: Int, doNotSplit: Boolean): RequestBody {
        val json = JSONObject()
        // For example, doNotSplit true and eventId 7 give a body with those two keys; a failed put
        // is only logged.
        try {
            json.put("doNotSplit", doNotSplit)
            json.put("eventId", eventId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return RequestBody.create("application/json".toMediaTypeOrNull(), json.toString())
    }


    val responseError: CrewMobileServerError? get() {
        return error
    }
}
