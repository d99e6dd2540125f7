/*
 * Handles a successful leave dashboard response. When the body carries a JSON object, it builds a
 * Dashboard from that object and caches it on the application object if none is cached yet, hands
 * the object to the base class's offline success flow, and then posts a sticky event on the
 * application's event bus. A null body or JSON object fails the request with the no-records
 * message instead.
 */
package com.ixvilix.crewmobile.server.callback.bidding.leaves

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.Dashboard
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveDashboardInfoRecievedEvent
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.server.callback.BaseCallback
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import retrofit2.Response

class LeaveDashboardCallback(context: Context) : BaseCallback() {
    init {
        setMContext(context)
    }

    public override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse: HttpJsonResponse? = response.body()
        if (jsonResponse?.jsonObject != null) {
            // An already cached dashboard is never replaced here; later responses still run the
            // offline flow and post the event but leave the cached Dashboard unchanged.
            if (CrewMobileApplication.application.leaveDashboard == null) {
                CrewMobileApplication.application.leaveDashboard =
                    jsonResponse.jsonObject?.let { Dashboard(it) }
            }
            handleOfflineSuccessFlow(jsonResponse.jsonObject)
            (getMContext()?.applicationContext as CrewMobileApplication).eventBus
                .postSticky(LeaveDashboardInfoRecievedEvent())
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
