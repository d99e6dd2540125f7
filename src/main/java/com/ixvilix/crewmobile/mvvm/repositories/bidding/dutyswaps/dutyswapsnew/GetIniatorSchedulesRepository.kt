/*
 * Loads the schedules of one duty swap initiator for a given request and wraps the JSON in a
 * DutySwapInitiatorSchedules. getSchedule fills the endpoint template, calls it through
 * safeApiCall and parses the reply. A null result means no JSON came back or tryForError found an
 * error, and responseError then exposes the inherited error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapInitiatorSchedules
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import okhttp3.internal.format

import org.json.JSONObject

class GetIniatorSchedulesRepository(private val requestService: GetRequest) : BaseRepository() {


    private var endpoint: String = ""

    suspend fun getSchedule(requestId: String, initiatorId: String): DutySwapInitiatorSchedules? {
        // initiatorId is passed before requestId, so the placeholders in the template must follow
        // that order.
        endpoint = format(Constants.GET_DUTY_SWAP_SCHEDULE, initiatorId, requestId)

        val response: HttpJsonResponse? = safeApiCall {
            requestService.get(endpoint)
        }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(json: JSONObject?) : DutySwapInitiatorSchedules?{
        if (!super.tryForError(json) && json != null) {
            return DutySwapInitiatorSchedules(json)
        } else {
            return null
        }
    }
}
