/*
 * Hands the JSON object of the sign-out reply to the request callback. When the body is null,
 * nothing is reported.
 */
package com.ixvilix.crewmobile.server.callback

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import retrofit2.Response

class AppSignOutCallback : BaseCallback() {

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        response.body()?.let {
            callback.onRequestCompleted(it.jsonObject)
        }
    }
}
