/*
 * Fetches a CSRF token. A reply whose JSON has csrfToken stores it and completes with an empty
 * object, while a null body or a missing key fails as invalid JSON. The context passed in is used
 * by the base error handling.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import org.json.JSONObject
import retrofit2.Response

class CSRFTokenCallback(context: Context) : BaseCallback() {
    init {
        setMContext(context)
    }

    /**
     * Stays null until a reply with the token is handled, so callers should read it after
     * completion. Only this class can assign it.
     */
    var csrfToken: String? = null
        private set

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val responseBody = response.body()

        if (responseBody != null) {
            if (responseBody.jsonObject.has("csrfToken")) {
                csrfToken = responseBody.jsonObject.getString("csrfToken")
                callback.onRequestCompleted(JSONObject())
            } else {
                callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
            }
        } else {
            callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
        }
    }
}
