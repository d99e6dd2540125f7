/*
 * Stores the given context via setMContext and passes a reply's JSON body to the inherited
 * handleOfflineSuccessFlow; when the body or its JSON object is null it reports the localised
 * no-records-found message instead, which is null if no context is set.
 */
package com.ixvilix.crewmobile.server.callback.bidding.individualswap

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import retrofit2.Response

class RosterSwapRequestsScheduleCallback(context: Context) : BaseCallback() {

    init {
        setMContext(context)
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse = response.body()
        if (jsonResponse != null && jsonResponse.jsonObject != null) {
            handleOfflineSuccessFlow(jsonResponse.jsonObject)
        } else {
            callback.onRequestFailed(CrewMobileServerError(getMContext()?.getString(R.string.network_error_no_records_found_message), false))
        }
    }
}
