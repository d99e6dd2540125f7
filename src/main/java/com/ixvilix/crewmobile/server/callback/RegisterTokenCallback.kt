/*
 * Treats token registration as done only when "status" equals "REGISTERED", and then passes on the
 * whole object. Any other status, a missing key or a null body becomes an "Invalid JSON" failure.
 */
package com.ixvilix.crewmobile.server.callback

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import retrofit2.Response

class RegisterTokenCallback : BaseCallback() {
    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val httpJsonResponse = response.body()
        val result = httpJsonResponse?.jsonObject
        if (result != null && result.has("status") &&
            result.getString("status") == "REGISTERED") {
            callback.onRequestCompleted(result)
        } else {
            val error = CrewMobileServerError("Invalid JSON", false)
            callback.onRequestFailed(error)
        }
    }
}
