/*
 * Fetches the pairing-in-advance configuration for one id with a GET request and turns the JSON
 * reply into a PAIConfig. It returns null when the call yields no reply, the reply carries an
 * error, or the reply holds too few keys, and the failure detail is read afterwards through
 * responseError.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.pai

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class PAIConfigRepository(private val requestService: GetRequest)
    : BaseRepository() {
    val endpoint: String get() = Constants.GET_PAI_CONFIG

    suspend fun getPAIConfig(id: String): PAIConfig? {
        // The id is substituted into the endpoint constant used as a format pattern, so the
        // constant's placeholder decides where the id lands in the URL.
        val url = String.format(endpoint, id)
        val response = safeApiCall {
            requestService.get(url)
        }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(response: JSONObject?): PAIConfig? {
        // At least two keys are required, so an empty object or a one-key reply such as {"a":1}
        // yields null instead of a PAIConfig.
        if (!tryForError(response) && response != null && response.length() > 1)
            return PAIConfig(response)
        return null
    }
}
