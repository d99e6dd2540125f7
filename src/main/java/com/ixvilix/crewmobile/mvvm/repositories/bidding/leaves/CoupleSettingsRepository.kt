/*
 * Sends one event's bid-with-couple flag to the server and returns the flag the server sends back.
 * postCoupleSettings builds a JSON body with createRequestBody and posts it through the injected
 * PostRequest inside the inherited safeApiCall. It then passes the response's JSON to
 * parseResponse, which checks the inherited tryForError before it reads "bidWithCouple". A null
 * result means there was no usable answer, and callers can then read responseError, which exposes
 * the base class's error field.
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

class CoupleSettingsRepository(private val requestService: PostRequest): BaseRepository() {
    private var endpoint: String = ""

    /**
     * Sets any couple settings for the specified event:
     * 1. Bid with couple
     */
    suspend fun postCoupleSettings(eventId: Int, bidWithCouple: Boolean): Boolean?
    {
        // endpoint is an instance field rather than a local, so it keeps the last URL this
        // repository posted to.
        endpoint = Constants.POST_COUPLE_SETTINGS

        val response = safeApiCall {
            requestService.post(
                endpoint,
                createRequestBody(
                    eventId,
                    bidWithCouple
                )
            )
        }

        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(json: JSONObject?): Boolean?
    {
        val hasError: Boolean = super.tryForError(json)

        var bidWithCouple: Boolean? = null

        if(!hasError && null != json)
        {
            // The method returns the server's value rather than the argument that was sent, so the
            // caller sees the server's answer.
            bidWithCouple = json.getBoolean("bidWithCouple")
        }

        return bidWithCouple
    }

    private fun createRequestBody(eventId: Int, bidWithCouple: Boolean): RequestBody
    {
        val postData = JSONObject()

        try {
            postData.put("bidWithCouple", bidWithCouple)
            postData.put("eventId", eventId)
        } catch (e: JSONException) {
            // A JSONException is only printed, so the body is still built from whatever keys were
            // added before it.
            e.printStackTrace()
        }

            val requestBodyString: String = postData.toString()
            // The body is sent as application/json, for example
            // {"bidWithCouple":true,"eventId":42}.
            return RequestBody.create("application/json".toMediaTypeOrNull(), requestBodyString)
    }

    val responseError: CrewMobileServerError? get()
    {
        return this.error
    }
}
