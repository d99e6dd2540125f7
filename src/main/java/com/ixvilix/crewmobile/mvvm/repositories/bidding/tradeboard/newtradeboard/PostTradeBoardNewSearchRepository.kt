/*
 * Runs a trade board search: search sets the endpoint, then builds a JSON body from the filters
 * inside the lambda given to safeApiCall and posts it through PostRequest. parseResponse then
 * turns the reply into a list of posts. A null result means there was no usable reply, and callers
 * read responseError for the inherited error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class PostTradeBoardNewSearchRepository(private val requestService: PostRequest)
    : BaseRepository() {

    /**
     * Assigned at the start of each search call, before the lambda reads it.
     */
    private var endpoint: String = ""

    suspend fun search(sDate: String?, eDate: String?, actType: String?, flightNumber: String?, layover: Boolean?, dest: String?) : ArrayList<TradeBoardPost>? {
        endpoint = Constants.POST_TRADE_BOARD_NEW_SEARCH
        val response = safeApiCall(
            apiCall = {
                // we need to wrap the requestService call on a requestBody
                val requestBody = createRequestBody(sDate, eDate, actType, flightNumber, layover, dest)
                requestService.post(endpoint,requestBody)
            }
        )
        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(sDate: String?,
                                  eDate: String?,
                                  actType: String?,
                                  flightNumber: String?,
                                  layover: Boolean?,
                                  dest: String?
    ): RequestBody{
        val json = JSONObject()
        try {
            // The from and to dates are always put. The other filters are added only when set.
            json.put("from",sDate)
            json.put("to",eDate)
            // if null we do not want to send anything
            if (actType != null) {
                json.put("activityTypeCode", actType)
            }
            if (dest != null) {
                json.put("destinationAirport", dest)
            }
            // check flight number only if its not null and has a length greater than 0
            if ((flightNumber != null) && (flightNumber.isNotEmpty())) {
                json.put("flightNumber", flightNumber)
            }
            // Both null and false leave onlyWithLayover out; only true sends it.
            if (layover == true) {
                json.put("onlyWithLayover",true)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // we want it in a JSON structure
        val jsonString = json.toString()

        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
    }

    /**
     * Exposes the inherited error, so callers can tell why search returned null.
     */
    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?) : ArrayList<TradeBoardPost>?
    {
        // Returns null when tryForError reports an error or there is no JSON. Otherwise the reply
        // is wrapped in TradeBoardMyPosts and only its myPostRequests list is returned.
        return if (!super.tryForError(jsonObject) && jsonObject != null)
            TradeBoardMyPosts(jsonObject,true).myPostRequests
        else
            null
    }
}
