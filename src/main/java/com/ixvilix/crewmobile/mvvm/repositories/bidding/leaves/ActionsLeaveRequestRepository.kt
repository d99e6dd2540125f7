/*
 * Sends cancel, accept or reject actions on a leave request as JSON POSTs and returns whether the
 * reply carried no error. Each public method clears the inherited error, records its action, fills
 * the endpoint with the request id and posts a body keyed by that action, so the action must be
 * set before createRequestBody runs; parseResponse clears it afterwards.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves

import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.util.Constants

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.format

import org.json.JSONException
import org.json.JSONObject

class ActionsLeaveRequestRepository(private val requestService: PostRequest)
    : BaseRepository() {

    /**
     * Set by each public call just before the body is built and reset to null once the response is
     * parsed.
     */
    private var action: ActionOnSwap? = null

    /**
     * Posts to the cancel endpoint with the version under cancelTransactionVersion and returns
     * true when tryForError finds no failure.
     */
    suspend fun cancelRequest(transactionVersion: Int, requestId: Int): Boolean {
        error = null
        action = ActionOnSwap.CANCEL
        val endpoint = format(Constants.POST_CANCEL_LEAVE_REQUEST, requestId)
        return parseResponse(
            safeApiCall {
                requestService.post(endpoint, createRequestBody(transactionVersion))
            }?.jsonObject
        )
    }

    suspend fun acceptRequest(transactionVersion: Int, requestId: Int): Boolean {
        error = null
        action = ActionOnSwap.ACCEPT
        val endpoint = format(Constants.POST_ACCEPT_LEAVE_SWAP, requestId)
        return parseResponse(
            safeApiCall {
                requestService.post(endpoint, createRequestBody(transactionVersion))
            }?.jsonObject
        )
    }

    suspend fun rejectRequest(transactionVersion: Int, requestId: Int): Boolean {
        error = null
        action = ActionOnSwap.REJECT
        val endpoint = format(Constants.POST_REJECT_LEAVE_SWAP, requestId)
        return parseResponse(
            safeApiCall {
                requestService.post(endpoint, createRequestBody(transactionVersion))
            }?.jsonObject
        )
    }

    private fun parseResponse(jsonObject: JSONObject?): Boolean {
        // tryForError returns true on failure, so its result is negated; the action is cleared
        // whatever the outcome.
        val isFailed = super.tryForError(jsonObject)
        action = null
        return !isFailed
    }

    // The current action decides which version key goes into the body
    private fun createRequestBody(transactionVersion: Int): RequestBody {
        val jsonObject = JSONObject()
        try {
            // For example, ACCEPT with version 3 yields {"acceptTransactionVersion":3}, while a
            // null action leaves the object empty.
            when (action) {
                ActionOnSwap.CANCEL -> jsonObject.put("cancelTransactionVersion", transactionVersion)
                ActionOnSwap.ACCEPT -> jsonObject.put("acceptTransactionVersion", transactionVersion)
                ActionOnSwap.REJECT -> jsonObject.put("rejectTransactionVersion", transactionVersion)
                else -> {}
            }
        } catch (e: JSONException) {
            // A failed put is only logged, and the request still goes out with whatever the object
            // holds.
            e.printStackTrace()
        }
        val body = jsonObject.toString()
        return body.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Holds the error from the latest action, since each public method clears it before posting.
     */
    fun getResponseError(): CrewMobileServerError? = error

}
