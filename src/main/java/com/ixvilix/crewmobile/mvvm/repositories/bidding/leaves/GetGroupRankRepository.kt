/*
 * Loads a group rank from the server as a single GroupRank. getGroupRank calls the fixed
 * GET_EVENT_RANK endpoint through the injected GetRequest inside safeApiCall. parseResponse then
 * asks tryForError about the JSON and, if it finds no error, builds the GroupRank from the whole
 * object.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.GroupRank
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetGroupRankRepository(private val requestService: GetRequest): BaseRepository() {
    private var endpoint: String = ""

    suspend fun getGroupRank(): GroupRank?
    {
        endpoint = Constants.GET_EVENT_RANK
        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get()
    {
        return this.error
    }

    private fun parseResponse(json: JSONObject?): GroupRank?
    {
        val hasError: Boolean = super.tryForError(json)

        var groupRank: GroupRank? = null

        if(!hasError && null != json)
        {
            // The entire response object goes to GroupRank rather than a nested field, so
            // GroupRank receives the top-level keys.
            groupRank = GroupRank(json)
        }

        return groupRank
    }
}
