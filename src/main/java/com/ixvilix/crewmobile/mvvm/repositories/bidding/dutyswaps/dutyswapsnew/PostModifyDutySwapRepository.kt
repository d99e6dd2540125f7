/*
 * Sends a cancel, accept or reject request for one duty swap and turns the reply into a
 * DutySwapTradeID. modifyDutySwap picks an endpoint template by action and formats the trade id
 * into it. It then posts a body holding only the swap version through safeApiCall and passes the
 * reply to parseResponse. Every outcome other than a parsed model comes back as null, and
 * responseError exposes the base class's error field.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeID
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DutySwapUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class PostModifyDutySwapRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    private var endpoint : String = ""

    suspend fun modifyDutySwap(dutySwapTradeID : String?, dutySwapVersion : Int, action: DutySwapUtils.Action?) : DutySwapTradeID? {

        // Each action has its own template, and Locale.US keeps the formatted path independent of
        // the device locale. A null action hits the else branch, which returns null before
        // endpoint changes or any request is made.
        endpoint =  when (action) {
            DutySwapUtils.Action.Cancel -> {
                String.format(Locale.US, Constants.POST_DUTY_SWAP_CANCEL, dutySwapTradeID)
            }
            DutySwapUtils.Action.Accept -> {
                String.format(Locale.US, Constants.POST_DUTY_SWAP_ACCEPT, dutySwapTradeID)
            }
            DutySwapUtils.Action.Reject -> {
                String.format(Locale.US, Constants.POST_DUTY_SWAP_REJECT, dutySwapTradeID)
            }
            else -> return null
        }

        val responseJSON =  safeApiCall {
            requestService.post( endpoint, createRequestBody(dutySwapVersion))
        }?.jsonObject

        return parseResponse(responseJSON)
    }

    private fun createRequestBody(dutySwapVersion : Int): RequestBody {
        val requestObject = JSONObject()
        try {
            // The version is the only field in the body; the action and trade id travel in the URL
            // instead.
            requestObject.put("dutySwapVersion", dutySwapVersion)
        }
        catch (e : JSONException) {
            e.printStackTrace()
        }
        val requestJson = requestObject.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), requestJson)
    }

    val responseError: CrewMobileServerError? get() {
        return super.error
    }

    private fun parseResponse(json: JSONObject?) : DutySwapTradeID? {
        // Null is returned when no JSON arrived or tryForError flags the reply; otherwise the
        // object is parsed with the flag set to true.
        return if (!super.tryForError(json) && json != null) {
            DutySwapTradeID(json, true)
        }
        else {
            null
        }
    }

}
