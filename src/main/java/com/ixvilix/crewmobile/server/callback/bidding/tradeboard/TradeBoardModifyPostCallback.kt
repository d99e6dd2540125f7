package com.ixvilix.crewmobile.server.callback.bidding.tradeboard

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import retrofit2.Response

class TradeBoardModifyPostCallback : BaseCallback() {
    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        // The HTTP status decides success; a JSON object is forwarded only when the body actually
        // holds one.
        if (response.isSuccessful()) {
            val jObj = response.body()?.jsonObject
            if (jObj != null) {
                this.callback.onRequestCompleted(jObj)
            }
        } else {
            this.callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
        }
    }
}
