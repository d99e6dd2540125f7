/*
 * Fetches the crew list for the flight currently selected in the application. getEndpoint builds
 * the URL from the selected event and records it in flightSchedule. The GET then runs through
 * safeApiCall, and parseResponse either parses the JSON or returns null after tryForError has
 * stored the error, which responseError exposes. Because flightSchedule is updated as a side
 * effect, it reflects the most recent getEndpoint call.
 */
package com.ixvilix.crewmobile.mvvm.repositories

import com.ixvilix.crewmobile.data.model.CrewMemberLists
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.parsers.CrewMemberParser
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONObject

class CrewMemberRepository(private val requestService: GetRequest) : BaseRepository() {

    /**
     * Null whenever the selected event is not an ActivityFly.
     */
    var flightSchedule: ActivityFly? = null
        private set

    // Returns null in case of an error.
    suspend fun getCrewMembers(): CrewMemberLists? {
        val endpoint = getEndpoint()
        val result = safeApiCall { requestService.get(endpoint) }
        return parseResponse(result?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    /**
     * Parses only when tryForError finds no error and the JSON is non-null; otherwise it returns
     * null.
     */
    private fun parseResponse(json: JSONObject?): CrewMemberLists? {
        if (!tryForError(json) && json != null) return CrewMemberParser.instance
            .getCrewMembers(json)
        return null
    }

    fun getEndpoint(): String {
        val activityBase = CrewMobileApplication.getApplication().selectedEvent
        flightSchedule = if (activityBase is ActivityFly) activityBase as ActivityFly else null
        // The suffix is appended only when it is non-empty. For example, leg 1 with suffix "D"
        // formats as "1&operationalSuffix=D", and with no suffix as "1".
        val hasOperationalSuffix =
            flightSchedule != null && flightSchedule!!.flightKey != null && flightSchedule!!.flightKey.operationalSuffix != null && flightSchedule!!.flightKey.operationalSuffix.length > 0
        // The argument order must match the placeholders in GET_CREW_MEMBER_URL. Without a
        // selected flight, the endpoint is an empty string.
        return if (flightSchedule != null) String.format(
            Constants.GET_CREW_MEMBER_URL,
            flightSchedule!!.flightKey.flightNumber,
            DataUtil.getDateStringWithMonth(flightSchedule!!.flightKey.flightDate),
            flightSchedule!!.flightKey.departureAirportCode,
            flightSchedule!!.flightKey.airlineCode,
            flightSchedule!!.flightKey.arrivalAirportCode,
            flightSchedule!!.flightKey.legSequenceNumber
                .toString() + (if (hasOperationalSuffix) "&operationalSuffix=" + flightSchedule!!.flightKey.operationalSuffix else ""),
            DataUtil.getDateStringInISO(flightSchedule!!.scheduledStartDateTime),
            DataUtil.getDateStringInISO(flightSchedule!!.scheduledEndDateTime)
        ) else ""
    }
}
