/*
 * Fetches a user's leave balances over GET and builds a LeaveBalances model from the reply.
 * getBalances fills the path, sends it through safeApiCall and hands the body to parseResponse,
 * which builds the model only when a body exists and tryForError returns false; otherwise callers
 * get null and may read responseError.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.balance.LeaveBalances
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import org.json.JSONObject

class GetLeaveBalancesRepository(private val requestService: GetRequest) : BaseRepository() {

    private var endpoint: String = ""
    suspend fun getBalances(userName: String = ""): LeaveBalances? {
        // The user name fills the format slot of the balances path template.
        endpoint = String.format(Constants.GET_LEAVE_BALANCES, userName)

        val response = safeApiCall { requestService.get(endpoint) }
        return parseResponse(response?.jsonObject)
    }

    val responseError: CrewMobileServerError? get() = error

    private fun parseResponse(obj: JSONObject?): LeaveBalances? {
        return if (!tryForError(obj) && obj != null) {
            LeaveBalances(obj)
        } else {
            null
        }
    }
}
