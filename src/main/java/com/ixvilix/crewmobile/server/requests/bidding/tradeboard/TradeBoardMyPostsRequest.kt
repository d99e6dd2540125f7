/*
 * Asks for the user's own TradeBoard posts with a GET to a fixed endpoint and sends the reply to a
 * TradeBoardMyPostsCallback. submitRequest reads response, which creates a RESTGetService and
 * calls its get operator with the URL. It then queues that call with a new callback linked to
 * crewMobileRequestCallback, and tags an analytics event when mAnalytics is set. The Context given
 * to the constructor is stored in mContext, and the callback is built with it.
 */
package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.tradeboard.TradeBoardMyPostsCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

/**
 * Makes a 'getTradeBoardMyPostsService.get(getEndpointUrl())' request.
 *
 * @see retrofit2.http.GET
 */
class TradeBoardMyPostsRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {

    private var tradeBoardMyPostsCallback: TradeBoardMyPostsCallback? = null

    protected val tradeBoardMyPostsService: RESTGetService
        protected get() = builder!!.create(RESTGetService::class.java)

    protected val callback: TradeBoardMyPostsCallback
        protected get() {
            // Each read makes a new callback, and the field keeps only the latest one.
            tradeBoardMyPostsCallback = TradeBoardMyPostsCallback(mContext)
            tradeBoardMyPostsCallback!!.callback = crewMobileRequestCallback
            return tradeBoardMyPostsCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        /**
         * The index syntax calls the service's get operator, and the URL needs no parameters.
         */
        protected get() = tradeBoardMyPostsService!![endpointUrl]

    init {
        mContext = context
    }

    override val endpointUrl: String get() {
        return Constants.GET_TRADE_BOARD_MY_POSTS
    }

    override fun submitRequest() {
        response!!.enqueue(callback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.TRADE_BOARD_MY_POSTS_REQUEST_CALLED.actionName)
        }
    }
}
