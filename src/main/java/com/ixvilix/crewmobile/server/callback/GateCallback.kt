/*
 * Accepts a response only when its JSON contains "departureGate", passing the whole object on. A
 * null body or a missing key becomes a "no records found" failure. The context given to init
 * supplies that string through getMContext.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import retrofit2.Response

class GateCallback(context: Context) : BaseCallback() {

    init {
        setMContext(context)
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val httpJsonResponse = response.body()
        val result = httpJsonResponse?.jsonObject
        if (result != null && result.has("departureGate")) {
            callback.onRequestCompleted(result)
        } else {
            val error = CrewMobileServerError(
                getMContext()?.getString(R.string.network_error_no_records_found_message),
                false
            )
            callback.onRequestFailed(error)
        }
    }

}
