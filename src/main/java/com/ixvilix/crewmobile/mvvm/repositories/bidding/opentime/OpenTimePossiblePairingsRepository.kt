/*
 * Fetches the pairings a crew member could drop in Open Time for a given position and seniority,
 * and parses them into CrewPairingDetails. getPossiblePairings formats the endpoint, runs the GET
 * through safeApiCall, and passes the body to parseResponse. parseResponse builds the list only
 * when tryForError reports no error.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime

import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class OpenTimePossiblePairingsRepository(private val requestService: GetRequest) : BaseRepository() {

    suspend fun getPossiblePairings(positionId: String?, seniority: String?) : ArrayList<CrewPairingDetails>? {

        val endPoint = String.format(Constants.GET_OPEN_TIME_POSSIBLE_PAIRINGS_TO_DROP, positionId, seniority)

        val response = safeApiCall { requestService.get(endPoint) }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(responseObject: JSONObject?) : ArrayList<CrewPairingDetails>? {

        var pairingsList : ArrayList<CrewPairingDetails>? = null

        if (!super.tryForError(responseObject)) {

            if (responseObject != null && responseObject.length() > 0) {

                var arrayObj = responseObject.optJSONArray("pairings")

                // A missing or empty "pairings" array returns null, not an empty list. Callers
                // therefore see the same null for "no pairings" as for a failed call.
                if (arrayObj != null && arrayObj.length() > 0) {

                    pairingsList = ArrayList()

                    for (i in 0 until arrayObj.length()) {
                        // getJSONObject throws a JSONException if an element is not an object. The
                        // list keeps the array's order.
                        val cpdObj = arrayObj.getJSONObject(i)
                        pairingsList.add(CrewPairingDetails(cpdObj))
                    }
                }
            }
        }

        return pairingsList
    }
}
