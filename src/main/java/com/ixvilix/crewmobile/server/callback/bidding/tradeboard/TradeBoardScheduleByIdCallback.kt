/*
 * Handles a successful trade board schedule-by-id response by passing the body's JSON object to
 * the base class's offline success flow.
 */
package com.ixvilix.crewmobile.server.callback.bidding.tradeboard

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import retrofit2.Response

class TradeBoardScheduleByIdCallback(context: Context) : BaseCallback() {
    init {
        setMContext(context)
    }

    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse: HttpJsonResponse? = response.body()
        // A missing body and a body without a JSON object both fail the request with the
        // no-records message, read via the context stored at construction.
        if (jsonResponse?.jsonObject != null) {
            handleOfflineSuccessFlow(jsonResponse.jsonObject)
        } else {
            this.callback.onRequestFailed(
                CrewMobileServerError(
                    getMContext()?.getString(R.string.network_error_no_records_found_message),
                    false
                )
            )
        }
    }
}
