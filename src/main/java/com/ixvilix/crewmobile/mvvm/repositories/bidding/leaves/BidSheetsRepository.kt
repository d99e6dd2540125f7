/*
 * Fetches the leave bid sheets for one event and round with a GET and turns the JSON reply into a
 * BidSheetsForEvent. Any server error stays in the inherited error field, which responseError
 * exposes.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetsForEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import org.json.JSONObject

class BidSheetsRepository(private val requestService: GetRequest) : BaseRepository() {

    /**
     * Overwritten by each getBidSheets call before the request is made.
     */
    private var endpoint: String = ""

    suspend fun getBidSheets(eventId: String?, roundNumber: String?): BidSheetsForEvent? {
        endpoint = createEndpoint(eventId, roundNumber)
        return parseResponse(
            safeApiCall { requestService.get(endpoint) }?.jsonObject
        )
    }

    val responseError: CrewMobileServerError? get() = error

    /**
     * A null result means either tryForError flagged a failure or no JSON arrived.
     */
    private fun parseResponse(jsonObject: JSONObject?): BidSheetsForEvent? =
        if (!super.tryForError(jsonObject) && jsonObject != null)
            BidSheetsForEvent(jsonObject) else null

    /**
     * eventId and roundNumber fill the template's placeholders in that order.
     */
    private fun createEndpoint(eventId: String?, roundNumber: String?): String =
        Constants.GET_LEAVE_BID_SHEETS.format(eventId, roundNumber)

}
