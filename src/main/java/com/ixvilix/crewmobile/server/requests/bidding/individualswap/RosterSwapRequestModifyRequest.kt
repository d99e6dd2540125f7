/*
 * Sends a PUT that changes an existing roster swap request. The request is identified by an id
 * placed in the URL, and the JSON body carries its version, the requested action and a
 * description. Setters only store values; submitRequest reads them at that moment to build the
 * endpoint and body. It then enqueues a new callback linked to crewMobileRequestCallback and tags
 * an analytics event.
 */
package com.ixvilix.crewmobile.server.requests.bidding.individualswap

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.individualswap.RosterSwapRequestModifyCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTPutService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DutySwapUtils

import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

public class RosterSwapRequestModifyRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    private var rosterSwapModifyCallback: RosterSwapRequestModifyCallback? = null
    private var requestId: String? = null
    private var requestVersion: String? = null
    private var actionRequested: DutySwapUtils.Action? = null

    /**
     * Defaults to empty, so the body always carries a description key even if it is never set.
     */
    var description: String = ""

    protected val rosterSwapRequestsModifyService: RESTPutService
        get() = builder.create(RESTPutService::class.java)

    /**
     * Each read builds and stores a fresh callback that forwards to the shared
     * crewMobileRequestCallback.
     */
    internal val rosterSwapRequestModifyCallback: RosterSwapRequestModifyCallback?
        get() {
            rosterSwapModifyCallback = RosterSwapRequestModifyCallback().apply {
                callback = crewMobileRequestCallback
            }
            return rosterSwapModifyCallback
        }

    protected val requestBody: RequestBody
        get() {
            val jsonObject = JSONObject()

            try {
                // A null version or action drops its key from the body, because org.json's put
                // removes a key when given null.
                jsonObject.put("requestVersion", requestVersion)
                // Sends the enum constant's name lowercased using the device's default locale.
                jsonObject.put("actionRequested", actionRequested?.name?.toLowerCase(Locale.getDefault()))
                jsonObject.put("description", description)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return RequestBody.create("application/json".toMediaTypeOrNull(), jsonObject.toString())
        }

    override val endpointUrl: String
        get() {
            // The requestId is substituted into the endpoint template here, so setRequestId must
            // be called before submitRequest.
            return String.format(Constants.PUT_ROSTER_SWAP_REQUESTS_MODIFY, requestId)
        }

    override fun submitRequest() {
        val call = rosterSwapRequestsModifyService.put(endpointUrl, requestBody)
        val callback = rosterSwapRequestModifyCallback
        if (callback != null) {
            call.enqueue(callback)
        }

        // Fires once the call is queued, independent of the eventual response.
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_MODIFY_REQUEST_CALLED.actionName)
    }

    fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    fun setRequestVersion(requestVersion: String?) {
        this.requestVersion = requestVersion
    }

    fun setActionRequested(actionRequested: DutySwapUtils.Action) {
        this.actionRequested = actionRequested
    }

}
