/*
 * Accepts a response only when it contains "crewAggregatesForPeriod". The overridden
 * handleOfflineSuccessFlow parses it into Statistics, stores that on the application, then defers
 * to BaseCallback. A sticky StatisticsReceivedEvent is posted afterwards. Any other body is
 * reported as "no records found".
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.statistics.Statistics
import com.ixvilix.crewmobile.events.StatisticsReceivedEvent
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import retrofit2.Response

class StatisticsCallback(context: Context) : BaseCallback() {

    init {
        setMContext(context)
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val httpJsonResponse = response.body()
        val result = httpJsonResponse?.jsonObject
        if (result != null && result.has("crewAggregatesForPeriod")) {
            handleOfflineSuccessFlow(result)
            // The cast needs a non-null context whose application is a CrewMobileApplication,
            // otherwise it throws. The sticky post keeps the event for subscribers that register
            // later, and it happens after the statistics are stored.
            val application = getMContext()?.applicationContext as CrewMobileApplication
            application.eventBus.postSticky(StatisticsReceivedEvent())
        } else {
            val error = CrewMobileServerError(
                getMContext()?.getString(R.string.network_error_no_records_found_message),
                false
            )
            callback.onRequestFailed(error)
        }
    }

    /**
     * The application's statistics are replaced before the base handling runs, so anything
     * triggered by super already sees the new data.
     */
    override fun handleOfflineSuccessFlow(response: JSONObject) {
        val statistics = Statistics(response)
        val application = getMContext()?.applicationContext as CrewMobileApplication
        application.statistics = statistics
        super.handleOfflineSuccessFlow(response)
    }
}
