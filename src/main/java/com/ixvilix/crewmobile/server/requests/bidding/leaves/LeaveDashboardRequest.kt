/*
 * Fetches the leave dashboard with a parameterless GET. submitRequest builds a fresh Retrofit
 * service and Call, wires a new LeaveDashboardCallback to the shared crewMobileRequestCallback,
 * enqueues asynchronously, then tags an analytics event, so the event marks queuing rather than
 * the reply.
 */
package com.ixvilix.crewmobile.server.requests.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.leaves.LeaveDashboardCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

class LeaveDashboardRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context ) : AbstractRequest(retrofitRequestBuilder) {
    private var leaveDashboardCallback: LeaveDashboardCallback? = null

    init {
        mContext = context
    }

    protected val leaveDashboardService: RESTGetService
        protected get() = builder.create(RESTGetService::class.java)

    protected val callback: LeaveDashboardCallback
        protected get() {
            // A new callback is made on every read and the field keeps only the latest one;
            // results go on to crewMobileRequestCallback from the base class.
            leaveDashboardCallback = LeaveDashboardCallback(mContext)
            leaveDashboardCallback!!.callback = crewMobileRequestCallback
            return leaveDashboardCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        protected get() = leaveDashboardService[endpointUrl]

    override val endpointUrl: String
        get() = String.format(Constants.GET_LEAVE_DASHBOARD)

    override fun submitRequest() {
        response.enqueue(callback)
        mAnalytics?.tagEvent(UXActionName.LEAVE_DASHBOARD_REQUEST_CALLED.actionName)
    }
}
