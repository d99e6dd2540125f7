/*
 * Sends a reply's JSON body through handleOfflineSuccessFlow or reports the localised
 * no-records-found message when the body or its JSON is null, but its override first builds a
 * DutySwapValidDates from that JSON and stores it on CrewMobileApplication.
 */
package com.ixvilix.crewmobile.server.callback.bidding.individualswap

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.DutySwapValidDates
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import retrofit2.Response

class RosterSwapRequestsValidDatesCallback(context: Context) : BaseCallback() {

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

    /**
     * The valid dates are stored before delegating to the base implementation, so whatever that
     * step triggers can already read them from the application.
     */
    override fun handleOfflineSuccessFlow(response: JSONObject) {
        val validDates = DutySwapValidDates(response)
        (CrewMobileApplication.context as CrewMobileApplication).validDates = validDates
        super.handleOfflineSuccessFlow(response)
    }
}
