/*
 * Requests the possible end dates for a duty swap starting on a given date and returns the raw
 * JSON body. It returns null when the call yields no body or tryForError rejects it, and callers
 * can read responseError for the stored error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetDutySwapsPossibleEndDates(private val requestService: GetRequest) : BaseRepository() {
    private var endpoint = ""

    suspend fun getEndDates(date : String) : JSONObject? {
        // The date string is put into the endpoint's format pattern exactly as given, with no
        // validation.
        endpoint = String.format(Constants.GET_DUTY_SWAP_END_DATES, date)

        val res = safeApiCall { requestService.get(endpoint) }
        return parseResponse(res?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonResponse: JSONObject?): JSONObject? {
        return if(!super.tryForError(jsonResponse)) {
            jsonResponse
        } else {
            null
        }
    }
}
