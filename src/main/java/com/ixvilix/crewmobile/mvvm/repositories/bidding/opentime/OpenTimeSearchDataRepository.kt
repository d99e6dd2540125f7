/*
 * Fetches Open Time search data for one crew profile and parses it into OpenTimeSearchData.
 * getOpenTimeSearchData formats the endpoint with the profile id, calls it through safeApiCall,
 * and passes the body to parseResponse. responseError exposes the base class's error value.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime

import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeSearchData
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class OpenTimeSearchDataRepository(private val requestService: GetRequest) : BaseRepository() {

    suspend fun getOpenTimeSearchData(crewProfileId: String?) : OpenTimeSearchData? {

        val endPoint = String.format(Constants.GET_OPEN_TIME_SEARCH_DATA, crewProfileId)

        // A null response reaches parseResponse as a null body.
        val response = safeApiCall { requestService.get(endPoint) }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(responseObject: JSONObject?) : OpenTimeSearchData? {

        var searchDataObject : OpenTimeSearchData? = null

        if (!super.tryForError(responseObject)) {

            // Unlike the dashboard check, this one needs at least two keys, so an object with
            // exactly one key returns null just as an empty one does.
            if (responseObject != null && responseObject.length() > 1) {
                searchDataObject = OpenTimeSearchData(responseObject)
            }
        }

        return searchDataObject
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }
}
