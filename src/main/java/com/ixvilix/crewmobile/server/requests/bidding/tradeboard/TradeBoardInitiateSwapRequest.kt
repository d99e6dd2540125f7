/*
 * Starts a swap on a TradeBoard post by sending a POST whose JSON body names the post. The
 * endpoint is a fixed constant, so the post id goes only in the body, through tradeId.
 * submitRequest builds the service and the body, queues the call with the callback from
 * getInitiateSwapCallback, and then tags an analytics event if mAnalytics is set. Unlike the other
 * requests, this one takes no Context, and its callback is built without one.
 */
package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.tradeboard.TradeBoardInitiateSwapCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTPostService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Makes an 'getTradeBoardInitiateSwapService.post(getEndpointUrl(), getRequestBody())' request.
 *
 * @see retrofit2.http.POST
 */
class TradeBoardInitiateSwapRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    private var tradeBoardInitiateSwapCallback: TradeBoardInitiateSwapCallback? = null

    protected val tradeBoardInitiateSwapService: RESTPostService
        protected get() = builder!!.create(RESTPostService::class.java)

    protected val requestBody: RequestBody
        protected get() {

            val swapBody = JSONObject()
            try {
                // For example, tradeId "42" gives {"tradeBoardId":"42"}, and if tradeId was never
                // set, the empty string is sent.
                swapBody.put("tradeBoardId", tradeId)
            } catch (e: JSONException) {
                // If put fails, the error is printed and an empty object {} is sent.
                e.printStackTrace()
            }

            val swapBodyString = swapBody.toString()
            return RequestBody.create("application/json".toMediaTypeOrNull(), swapBodyString)
        }

    /**
     * The tradeBoardId.
     */
    var tradeId: String = ""

    /**
     * Each call creates a new callback and replaces the stored one; submitRequest calls it once
     * for each submission.
     */
    internal fun getInitiateSwapCallback(): TradeBoardInitiateSwapCallback {
        tradeBoardInitiateSwapCallback = TradeBoardInitiateSwapCallback()
        tradeBoardInitiateSwapCallback!!.callback = crewMobileRequestCallback
        return tradeBoardInitiateSwapCallback!!
    }

    override fun submitRequest() {
        // The body is built here, so tradeId must already be set.
        tradeBoardInitiateSwapService.post(endpointUrl, requestBody).enqueue(getInitiateSwapCallback())
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.TRADE_BOARD_INIT_SWAP_REQUEST_CALLED.actionName)
        }
    }

    override val endpointUrl: String get() {
        return Constants.POST_TRADE_BOARD_INITIATE_SWAP
    }
}
