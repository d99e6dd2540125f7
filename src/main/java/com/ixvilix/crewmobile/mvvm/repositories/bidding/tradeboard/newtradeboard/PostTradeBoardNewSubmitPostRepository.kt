/*
 * Submits a duty swap to the trade board: postToTradeBoard sets the endpoint, then builds a JSON
 * body of swap dates and an optional comment inside the safeApiCall lambda and posts it. The reply
 * is parsed into a DutySwapTradeID. A null return means an error or no reply, and any error can be
 * read through responseError.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class PostTradeBoardNewSubmitPostRepository(private val requestService: PostRequest)
    : BaseRepository() {

    private var endpoint: String = ""

    suspend fun postToTradeBoard( sDate: String?,
                              eDate: String?,
                              comment: String?) : DutySwapTradeID? {
        endpoint = Constants.POST_TRADE_BOARD_NEW_SUBMIT
        val response = safeApiCall(
            apiCall = {
                // we need to wrap the requestService call on a requestBody
                val requestBody = createRequestBody(sDate, eDate, comment)
                requestService.post(endpoint,requestBody)
            }
        )
        return parseResponse(response?.jsonObject)
    }

    private fun createRequestBody(sDate: String?,
                                  eDate: String?,
                                  comment: String?
    ): RequestBody{
        val json = JSONObject()
        try {
            // The dates are always put under swapStart and swapEnd. The comment is added only when
            // it has text, so an empty string is dropped.
            json.put("swapStart",sDate)
            json.put("swapEnd",eDate)
            // if null or empty we do not want to send anything
            if ((comment != null) && (comment.isNotEmpty())) {
                json.put("comment", comment)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // we want it in a JSON structure
        val jsonString = json.toString()

        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?) : DutySwapTradeID?
    {
        // Returns null when tryForError flags the reply or the reply is missing. Otherwise the
        // whole object is handed to DutySwapTradeID.
        return if (!super.tryForError(jsonObject) && jsonObject != null)
            DutySwapTradeID(jsonObject,true)
        else
            null
    }
}
