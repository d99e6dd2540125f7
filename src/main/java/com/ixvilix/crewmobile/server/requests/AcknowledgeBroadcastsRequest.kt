/*
 * Posts a JSON array of message reference numbers to the acknowledge-broadcasts endpoint and
 * reports the outcome through an AcknowledgeBroadcastsCallback that wraps
 * crewMobileRequestCallback. Before submitRequest, msgRefernces, crewMobileRequestCallback and the
 * inherited cookies must be set, because all three are lateinit and are read during the call.
 */
package com.ixvilix.crewmobile.server.requests

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.AcknowledgeBroadcastsCallback
import com.ixvilix.crewmobile.server.services.RESTPostService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONArray

/**
 * Request for closing broadcasts set as notifications at home
 */
class AcknowledgeBroadcastsRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {
    lateinit var msgRefernces : ArrayList<Int>
    val acknowledgeBroadcastCallback: AcknowledgeBroadcastsCallback
        get() {
            // A new wrapper is made on each read and carries the callback held at that moment.
            val callback = AcknowledgeBroadcastsCallback()
            callback.callback = crewMobileRequestCallback
            return callback
        }

    protected val acknowledgeBroadcastServiceService: RESTPostService
        get() = builder.create(RESTPostService::class.java)

    override val endpointUrl: String get() {
        return Constants.POST_ACKNOWLEDGE_BROADCASTS
    }

    protected val requestBody : RequestBody
        get(){
            // References [12, 40] give the body "[12,40]"; an empty list sends "[]".
            val jsonArray =  JSONArray()
            for(reference in msgRefernces){
                jsonArray.put(reference)
            }
           val body = jsonArray.toString()
            return RequestBody.create("application/json".toMediaTypeOrNull(), body)
        }

    override fun submitRequest() {
        val service = acknowledgeBroadcastServiceService
        val call = service.post(endpointUrl, requestBody)
        // enqueue runs the call asynchronously, so the event below is tagged before any response
        // arrives.
        call.enqueue(acknowledgeBroadcastCallback)
        mAnalytics?.tagEvent(UXActionName.ACKNOWLEDGE_BR_REQUEST_CALLED.getActionName())
    }


}
