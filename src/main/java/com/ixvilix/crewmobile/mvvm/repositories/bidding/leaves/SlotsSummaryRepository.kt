/*
 * Fetches the leave slots of one event and builds LeaveSlot objects, each of which receives the
 * caller's bid sheets. getSlotsSummary stores the bid sheets in a field, formats the event's
 * endpoint, runs the GET through safeApiCall and passes the JSON to parseResponse. parseResponse
 * reads that field, so it must be set first, as getSlotsSummary does. responseError exposes the
 * error kept by BaseRepository.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetsForEvent
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSlot
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants

import java.util.ArrayList

import org.json.JSONObject

class SlotsSummaryRepository(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint = ""
    /**
     * Reading this before getSlotsSummary has assigned it throws, and parseResponse is reached
     * only from there.
     */
    private lateinit var bidSheets: ArrayList<BidSheetsForEvent>

    suspend fun getSlotsSummary(eventId: String?, bidSheets: ArrayList<BidSheetsForEvent>): ArrayList<LeaveSlot>? {
        this.bidSheets = bidSheets
        endpoint = createEndpoint(eventId)
        val response = safeApiCall {
            requestService.get(endpoint)
        }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }

    private fun parseResponse(jsonObject: JSONObject?): ArrayList<LeaveSlot>? {
        if (super.tryForError(jsonObject).not()) {
            // Unlike the leave history parser, a missing "arr" here still gives an empty list;
            // null is returned only for a null reply or when tryForError reports an error.
            jsonObject?.also {
                val leaveSlot = arrayListOf<LeaveSlot>()
                val jsonArray = it.optJSONArray("arr")
                jsonArray?.run {
                    for (i in 0 until length()) {
                        leaveSlot.add(
                            LeaveSlot(getJSONObject(i), bidSheets)
                        )
                    }
                }
                return leaveSlot
            }
        }
        return null
    }

    private fun createEndpoint(eventId: String?): String {
        // eventId fills the placeholder of the endpoint pattern; String.format throws if the
        // pattern and argument do not match.
        return String.format(Constants.GET_SLOTS_SUMMARY, eventId)
    }
}
