/*
 * Handles a successful leave details response. Any non-null body has its JSON object forwarded to
 * the base class's offline success flow, whether or not that object is null. A null body fails the
 * request through the callback with the no-records message read via the stored context.
 * setFilename only records the given endpoint URL in mFileName and does not affect this flow.
 */
package com.ixvilix.crewmobile.server.callback.bidding.leaves

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import retrofit2.Response

class LeaveGetLeaveDetailsCallback(context: Context) : BaseCallback() {
    private var mFileName: String? = null

    init {
        setMContext(context)
    }

    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse: HttpJsonResponse? = response.body()
        // A null body is reported as failure, but a body whose JSON object is null still goes to
        // the offline flow.
        if (jsonResponse != null) {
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

    fun setFilename(endpointUrl: String) {
        mFileName = endpointUrl
    }
}
