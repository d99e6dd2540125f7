/*
 * Fetches crew schedule JSON for a date range, only when ScheduleManager says the URL still needs
 * requesting. getScheduleFor stores the dates, builds the endpoint, registers it with the manager
 * and calls the GET service through safeApiCall. parseResponse then reports the outcome for that
 * same endpoint back to the manager.
 */
package com.ixvilix.crewmobile.mvvm.repositories

import com.ixvilix.crewmobile.managers.ScheduleManager
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import java.util.Date
import org.json.JSONObject

class GetScheduleByDatesRepository(
    private val requestService: GetRequest,
    private val isFromNotifications: Boolean?
) : BaseRepository() {

    private var staffNumber: String? = null
    private var fromDate: Date? = null
    private var toDate: Date? = null
    /**
     * Set at the start of each getScheduleFor call; parseResponse relies on that having happened
     * first.
     */
    private lateinit var scheduleManager: ScheduleManager

    var endpoint: String = ""
        private set

    suspend fun getScheduleFor(fromDate: Date?, toDate: Date?, staffNumber: String?): JSONObject? {
        scheduleManager = ScheduleManager.instance
        this.staffNumber = staffNumber
        this.fromDate = fromDate
        this.toDate = toDate
        // Built only after the fields above are assigned, because createEndpoint reads fromDate
        // and toDate from them.
        endpoint = createEndpoint()

        // The schedule manager decides whether this URL still needs to be requested
        val boolValue = isFromNotifications ?: return null
        // A null isFromNotifications, a refusal from the manager, or a missing date all return
        // null without any network call.
        if (scheduleManager.isRequestShouldBeCalled(this.endpoint, boolValue)) {
            val fromDate = fromDate ?: return null
            val toDate = toDate ?: return null
            scheduleManager.startedRequest(this.endpoint, fromDate, toDate)
        } else {
            return null
        }

        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): JSONObject? {
        if (!super.tryForError(jsonObject)) {
            return if (jsonObject != null) {
                // Only a response with an activities key marks the URL true; an error-free
                // response without it is still returned but leaves the manager's map untouched.
                if (jsonObject.has("activities")) {
                    scheduleManager.updateMapForUrl(endpoint, true)
                }
                jsonObject
            } else {
                null
            }
        } else {
            // On an error the URL is marked false and the error stays readable through
            // responseError.
            scheduleManager.updateMapForUrl(endpoint, false)
            return null
        }
    }

    private fun createEndpoint(): String {
        var endpointString = if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.5")) {
            String.format(
                Constants.GET_SCHEDULE_URL,
                DataUtil.getDateTimeStringForScheduleRequest(fromDate, false),
                DataUtil.getDateTimeStringForScheduleRequest(toDate, true)
            )
        } else {
            String.format(
                Constants.GET_SCHEDULE_URL_FLAT,
                DataUtil.getDateTimeStringForScheduleRequest(fromDate, false),
                DataUtil.getDateTimeStringForScheduleRequest(toDate, true)
            )
        }

        // A user allowed to see unpublished rosters gets this query string appended to whichever
        // of the two formats was chosen.
        if (CrewMobileApplication.getApplication().canSeeUnpublishedRosters()) {
            endpointString += "?includeUnpublished=true"
        }

        return endpointString
    }
}
