/*
 * Sends a POST asking the server for leave start dates and hands the reply to a
 * LeaveStartDatesCallback. When submitRequest runs, it reads response, which creates a
 * RESTPostService from builder and builds a JSON body from the current values of deassignDays,
 * leaveDomainCode and exchangeLeaveId. It then queues the call with a new callback tied to
 * crewMobileRequestCallback, and tags an analytics event only when mAnalytics is set. The body is
 * built only at submit time, so these fields must be set before submitRequest is called.
 */
package com.ixvilix.crewmobile.server.requests.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.leaves.LeaveStartDatesCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTPostService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

/**
 * Makes a 'getLeaveStartDatesService.post(getEndpointUrl(), getRequestBody())' request.
 *
 */
class LeaveStartDatesRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {

    private var leaveStartDatesCallback: LeaveStartDatesCallback? = null

    /**
     * The value -1 means that no exchange leave is set, and the body then omits exchangeLeaveId;
     * any value of 0 or more is sent.
     */
    var exchangeLeaveId: Int = -1

    var leaveDomainCode: String? = ""

    var deassignDays: JSONArray = JSONArray()

    private var staffId: String? = ""

    protected val leaveStartDatesService: RESTPostService
        protected get() = builder.create(RESTPostService::class.java)

    protected val requestBody: RequestBody
        protected get() {

            val body = JSONObject()
            try {
                // An empty array is still sent, as "deassignDays":[].
                body.put("deassignDays", deassignDays)

                // With org.json, putting a null value removes the key, so a null leaveDomainCode
                // leaves it out of the body.
                body.put("leaveDomainCode", leaveDomainCode)

                // Only sent when an exchange leave has been set
                val mExchangeLeaveId = exchangeLeaveId
                // For example, 12 gives
                // {"deassignDays":[],"leaveDomainCode":"X","exchangeLeaveId":12}, while -1 leaves
                // the key out.
                if (mExchangeLeaveId > -1) {
                    body.put("exchangeLeaveId", mExchangeLeaveId)
                }
            } catch (jsonException: JSONException) {
                // The error is only printed, and whatever fields were already added are still
                // sent.
                jsonException.printStackTrace()
            }

            val jsonString = body.toString()
            return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
        }

    protected val callback: LeaveStartDatesCallback
        protected get() {
            // Every read of this property creates a new callback and replaces the stored one, so
            // the field keeps the callback from the most recent submission.
            leaveStartDatesCallback = LeaveStartDatesCallback(mContext)
            leaveStartDatesCallback!!.callback = crewMobileRequestCallback
            return leaveStartDatesCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        protected get() = leaveStartDatesService.post(endpointUrl, requestBody)

    init {
        mContext = context
    }

    override val endpointUrl: String get() {
        return String.format(Constants.GET_LEAVE_START_DATES)
    }

    override fun submitRequest() {
        // Reading response here builds a new Call, so each submission uses a fresh body and
        // endpoint.
        response.enqueue(callback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.LEAVE_START_DATES_REQUEST_CALLED.actionName)
        }
    }
}
