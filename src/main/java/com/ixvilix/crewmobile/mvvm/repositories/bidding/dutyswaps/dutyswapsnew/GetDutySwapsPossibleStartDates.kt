/*
 * Fetches the duty swap start dates from the server and turns the JSON reply into a
 * DutySwapValidDates. getStartDates sends the request through safeApiCall and passes the reply's
 * JSON to parseResponse. parseResponse returns null when there is no JSON or tryForError reports
 * an error. When the reply also carries a minimalConfig object, the parsed config and the dates
 * are both stored on the application object.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.DutySwapValidDates
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.Constants

import org.json.JSONObject

class GetDutySwapsPossibleStartDates(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint: String = ""

    suspend fun getStartDates(): DutySwapValidDates? {
        endpoint = Constants.GET_DUTY_SWAP_START_DATES

        val response: HttpJsonResponse? = safeApiCall {
            requestService.get(endpoint)
        }

        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(response: JSONObject?) : DutySwapValidDates?{
        if (!tryForError(response) && response != null) {
            val dutySwapDates = DutySwapValidDates(response)
            // The dates are stored on the application only inside this branch, so a reply without
            // minimalConfig leaves any values stored earlier unchanged.
            if (response.has("minimalConfig")) {
                val minimalConfigJSON = response.optJSONObject("minimalConfig")
                val minimalConfig = MinimalConfig(minimalConfigJSON)
                CrewMobileApplication.getApplication().minimalConfig = minimalConfig
                CrewMobileApplication.getApplication().validDates = dutySwapDates
            }
            return dutySwapDates
        }
        return null
    }
}
