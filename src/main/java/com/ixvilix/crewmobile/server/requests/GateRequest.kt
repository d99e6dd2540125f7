/*
 * Fetches the status of one scheduled flight with an asynchronous GET, using the shared request
 * base class and its Retrofit builder. The URL is built from the ActivityFly given to
 * setFlightSchedule: airline code, flight number, departure airport and local start date. The
 * response goes to a new GateCallback that wraps crewMobileRequestCallback, and an analytics event
 * is tagged after enqueueing.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.GateCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil

class GateRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {
    private var flightSchedule: ActivityFly? = null

    init {
        this.mContext = context
    }

    fun setFlightSchedule(flightSchedule: ActivityFly?) {
        this.flightSchedule = flightSchedule
    }

    /**
     * A new callback is made on each call, so it picks up the current crewMobileRequestCallback.
     */
    fun getGateCallback(): GateCallback {
        val callback = GateCallback(mContext)
        callback.callback = crewMobileRequestCallback
        return callback
    }

    protected fun getGateService(): RESTGetService {
        return builder.create(RESTGetService::class.java)
    }

    /**
     * Sends without a connectivity check, and the analytics event is tagged even if the request
     * later fails.
     */
    override fun submitRequest() {
        getGateService()
                .get(endpointUrl)
                .enqueue(getGateCallback())
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.GATE_MEMBER_REQUEST_CALLED.actionName)
        }
    }

    override val endpointUrl: String get() {
        // If no flight schedule was set, the safe calls pass null for the three text fields and
        // for the date string.
        return String.format(Constants.GET_FLIGHT_STATUS_URL,
                flightSchedule?.flightKey?.airlineCode,
                flightSchedule?.flightKey?.flightNumber,
                flightSchedule?.startAirportCode,
                DataUtil.getDateString(flightSchedule?.startTimeLocal))
    }
}
