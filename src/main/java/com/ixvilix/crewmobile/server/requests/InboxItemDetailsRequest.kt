/*
 * Fetches the details of one inbox item, identified by the id given to setId, with an asynchronous
 * GET through the base class's Retrofit builder. The response goes to an InboxItemDetailsCallback
 * that wraps crewMobileRequestCallback and is kept in a field. An analytics event is tagged once
 * the call is enqueued.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.InboxItemDetailsCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Call

class InboxItemDetailsRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {
    private var id: Int? = null
    private var inboxItemDetailsCallback: InboxItemDetailsCallback? = null

    fun setId(id: Int?) {
        this.id = id
    }

    init {
        this.mContext = context
    }

    protected fun getInboxItemDetailsService(): RESTGetService {
        return builder.create(RESTGetService::class.java)
    }

    /**
     * Each call replaces the stored callback with a new one bound to the current
     * crewMobileRequestCallback.
     */
    protected fun getCallback(): InboxItemDetailsCallback {
        inboxItemDetailsCallback = InboxItemDetailsCallback(mContext)
        inboxItemDetailsCallback!!.callback = crewMobileRequestCallback
        return inboxItemDetailsCallback!!
    }

    protected fun getResponse(): Call<HttpJsonResponse> {
        return getInboxItemDetailsService().get(endpointUrl)
    }

    override val endpointUrl: String get() {
        // An unset id is passed as null instead of a number. With id 42, the template receives the
        // string "42".
        return String.format(Constants.GET_INBOX_ITEM_DETAILS, id?.toString())
    }

    /**
     * Sends without a connectivity check, and tags analytics whether or not the request succeeds.
     */
    override fun submitRequest() {
        getResponse().enqueue(getCallback())
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.INBOX_ITEM_REQUEST_CALLED.actionName)
        }
    }
}
