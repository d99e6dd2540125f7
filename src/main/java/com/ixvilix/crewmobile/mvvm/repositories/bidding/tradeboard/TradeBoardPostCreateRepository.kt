package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

@Suppress("BlockingMethodInNonBlockingContext")
class TradeBoardPostCreateRepository(
    private val requestService: PostRequest
) : BaseRepository(){

    /**
     * Posts a message to the trade board on the server.
     *
     * @param message A [String] containing the message to post to the trade board.
     *
     * @param startDate A [Date] representing the start date of the post.
     *
     * @param endDate A [Date] representing the end date of the post.
     *
     * @return An [Boolean] if the post to the trade board is successful.
     */
    suspend fun postToTradeBoard(message: String?, startDate: Date?,
                                            endDate: Date?): Boolean? {

        // Fixed constant, reassigned on each call before the request lambda reads it.
        endpoint = Constants.POST_TRADE_BOARD

        val response = safeApiCall {
            // The body is built inside the lambda, so it is only built when safeApiCall runs it.
            val body = createRequestBody(message, startDate, endDate)
            requestService.post(endpoint, body)
        }

        return parseResponse(response?.jsonObject)
    }


    /**
     * Builds the JSON request body for the trade board post request.
     *
     * @param message A [String] containing the message to post to the trade board.
     *
     * @param startDate A [Date] representing the start date of the post.
     *
     * @param endDate A [Date] representing the end date of the post.
     *
     * @return A [RequestBody] that contains the given parameters as a request parameters.
     */
    private fun createRequestBody(message: String?, startDate: Date?,
                                    endDate : Date?): RequestBody {

        val requestParams = JSONObject()

        // A null message leaves out the comment key, because JSONObject.put with a null value
        // removes the name.
        try {
            requestParams.put("startDate", DataUtil.getDateFromIsoString_badFormat(startDate))
            requestParams.put("endDate", DataUtil.getDateFromIsoString_badFormat(endDate))
            requestParams.put("comment", message)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return RequestBody.create("application/json".toMediaTypeOrNull(), requestParams.toString())
    }


    val responseError: CrewMobileServerError? get() {
        return error
    }


    /**
     * Parses the server's response for any errors that may have occurred.
     *
     * @param obj An [JSONObject] that contains the server's response.
     *
     * @return An [Boolean] if the post to the trade board is successful.
     */
    private fun parseResponse(obj : JSONObject?): Boolean? {
        // No field of the reply is read: null when tryForError flags an error, otherwise true.
        val isError = super.tryForError(obj)
        if(isError) {
            return null
        }

        return true
    }

    private var endpoint = ""
}
