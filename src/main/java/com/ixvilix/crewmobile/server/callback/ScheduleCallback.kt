/*
 * Validates a schedule response for the URL given to setFilename. It records the outcome in the
 * shared ScheduleManager instance before notifying the listener. A body with "activities" marks
 * the URL true and completes; anything else marks it false and fails with "no records found".
 * setFilename must be called before the response arrives, otherwise nothing is recorded and the
 * listener is never called.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.managers.ScheduleManager
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import retrofit2.Response

class ScheduleCallback constructor(context: Context) : BaseCallback() {

    /**
     * Holds the endpoint URL, which is the key passed to updateMapForUrl.
     */
    private var mFileName: String? = null
    private val scheduleManager: ScheduleManager
    init {
        setMContext(context)
        scheduleManager = ScheduleManager.instance
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val httpJsonResponse = response.body()
        if (mFileName != null) {
            val jsonObject = httpJsonResponse?.jsonObject
            if (jsonObject != null && jsonObject.has("activities")) {
                // The map is updated before the listener runs, so the manager already holds the
                // result when onRequestCompleted fires.
                scheduleManager.updateMapForUrl(mFileName!!, true)
                callback.onRequestCompleted(jsonObject)
            } else {
                scheduleManager.updateMapForUrl(mFileName!!, false)
                callback.onRequestFailed(
                    CrewMobileServerError(
                        getMContext()?.getString(R.string.network_error_no_records_found_message),
                        false
                    )
                )
            }
        }
    }

    fun setFilename(endpointUrl: String) {
        mFileName = endpointUrl
    }

}
