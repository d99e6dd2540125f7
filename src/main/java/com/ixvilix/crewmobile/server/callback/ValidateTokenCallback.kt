/*
 * Succeeds only when "authenticated" is present and true. It then hands the listener an empty
 * JSONObject instead of the response. A false value, a missing key or a null body yields the
 * general network error, with its text taken from the context set in init.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import retrofit2.Response

class ValidateTokenCallback(context: Context) : BaseCallback() {

    init {
        setMContext(context)
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val httpJsonResponse = response.body()
        val result = httpJsonResponse?.jsonObject
        if (result != null && result.has("authenticated") && result.getBoolean("authenticated")) {
            callback.onRequestCompleted(JSONObject())
        } else {
            val error = CrewMobileServerError(
                getMContext()?.getString(R.string.network_error_general_error),
                false
            )
            callback.onRequestFailed(error)
        }
    }
}
