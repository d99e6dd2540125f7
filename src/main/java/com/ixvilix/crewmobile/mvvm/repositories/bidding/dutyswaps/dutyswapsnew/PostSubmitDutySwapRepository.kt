/*
 * Submits a new duty swap by posting an acceptor staff id, plus an optional swap start and end, to
 * a fixed endpoint. submitDutySwap builds the body and sends it through safeApiCall on the
 * injected PostRequest. parseResponse then returns the reply JSON untouched unless the reply is
 * null or tryForError flags it. responseError exposes the base class's error field.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class PostSubmitDutySwapRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    private var endpoint : String = ""

    suspend fun submitDutySwap(acceptorStaffId: String?, swapStart: String?, swapEnd: String?) : JSONObject? {
        endpoint = Constants.POST_DUTY_SWAP_SUBMIT

        val responseJSON =  safeApiCall {
            requestService.post( endpoint, createRequestBody(acceptorStaffId, swapStart, swapEnd))
        }?.jsonObject

        return parseResponse(responseJSON)
    }

    private fun createRequestBody(acceptorStaffId: String?, swapStart: String?, swapEnd: String?): RequestBody {
        val requestObject = JSONObject()
        try {
            /*Not all calls require a Start Date or an end Date*/
            swapStart?.let {
                requestObject.put("swapStart", it)
            }
            swapEnd?.let {
                requestObject.put("swapEnd", it)
            }

            requestObject.put("acceptorStaffId", acceptorStaffId)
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

    /**
     * No model is built here, so callers receive the raw reply object and must read its fields
     * themselves.
     */
    private fun parseResponse(json: JSONObject?) : JSONObject? {
        return if (!super.tryForError(json) && json != null) {
            json
        }
        else {
            null
        }
    }
}
