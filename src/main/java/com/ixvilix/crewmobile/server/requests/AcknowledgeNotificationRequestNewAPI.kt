/*
 * Acknowledges one notification with a GET to the acknowledge-notifications endpoint, using the id
 * as the last path segment, and hands the result to an AcknowledgeNotificationCallback that wraps
 * crewMobileRequestCallback. setParams sets the id, and the cookies and callback must be set
 * before submitRequest.
 */
package com.ixvilix.crewmobile.server.requests

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.AcknowledgeNotificationCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

/**
 * Request for closing notifications
 */
class AcknowledgeNotificationRequestNewAPI(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    private var mId: String = ""

    val acknowledgeNotificationCallback: AcknowledgeNotificationCallback
        get() {
            val callback = AcknowledgeNotificationCallback()
            callback.callback = crewMobileRequestCallback
            return callback
        }

    protected val acknowledgeNotificationService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    override val endpointUrl: String get() {
        // With id "57" the path is the constant followed by "/57"; without setParams it ends in a
        // bare "/".
        return Constants.POST_ACKNOWLEDGE_NOTIFICATIONS + "/" + mId
    }

    override fun submitRequest() {
        val service = acknowledgeNotificationService
        val call = service.get(endpointUrl)
        call.enqueue(acknowledgeNotificationCallback)
        mAnalytics?.tagEvent(UXActionName.ACKNOWLEDGE_NOTIF_REQUEST_CALLED.getActionName())
    }

    fun setParams(id: String) {
        mId = id
    }
}
