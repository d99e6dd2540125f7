package com.ixvilix.crewmobile.server.callback.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import retrofit2.Response

class TradeBoardInitiateSwapCallback : BaseCallback() {
    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        // Success is decided by the HTTP status; the body is passed on only when it holds a JSON
        // object, and a body without one is reported as a failure.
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
