package com.ixvilix.crewmobile.server.callback.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import retrofit2.Response

class TradeBoardRejectAllResponsesCallback : BaseCallback() {
    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        // Failure here comes from a non-successful HTTP status or a missing JSON object; the JSON
        // object is forwarded only if present.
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
