/*
 * Loads the possible days for pairing-in-advance bidding from a fixed endpoint that takes no
 * parameters and wraps the JSON reply in a PossibleDays object. Callers read the failure detail
 * afterwards through getResponseError.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.pai

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.PossibleDays
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class PAIPossibleDaysRepository(private val requestService: GetRequest)
    : BaseRepository() {

    val endpoint: String get() = Constants.GET_PAI_POSSIBLE_DAYS

    suspend fun getPossibleDays(): PossibleDays? {

        val response = safeApiCall {
            requestService.get(endpoint)
        }
        return parseResponse(response?.jsonObject)
    }

    fun getResponseError(): CrewMobileServerError? {
        return error
    }

    private fun parseResponse(response: JSONObject?): PossibleDays? {
        // Unlike the config lookup there is no key-count check here, so even an empty object is
        // wrapped in a PossibleDays.
        if (!tryForError(response) && response != null)
            return PossibleDays(response)
        return null
    }

}
