/*
 * Fetches the TradeBoard schedule for one post with a GET and passes the reply to a
 * TradeBoardScheduleByIdCallback. submitRequest reads response, which creates a RESTGetService and
 * calls its get operator with a URL formatted from requestId. It then queues that call with a
 * newly made callback linked to crewMobileRequestCallback, and tags an analytics event when
 * mAnalytics is present.
 */
package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.tradeboard.TradeBoardScheduleByIdCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

/**
 * Makes a getTradeBoardScheduleService.get(getEndpointUrl()) request.
 *
 * @see retrofit2.http.GET
 */
class TradeBoardGetScheduleByIdRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {

    /**
     * This value is read only when endpointUrl is formatted, so it must be set before
     * submitRequest.
     */
    var requestId: String? = null

    private var tradeBoardScheduleCallback: TradeBoardScheduleByIdCallback? = null

    protected val tradeBoardScheduleService: RESTGetService
        protected get() = builder.create(RESTGetService::class.java)

    protected val callback: TradeBoardScheduleByIdCallback
        protected get() {
            // A new callback is made on every read and stored in the field, replacing the earlier
            // one.
            tradeBoardScheduleCallback = TradeBoardScheduleByIdCallback(mContext)
            tradeBoardScheduleCallback!!.callback = crewMobileRequestCallback
            return tradeBoardScheduleCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        /**
         * The Kotlin index syntax calls the service's get operator with the formatted URL.
         */
        protected get() = tradeBoardScheduleService[endpointUrl]

    init {
        mContext = context
    }

    override val endpointUrl: String get() {
        return String.format(Constants.GET_TRADE_BOARD_SCHEDULE_FOR_POST_ID, requestId)
    }

    override fun submitRequest() {
        response!!.enqueue(callback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.TRADE_BOARD_SCHEDULE_REQUEST_CALLED.actionName)
        }
    }
}
