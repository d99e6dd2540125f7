/*
 * Fetches the details of one leave by GET, with leaveId, kept as a string, formatted into the
 * endpoint path. submitRequest creates the Call and a fresh callback that reports to
 * crewMobileRequestCallback and receives the same endpoint through setFilename, then enqueues
 * asynchronously and tags an analytics event.
 */
package com.ixvilix.crewmobile.server.requests.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.leaves.LeaveGetLeaveDetailsCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

class LeaveGetLeaveDetailsRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {
    var leaveId: String? = null
    private var leaveGetLeaveDetailsCallback: LeaveGetLeaveDetailsCallback? = null

    init {
        mContext = context
    }

    /**
     * Each call creates a new service proxy from the shared builder.
     */
    protected fun getLeaveGetLeaveDetailsService(): RESTGetService {
        return builder.create(RESTGetService::class.java)
    }

    protected fun getCallback(): LeaveGetLeaveDetailsCallback {
        leaveGetLeaveDetailsCallback = LeaveGetLeaveDetailsCallback(mContext)
        leaveGetLeaveDetailsCallback!!.callback = crewMobileRequestCallback
        leaveGetLeaveDetailsCallback?.setFilename(endpointUrl)
        return leaveGetLeaveDetailsCallback!!
    }

    protected fun getResponse(): Call<HttpJsonResponse> {
        return getLeaveGetLeaveDetailsService()[endpointUrl]
    }

    override val endpointUrl: String
        get() = String.format(Constants.GET_LEAVE_DETAILS,leaveId)

    override fun submitRequest() {
        getResponse().enqueue(getCallback())
        mAnalytics?.tagEvent(UXActionName.LEAVE_DETAILS_REQUEST_CALLED.actionName)
    }
}
