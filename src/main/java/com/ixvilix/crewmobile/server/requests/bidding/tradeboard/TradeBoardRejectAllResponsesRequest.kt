/*
 * Rejects all responses to one TradeBoard post by sending a PUT. The post id goes into the URL,
 * and the body is always the same. submitRequest creates a RESTPutService, builds the URL from
 * tradeBoardId and the fixed body, and queues the call with a new
 * TradeBoardRejectAllResponsesCallback tied to crewMobileRequestCallback. It then tags an
 * analytics event when mAnalytics is set. This request takes no Context.
 */
package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.tradeboard.TradeBoardRejectAllResponsesCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTPutService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Makes a getTradeBoardRejectAllService.put(getEndpointUrl(), getRequestBody()) request.
 *
 * @see retrofit2.http.PUT
 */
class TradeBoardRejectAllResponsesRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    private var tradeBoardRejectAllCallback: TradeBoardRejectAllResponsesCallback? = null
    /**
     * This is read only when endpointUrl is formatted at submit time, so it must be set before
     * submitRequest.
     */
    var tradeBoardId: String? = null

    protected val tradeBoardRejectAllService: RESTPutService
        protected get() = builder!!.create(RESTPutService::class.java)

    protected val requestBody: RequestBody
        protected get() {

            val body = JSONObject()
            try {
                // The body is always {"action":"reject"}, and nothing in it depends on the fields.
                body.put("action", "reject")
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }

            val jsonString = body.toString()
            return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
        }

    internal val rejectAllCallback: TradeBoardRejectAllResponsesCallback
        get() {
            // Each read of the callback creates a new instance and stores it, replacing the
            // earlier one.
            tradeBoardRejectAllCallback = TradeBoardRejectAllResponsesCallback()
            tradeBoardRejectAllCallback!!.callback = crewMobileRequestCallback
            return tradeBoardRejectAllCallback!!
        }

    override fun submitRequest() {
        // The body and the URL are both built here, in the same call that queues the request.
        tradeBoardRejectAllService.put(endpointUrl, requestBody).enqueue(rejectAllCallback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.TRADE_BOARD_REJECT_ALL_REQUEST_CALLED.actionName)
        }
    }

    override val endpointUrl: String get() {
        // tradeBoardId is formatted into the PUT_TRADE_BOARD_REJECT_ALL pattern, so each post id
        // gives its own URL.
        return String.format(Constants.PUT_TRADE_BOARD_REJECT_ALL, tradeBoardId)
    }
}
