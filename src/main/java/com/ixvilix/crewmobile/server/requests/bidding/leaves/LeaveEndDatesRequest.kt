/*
 * Asks the server, by JSON POST, for the end dates allowed for a leave from a given start date.
 * Callers set deassignDays, leaveDomainCode, startDate and optionally exchangeLeaveId, then call
 * submitRequest, which serialises those fields into the body at that moment, so later changes
 * don't alter a request already queued.
 */
package com.ixvilix.crewmobile.server.requests.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.leaves.LeaveEndDatesCallback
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

class LeaveEndDatesRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {
    var deassignDays: JSONArray = JSONArray()
    var leaveDomainCode: String? = ""
    var startDate: String? = ""
    var exchangeLeaveId: Int? = null

    init {
        mContext = context
    }

    private var staffId: String? = ""
    private var leaveEndDatesCallback: LeaveEndDatesCallback? = null

    protected fun getLeaveEndDatesService(): RESTPostService {
        return builder.create(RESTPostService::class.java)
    }

    protected val requestBody: RequestBody
        protected get() {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("deassignDays", deassignDays)
                // Android's JSONObject removes a key put with a null value, so a null
                // leaveDomainCode or startDate leaves that field out instead of sending null; an
                // empty string is still sent.
                jsonObject.put("leaveDomainCode", leaveDomainCode)
                // The id appears only when set, e.g. 42 adds "exchangeLeaveId":42 and null adds
                // nothing.
                exchangeLeaveId?.let { jsonObject.put("exchangeLeaveId", it) }
                jsonObject.put("startDate", startDate)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val requestBody = jsonObject.toString()
            return RequestBody.create("application/json".toMediaTypeOrNull(), requestBody)
        }

    protected fun getCallback(): LeaveEndDatesCallback {
        leaveEndDatesCallback = LeaveEndDatesCallback(mContext)
        leaveEndDatesCallback!!.callback = crewMobileRequestCallback
        return leaveEndDatesCallback!!
    }

    protected fun getResponse(): Call<HttpJsonResponse> {
        return getLeaveEndDatesService().post(endpointUrl, requestBody)
    }

    override val endpointUrl: String
        get() = String.format(Constants.GET_LEAVE_END_DATES)

    override fun submitRequest() {
        // getResponse runs before getCallback, so the body is built and the Call created before a
        // fresh callback is wired; enqueue returns at once and the analytics tag follows.
        getResponse().enqueue(getCallback())
        mAnalytics?.tagEvent(UXActionName.LEAVE_END_DATES_REQUEST_CALLED.actionName)
    }
}
