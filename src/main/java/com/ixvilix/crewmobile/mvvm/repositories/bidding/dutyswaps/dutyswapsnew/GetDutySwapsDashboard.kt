/*
 * Fetches the duty swap dashboard once and serves its direct swap and trade board sections from
 * that single response. Each getter first checks the cached jsonResponse. On a miss it calls
 * fetchFromServer, which caches the body only when tryForError returns false, and then copies
 * permission flags into the application object. Later getters reuse the cache, so only the first
 * successful call reaches the server. A missing section becomes an empty JSONObject rather than
 * null.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.data.model.bidding.DutySwapPermissions
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequests
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyPosts
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardMyResponses
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetDutySwapsDashboard(private val requestService: GetRequest) : BaseRepository() {
    private var endpoint = ""
    /**
     * Holds the dashboard body once a fetch passes tryForError; it is never cleared, so every
     * later getter reads it without a new request.
     */
    private var jsonResponse: JSONObject? = null

    suspend fun getDirectSwapsRequests() : DutySwapTradeRequests? {
        if(jsonResponse!=null) {
            return DutySwapTradeRequests(jsonResponse!!.optJSONObject("directDutySwaps") ?: JSONObject())
        } else {
            val tempJsonResponse = fetchFromServer()

            // Returns null whenever the inherited error is set, even if a body came back.
            if(error!=null) return null

            if(tempJsonResponse!=null) {
                parsePermissions(tempJsonResponse)
                return DutySwapTradeRequests(tempJsonResponse.optJSONObject("directDutySwaps") ?: JSONObject())
            } else return null
        }
    }

    suspend fun getTradeBoardPosts() : TradeBoardMyPosts? {
        if(jsonResponse==null) {
            val tempJsonResponse = fetchFromServer() ?: return null
            // A body that failed tryForError leaves the cache null, so nothing is returned for it.
            if(jsonResponse==null) return null
            parsePermissions(tempJsonResponse)
        }
        return TradeBoardMyPosts(jsonResponse?.optJSONObject("tradeBoard") ?: JSONObject(), true)
    }

    suspend fun getTradeBoardResponses() : TradeBoardMyResponses? {
        if(jsonResponse==null) {
            val tempJsonResponse = fetchFromServer() ?: return null
            if(jsonResponse==null) return null
            parsePermissions(tempJsonResponse)
        }
        return TradeBoardMyResponses(jsonResponse?.optJSONObject("tradeBoard") ?: JSONObject(), true)
    }

    private fun parsePermissions(jsonResponse: JSONObject) {
        CrewMobileApplication.getApplication().let {
            // Permissions are set only once per application: a value that is already present is
            // kept even when a later response carries new ones.
            if ((it.dutySwapPermissions==null) && jsonResponse.has("dutySwapPermissions")) {
                it.dutySwapPermissions = DutySwapPermissions(jsonResponse.optJSONArray("dutySwapPermissions"))

                // Check if there is duty swap permission && can trade board is true
                it.dutySwapPermissions?.dsPermissions?.firstOrNull { it.type == "TRADE_BOARD" }?.let { p ->
                    it.isCanSeeTradeBoard = p.enabled
                } ?: run {
                    // A missing TRADE_BOARD entry defaults to visible; for example, an array
                    // holding only DIRECT with enabled false leaves the trade board shown and
                    // hides direct swaps.
                    it.isCanSeeTradeBoard = true
                }

                // Check if there is duty swap permission && can duty swap is true
                it.dutySwapPermissions?.dsPermissions?.firstOrNull { it.type == "DIRECT" }?.let { p ->
                    it.isCanSeeDutySwap = p.enabled
                } ?: run {
                    it.isCanSeeDutySwap = true
                }
            }
        }
    }


    private suspend fun fetchFromServer(): JSONObject? {
        endpoint = Constants.GET_DUTY_SWAP_DASHBOARD
        return safeApiCall { requestService.get(endpoint) }.let {
            parseResponse(it?.jsonObject)
            it?.jsonObject
        }
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonResponse: JSONObject?) {
        if(!super.tryForError(jsonResponse)) {
            this.jsonResponse = jsonResponse
        }
    }
}
