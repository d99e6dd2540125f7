/*
 * Asks the server to start a leave swap by POSTing the days to assign and de-assign, the crew
 * member, and the target leave's id and version. initiateSwap returns nothing. It clears the base
 * error, sends the body from createRequestBody through safeApiCall, and lets tryForError record
 * any failure, so callers read responseError afterwards to learn the outcome.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InitiateLeaveSwapRepository constructor(
    private val requestService: PostRequest
) : BaseRepository() {
    private var endpoint: String = ""

    suspend fun initiateSwap(assignDays: JSONArray,
                             crewMemberIdFrom: Int,
                             deassignDays: JSONArray,
                             swapLeaveIdTo: Int,
                             swapLeaveVersionTo: Int){
        // Reset first so a failure from an earlier swap is not read as this one's.
        error = null
        endpoint = Constants.POST_INITIATE_LEAVE_SWAP
        val response =
            safeApiCall {
                requestService.post(endpoint, createRequestBody(assignDays, crewMemberIdFrom, deassignDays,
                                    swapLeaveIdTo, swapLeaveVersionTo))
            }
        parseResponse(response?.jsonObject)
    }

    private fun  parseResponse(jsonObject: JSONObject?) {
        // The Boolean from tryForError is dropped, so the outcome survives only in the base error
        // field.
        super.tryForError(jsonObject)
    }

    private fun createRequestBody(assignDays: JSONArray,
                                  crewMemberIdFrom: Int,
                                  deassignDays: JSONArray,
                                  swapLeaveIdTo: Int,
                                  swapLeaveVersionTo: Int): RequestBody {
        // For crewMemberIdFrom 12, swapLeaveIdTo 7 and swapLeaveVersionTo 3, the body holds those
        // three numbers under the same key names, next to the two day arrays.
        var json = JSONObject()
        try {
            json.put("assignDays", assignDays)
            json.put("crewMemberIdFrom", crewMemberIdFrom)
            json.put("deassignDays", deassignDays)
            json.put("swapLeaveIdTo", swapLeaveIdTo)
            json.put("swapLeaveVersionTo", swapLeaveVersionTo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        var jsonString = json.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), jsonString)
    }

    val responseError: CrewMobileServerError? get() = error
}
