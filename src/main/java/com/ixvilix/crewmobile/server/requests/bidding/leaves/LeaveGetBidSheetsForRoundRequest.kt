/*
 * Loads the leave bid sheets for one leave and round by GET, with both ids formatted into the
 * path. Set leaveId and roundNumber before submitRequest, since endpointUrl is re-evaluated on
 * each read and is used both for the Call and for the callback's setFilename.
 */
package com.ixvilix.crewmobile.server.requests.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.leaves.LeaveGetBidSheetsForRoundCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

class LeaveGetBidSheetsForRoundRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {
    var leaveId: Int? = null
    var roundNumber: Int? = null
    private var leaveBidSheetsForRoundCallback: LeaveGetBidSheetsForRoundCallback? = null

    init {
        mContext = context
    }

    protected fun getLeaveGetBidSheetForRoundService(): RESTGetService {
        return builder.create(RESTGetService::class.java)
    }

    protected fun getCallback(): LeaveGetBidSheetsForRoundCallback {
        // A new callback per submission; the field keeps only the latest.
        leaveBidSheetsForRoundCallback = LeaveGetBidSheetsForRoundCallback(mContext)
        leaveBidSheetsForRoundCallback!!.callback = crewMobileRequestCallback
        leaveBidSheetsForRoundCallback?.setFilename(endpointUrl)
        return leaveBidSheetsForRoundCallback!!
    }

    protected fun getResponse(): Call<HttpJsonResponse> {
        return getLeaveGetBidSheetForRoundService()[endpointUrl]
    }

    override val endpointUrl: String
        get() = String.format(Constants.GET_LEAVE_BID_SHEETS, leaveId, roundNumber)

    override fun submitRequest() {
        getResponse().enqueue(getCallback())
        mAnalytics?.tagEvent(UXActionName.LEAVE_BID_SHEETS_REQUEST_CALLED.actionName)
    }
}
