/*
 * Issues a parameterless GET to the GET_ROSTER_SWAP_REQUESTS_VALID_DATES endpoint. submitRequest
 * queues the call with a new callback built from the stored context and crewMobileRequestCallback.
 * It then tags an analytics event.
 */
package com.ixvilix.crewmobile.server.requests.bidding.individualswap

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.individualswap.RosterSwapRequestsValidDatesCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

public class RosterSwapRequestsValidDatesRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) :
    AbstractRequest(retrofitRequestBuilder) {
    private var rosterSwapValidDatesCallback: RosterSwapRequestsValidDatesCallback? = null

    /**
     * Sets the inherited context at construction, so it is already available when the callback
     * getter hands it to the callback.
     */
    init {
        mContext = context
    }

    protected val validDatesService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    /**
     * Each read replaces the stored callback with a fresh one, so each submission uses its own
     * instance.
     */
    protected val callback: RosterSwapRequestsValidDatesCallback
        get() {
            rosterSwapValidDatesCallback = RosterSwapRequestsValidDatesCallback(mContext).apply {
                callback = crewMobileRequestCallback
            }
            return rosterSwapValidDatesCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        get() {
            return validDatesService.get(endpointUrl)
        }

    override val endpointUrl: String
        get() {
            return Constants.GET_ROSTER_SWAP_REQUESTS_VALID_DATES
        }

    override fun submitRequest() {
        // The analytics tag is recorded as soon as the call is queued, without waiting for the
        // response.
        response.enqueue(callback)
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_VALID_DATES_REQUEST_CALLED.actionName)
    }
}
