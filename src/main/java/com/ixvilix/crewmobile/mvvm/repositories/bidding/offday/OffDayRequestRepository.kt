/*
 * Sends an off-day request as a JSON POST and returns the server's JSON reply unchanged, or null
 * when the call yields nothing or tryForError flags the reply. The inherited error field is reset
 * before each submission, so responseError never shows a value left over from before this call.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.offday

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class OffDayRequestRepository(
    private val requestService: PostRequest
) : BaseRepository() {

    private var endpoint: String = ""

    /**
     * The order matters: clear error, set endpoint, post through safeApiCall, then parse the
     * reply's jsonObject.
     */
    suspend fun submitOffDayRequest(requestBody: JSONObject): JSONObject? {
        error = null
        endpoint = Constants.POST_OFFDAY_REQUEST
        val response: HttpJsonResponse? =
            safeApiCall { requestService.post(endpoint, createRequestBody(requestBody)) }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(obj: JSONObject?): JSONObject? {
        return when {
            // tryForError runs first, so a null reply that it does not flag still comes back as
            // null.
            tryForError(obj) -> null
            else -> obj
        }
    }

    private fun createRequestBody(obj: JSONObject): RequestBody {
        // The caller's object is serialised whole, with no fields added.
        return obj.toString()
            .toRequestBody(
                "application/json"
                    .toMediaTypeOrNull()
            )
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }
}
