/*
 * Fetches the list of pairing requests with a GET request that takes no parameters and turns each
 * element of the reply's pairingRequests array into a PairingRequests object. The failure detail
 * is exposed through responseError.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.pai

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingRequests
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class PAIRequestsRepository(private val requestService: GetRequest)
    : BaseRepository() {
    val endpoint: String get() = Constants.GET_PAIRING_REQUESTS

    suspend fun getPairingsRequests(): ArrayList<PairingRequests>? {

        val response =
            safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    /**
     * Returns null only for a missing or error reply. A valid reply without the pairingRequests
     * key gives an empty list, and {"pairingRequests":[{..},{..}]} gives a list of two in array
     * order.
     */
    private fun parseResponse(response: JSONObject?): ArrayList<PairingRequests>? {
        if (!tryForError(response) && response != null) {
            val list: ArrayList<PairingRequests> = ArrayList()
            if (response.has("pairingRequests")) {
                val pairingRequests = response.getJSONArray("pairingRequests")
                for (i in 0 until pairingRequests.length()) {
                    val jsonObject = PairingRequests(pairingRequests.getJSONObject(i))
                    list.add(jsonObject)
                }
            }
            return list
        }
        return null
    }
}
