/*
 * Posts an acceptor staff id, plus an optional swap start and end, to a fixed duty-swap endpoint
 * and turns the reply into a DutySwapAcceptorsSchedule. checkAcceptorSchedule builds the JSON
 * body, sends it through the injected PostRequest inside the base class's safeApiCall, then hands
 * the reply JSON to parseResponse. A null result stands for either no reply or an error flagged by
 * tryForError. responseError exposes the base class's error field.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules.DutySwapAcceptorsSchedule
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

class PostCheckAcceptorScheduleRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    /**
     * Overwritten at the start of every call, before the request body is built and sent.
     */
    private var endpoint : String = ""

    suspend fun checkAcceptorSchedule(acceptorStaffId : String?, swapStart : String?, swapEnd : String?) : DutySwapAcceptorsSchedule? {
        endpoint = Constants.POST_DUTY_SWAP_CHECK_ACCEPTOR_SCHEDULE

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

            // org.json's put with a null value removes the key, so a null acceptorStaffId is also
            // left out of the body.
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

    private fun parseResponse(json: JSONObject?) : DutySwapAcceptorsSchedule? {
        // Null is returned both when no JSON came back and when tryForError reports an error;
        // otherwise the whole object goes to the model constructor.
        return if (!super.tryForError(json) && json != null) {
            DutySwapAcceptorsSchedule(json)
        }
        else {
            null
        }
    }

}
