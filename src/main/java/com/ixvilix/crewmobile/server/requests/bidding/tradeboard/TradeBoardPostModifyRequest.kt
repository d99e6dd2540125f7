package com.ixvilix.crewmobile.server.requests.bidding.tradeboard

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.tradeboard.TradeBoardModifyPostCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTPutService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Makes a getTradeBoardModifyService.put(getEndpointUrl(), getRequestBody()) request.
 *
 * @see retrofit2.http.PUT
 */
class TradeBoardPostModifyRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    private var tradeBoardPostModifyCallback: TradeBoardModifyPostCallback? = null

    protected val tradeBoardModifyService: RESTPutService
        protected get() = builder!!.create(RESTPutService::class.java)

    protected val requestBody: RequestBody
        protected get() {

            val body = JSONObject()
            try {
                // This is the post's version before the action. If setRequestVersion was never
                // called it is null, and org.json then omits the key.
                body.put("tbPostVersion", rVersion)

                // The name is lowercased with the default locale, e.g. Cancel becomes "cancel". A
                // null action gives null, so the key is left out.
                val actionString = actionRequested?.name?.lowercase(Locale.getDefault())
                body.put("actionRequested", actionString)
            } catch (jsonException: JSONException) {
                jsonException.printStackTrace()
            }

            val jsonString = body.toString()
            return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
        }

    private var rVersion: String? = null

    var actionRequested: Action? = null

    internal val postModifyCallback: TradeBoardModifyPostCallback
        get() {
            // Each read creates and wires a new callback, replacing the stored one.
            tradeBoardPostModifyCallback = TradeBoardModifyPostCallback()
            tradeBoardPostModifyCallback!!.callback = crewMobileRequestCallback
            return tradeBoardPostModifyCallback!!
        }

    /**
     * Sets the Id of the TradeBoard post to be acted upon (eg. Cancel, etc).
     *
     * @param requestId The Id of the TradeBoard post to be acted upon (eg. Cancel, etc).
     */
    fun setRequestId(requestId: String) {
        // Used only to fill the endpoint URL, not the body.
        this.tradeBoardId = requestId
    }

    /**
     * Sets the version number of the TradeBoard post as it was before any action being performed.
     *
     * @param requestVersion The version number of the TradeBoard post as it was before any action being performed.
     */
    fun setRequestVersion(requestVersion: String) {
        this.rVersion = requestVersion
    }

    private var tradeBoardId: String? = null

    override fun submitRequest() {
        // The URL and body are read here, so the id, version and actionRequested must all be set
        // before submitRequest.
        tradeBoardModifyService.put(endpointUrl, requestBody).enqueue(postModifyCallback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.TRADE_BOARD_MODIFY_REQUEST_CALLED.actionName)
        }
    }

    override val endpointUrl: String get() {
        return String.format(Constants.PUT_TRADE_BOARD_MODIFY, tradeBoardId)
    }
}
