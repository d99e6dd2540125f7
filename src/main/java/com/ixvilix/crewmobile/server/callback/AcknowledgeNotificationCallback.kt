/*
 * Accepts an acknowledgement reply only when its JSON body has a successInd flag set to true, and
 * then passes that object on. Anything else is reported as an invalid-JSON failure.
 */
package com.ixvilix.crewmobile.server.callback

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import retrofit2.Response

class AcknowledgeNotificationCallback : BaseCallback() {

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonObject = response.body()?.jsonObject

        // has is checked first because getBoolean throws when the key is missing. A null object, a
        // missing flag and a false flag all end in the same failure.
        if (jsonObject != null && jsonObject.has("successInd") && jsonObject.getBoolean("successInd")) {
            callback.onRequestCompleted(jsonObject)
        } else {
            callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
        }

    }
}
