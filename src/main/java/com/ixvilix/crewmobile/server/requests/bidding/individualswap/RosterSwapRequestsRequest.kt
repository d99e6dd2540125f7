/*
 * Fetches roster swap requests with a GET to a fixed endpoint and needs no parameters.
 * submitRequest creates the call from a freshly built GET service. It enqueues a new callback that
 * receives the stored context and the shared crewMobileRequestCallback, then tags an analytics
 * event.
 */
package com.ixvilix.crewmobile.server.requests.bidding.individualswap

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.individualswap.RosterSwapRequestsCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

public class RosterSwapRequestsRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) :
    AbstractRequest(retrofitRequestBuilder) {
    private var rosterSwapRequestsCallback: RosterSwapRequestsCallback? = null

    /**
     * Stores the context in the inherited field, so it is already set when the callback getter
     * passes it to the callback's constructor.
     */
    init {
        mContext = context
    }

    protected val rosterSwapRequestsService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    protected val callback: RosterSwapRequestsCallback
        get() {
            rosterSwapRequestsCallback = RosterSwapRequestsCallback(mContext).apply {
                callback = crewMobileRequestCallback
            }
            // This cannot be null, since it was assigned just above.
            return rosterSwapRequestsCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        get() {
            return rosterSwapRequestsService.get(endpointUrl)
        }

    override fun submitRequest() {
        // Builds the call and a new callback on every submission, then queues the call without
        // waiting for its result.
        response.enqueue(callback)
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_REQUESTS_REQUEST_CALLED.actionName)
    }

    override val endpointUrl: String
        get() = Constants.GET_ROSTER_SWAP_REQUESTS
}
