/*
 * Completes or fails a trade board post modification straight through the callback, with no
 * offline flow and no context. A non-successful status and a missing JSON object both yield the
 * same error, with the fixed text "Invalid JSON", so the error alone does not tell them apart.
 */
package com.ixvilix.crewmobile.server.callback.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import retrofit2.Response

class TradeBoardModifyPostCallback : BaseCallback() {
    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        // A successful HTTP status whose body holds a JSON object completes the request; anything
        // else fails it.
        if (response.isSuccessful()) {
            val jObj = response.body()?.jsonObject
            if (jObj != null) {
                this.callback.onRequestCompleted(jObj)
            } else {
                this.callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
            }
        } else {
            this.callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
        }
    }
}
