/*
 * Passes the JSON object from a broadcast-acknowledgement reply to the request callback, and
 * reports a failure when the response is not successful.
 */
package com.ixvilix.crewmobile.server.callback

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import retrofit2.Response

class AcknowledgeBroadcastsCallback : BaseCallback() {

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        if (response.isSuccessful) {
            val jsonObject = response.body()?.jsonObject
            // If a successful reply has no body or no JSON object, neither completion nor failure
            // is reported.
            jsonObject?.let {
                callback.onRequestCompleted(it)
            }
        } else {
            callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
        }
    }
}
