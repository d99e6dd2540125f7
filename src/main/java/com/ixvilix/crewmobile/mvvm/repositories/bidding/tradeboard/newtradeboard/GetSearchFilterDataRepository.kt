/*
 * Downloads the data that fills the trade board search filters and returns it as SearchFilterData.
 * The endpoint is a fixed constant, so each call requests the same URL. The reply goes through
 * tryForError, and a flagged or empty reply comes back as null.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard.SearchFilterData
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetSearchFilterDataRepository
    (private val requestService: GetRequest)
    : BaseRepository() {

    private var endpoint: String = ""

    suspend fun getSearchFilterDataResults(): SearchFilterData? {
        // No parameters go into this URL, so it is a direct assignment instead of String.format.
        this.endpoint = Constants.GET_TRADE_BOARD_NEW_SEARCH_FILTER_DATA

        return parseResponse(
            safeApiCall {
                requestService.get(endpoint)
            }?.jsonObject
        )
    }

    private fun parseResponse(json: JSONObject?): SearchFilterData? {
        return if (!tryForError(json)) {
            if (json != null) {
                // Unlike the other trade board parsers, this constructor takes only the JSON.
                SearchFilterData(json)
            }
            else null
        } else null
    }

}
