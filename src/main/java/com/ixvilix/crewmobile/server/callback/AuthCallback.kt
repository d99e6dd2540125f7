/*
 * Handles the sign-in reply. The context passed at construction is set on the base class, so its
 * error strings and login navigation use that context.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import retrofit2.Response

class AuthCallback(context: Context) : BaseCallback() {

    init {
        setMContext(context)
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val responseBody = response.body()

        if (responseBody!= null) {
            // Only the presence of a body is checked. Its content is ignored, and an empty object
            // is passed on.
            callback.onRequestCompleted(JSONObject())

        } else {

            // A successful status with a null body goes through the shared error handling, using
            // its own 2xx code.
            onErrorResponse(response.code(), response)

        }
    }
}
