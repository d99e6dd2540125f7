/*
 * Builds and sends a GET request for the trade board responses to one post. setParam stores the
 * post id, endpointUrl formats it into a constant URL pattern, and submitRequest creates a
 * RESTGetService from the inherited builder and enqueues the call with a new
 * TradeBoardResponsesForPostCallback. setParam must be called before submitRequest.
 */
package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.tradeboard.TradeBoardResponsesForPostCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

class TradeBoardResponsesForPostRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) :
    AbstractRequest(retrofitRequestBuilder) {

    private var id: String? = null
    private var tradeBoardResponsesCallback: TradeBoardResponsesForPostCallback? = null

    init {
        mContext = context
    }

    protected fun getTradeBoardResponsesForPostService() : RESTGetService = builder.create(
        RESTGetService::class.java)

    /**
     * Each read makes a new callback and overwrites the stored one, handing it the inherited
     * crewMobileRequestCallback so results reach whoever started the request.
     */
    protected val callback: TradeBoardResponsesForPostCallback get() {
            tradeBoardResponsesCallback = TradeBoardResponsesForPostCallback(mContext)
            tradeBoardResponsesCallback?.callback = crewMobileRequestCallback
            return tradeBoardResponsesCallback!!
        }

    protected val response: Call<HttpJsonResponse> get() = getTradeBoardResponsesForPostService().get(endpointUrl)

    override val endpointUrl: String
        get() = String.format(
            Constants.GET_TRADE_BOARD_RESPONSES_FOR_POST_ID,
            id
        )


    fun setParam(id: String) {
        this.id = id
    }
    override fun submitRequest() {
        response.enqueue(callback)
        // The event is tagged as soon as the call is queued, not when the response arrives.
        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESP_FOR_POST_REQUEST_CALLED.actionName)
    }
}
