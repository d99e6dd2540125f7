/*
 * Asks for the user's TradeBoard responses with a GET to a fixed endpoint and passes the reply to
 * a TradeBoardMyResponsesCallback. submitRequest reads response, which creates a RESTGetService
 * and calls its get operator with the URL. It then queues the call with a new callback wired to
 * crewMobileRequestCallback, and records an analytics event only if mAnalytics is set. The Context
 * given to the constructor is stored in mContext so that the callback can be built with it.
 */
package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.tradeboard.TradeBoardMyResponsesCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

/**
 * Makes a 'getTradeBoardMyResponsesService.get(getEndpointUrl())' request.
 *
 */
class TradeBoardMyResponsesRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {

    private var tradeBoardMyResponsesCallback: TradeBoardMyResponsesCallback? = null

    protected val tradeBoardMyResponsesService: RESTGetService
        protected get() = builder!!.create(RESTGetService::class.java)

    protected val callback: TradeBoardMyResponsesCallback
        protected get() {
            // A new callback is created on every read, replacing the previous one held in the
            // field.
            tradeBoardMyResponsesCallback = TradeBoardMyResponsesCallback(mContext)
            tradeBoardMyResponsesCallback!!.callback = crewMobileRequestCallback
            return tradeBoardMyResponsesCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        /**
         * Kotlin indexing calls the service's get operator, and no values are formatted into this
         * URL.
         */
        protected get() = tradeBoardMyResponsesService!![endpointUrl]

    init {
        mContext = context
    }

    override val endpointUrl: String get() {
        return Constants.GET_TRADE_BOARD_MY_RESPONSES
    }

    override fun submitRequest() {
        response!!.enqueue(callback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_REQUEST_CALLED.actionName)
        }
    }
}
