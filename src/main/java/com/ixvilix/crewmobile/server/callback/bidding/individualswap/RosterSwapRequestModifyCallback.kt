/*
 * Forwards the JSON body of a successful reply to callback.onRequestCompleted; a successful reply
 * without a JSON body calls neither callback method, and an unsuccessful one is reported as
 * Invalid JSON.
 */
package com.ixvilix.crewmobile.server.callback.bidding.individualswap

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import retrofit2.Response

class RosterSwapRequestModifyCallback : BaseCallback() {
    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        if (response.isSuccessful) {
            val jsonObject = response.body()?.jsonObject
            jsonObject?.let { callback.onRequestCompleted(it) }
        } else {
            callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
        }
    }
}
