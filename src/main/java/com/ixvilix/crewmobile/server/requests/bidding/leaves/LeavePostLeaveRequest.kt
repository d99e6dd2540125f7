/*
 * Submits a leave change by JSON POST: days to assign and deassign, the leave domain, an offset
 * and optional exchange or swap ids. Callers fill the public fields, then call submitRequest,
 * which builds the body from their current values, posts it, and queues a fresh
 * LeavePostLeaveCallback that forwards to crewMobileRequestCallback and receives the endpoint via
 * setFilename.
 */
package com.ixvilix.crewmobile.server.requests.bidding.leaves

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.leaves.LeavePostLeaveCallback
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

class LeavePostLeaveRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {
    var assignDays: JSONArray = JSONArray()
    var deassignDays: JSONArray = JSONArray()
    var leaveDomainCode: String? = ""
    var exchangeLeaveId: Int? = null
    var exchangeLeaveVersion: Int? = null
    var swapLeaveIdFrom: Int? = null
    var swapLeaveIdTo: Int? = null
    var offset: String = ""
    private var leavePostLeaveCallback: LeavePostLeaveCallback? = null

    init {
        mContext = context
    }

    protected val leavePostLeaveService: RESTPostService
        get() = builder.create(RESTPostService::class.java)

    protected val requestBody: RequestBody
        protected get() {
            val jsonObject = JSONObject()
            try {
                // The four optional ids are added only when non-null, so a plain request carries
                // none of them; setting exchangeLeaveId 5 and exchangeLeaveVersion 3 adds
                // "exchangeLeaveId":5 and "exchangeLeaveVersion":3.
                exchangeLeaveId?.let { jsonObject.put("exchangeLeaveId", it) }
                exchangeLeaveVersion?.let { jsonObject.put("exchangeLeaveVersion", it) }
                swapLeaveIdFrom?.let { jsonObject.put("swapLeaveIdFrom", it) }
                swapLeaveIdTo?.let { jsonObject.put("swapLeaveIdTo", it) }
                // The day arrays are always sent, as [] when left untouched; offset is non-null
                // and always present, even as an empty string.
                jsonObject.put("deassignDays", deassignDays)
                jsonObject.put("assignDays", assignDays)
                // A null leaveDomainCode drops the key, since Android's JSONObject removes a
                // mapping put with null.
                jsonObject.put("leaveDomainCode", leaveDomainCode)
                jsonObject.put("offset", offset)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val requestBody = jsonObject.toString()
            return RequestBody.create("application/json".toMediaTypeOrNull(), requestBody)
        }

    protected fun getCallback(): LeavePostLeaveCallback {
        leavePostLeaveCallback = LeavePostLeaveCallback(mContext)
        leavePostLeaveCallback!!.callback = crewMobileRequestCallback
        leavePostLeaveCallback?.setFilename(endpointUrl)
        return leavePostLeaveCallback!!
    }

    protected fun getResponse(): Call<HttpJsonResponse> {
        return leavePostLeaveService.post(endpointUrl, requestBody)
    }

    override val endpointUrl: String
        get() = String.format(Constants.POST_LEAVE)

    override fun submitRequest() {
        // A new Call is built on each submission, so submitRequest may be called again after the
        // fields change.
        getResponse().enqueue(getCallback())
        mAnalytics?.tagEvent(UXActionName.LEAVE_POST_REQUEST_CALLED.actionName)
    }
}
