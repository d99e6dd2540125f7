/*
 * Fetches trade board post history with a POST request whose JSON body carries only the filters
 * actually supplied, and turns the reply into a list of TradeBoardPost. getHistory sets the
 * endpoint, builds the body through createRequestBody, sends it inside safeApiCall and passes the
 * returned JSON to parseResponse. A null result comes back when the reply is missing or the base
 * class's check flags it as an error. Callers can then read responseError for details.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PostTradeBoardHistoryRepository(private val requestService: PostRequest) : BaseRepository() {

    /**
     * Reassigned on every getHistory call before the request lambda reads it, so it always holds
     * the history endpoint at send time.
     */
    private var endpoint: String = ""

    suspend fun getHistory(submissionDate: String? = null, fromDate: String? = null, toDate: String? = null,
                           destinationAirport: String? = null, flightNumber: String? = null,
                           layoverAirport: String? = null, statuses: Array<String?>? = null): ArrayList<TradeBoardPost>? {
        endpoint = Constants.POST_TRADE_BOARD_HISTORY
        val response: HttpJsonResponse? =
            safeApiCall { requestService.post(endpoint, createRequestBody(submissionDate, fromDate, toDate, destinationAirport,
                flightNumber, layoverAirport, statuses)) }

        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(submissionDate: String? = null, fromDate: String? = null, toDate: String? = null,
        destinationAirport: String? = null, flightNumber: String? = null,
        layoverAirport: String? = null, statuses: Array<String?>? = null): RequestBody {
        val requestBodyObj = JSONObject()
        try {
            // Null or empty filters are left out of the body entirely, so an empty string never
            // reaches the server as a filter value. With no filters at all, the body is the empty
            // object {}.
            if (!submissionDate.isNullOrEmpty()) {
                requestBodyObj.put("submissionDate", submissionDate)
            }
            if (!fromDate.isNullOrEmpty()) {
                requestBodyObj.put("from", fromDate)
            }
            if (!toDate.isNullOrEmpty()) {
                requestBodyObj.put("to", toDate)
            }
            if (!destinationAirport.isNullOrEmpty()) {
                requestBodyObj.put("destinationAirport", destinationAirport)
            }
            if (!flightNumber.isNullOrEmpty()) {
                requestBodyObj.put("flightNumber", flightNumber)
            }
            if (!layoverAirport.isNullOrEmpty()) {
                requestBodyObj.put("layoverAirport", layoverAirport)
                requestBodyObj.put("destinationAirport", destinationAirport)
            }
            // A first status of "All" means no status filter and the key is omitted. For example,
            // ["All","Open"] sends no statuses, while ["Open","Paused"] sends both values as a
            // JSON array.
            if (!statuses.isNullOrEmpty() && statuses[0] != "All") {
                requestBodyObj.put("statuses", JSONArray(statuses.asList()))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val json = requestBodyObj.toString()

        return RequestBody.create("application/json".toMediaTypeOrNull(), json)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): ArrayList<TradeBoardPost>? {
        // The model is built only when the base class's check finds no error and the JSON is
        // present. Otherwise the method returns null.
        if (!super.tryForError(jsonObject) && jsonObject != null) {
            val response = TradeBoardMyPosts(
                jsonObject, true)
            return response.myPostRequests
        }
        return null
    }
}
