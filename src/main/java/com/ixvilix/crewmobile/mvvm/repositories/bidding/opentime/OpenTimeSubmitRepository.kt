/*
 * Drops a pairing on the open-time server. It builds a JSON body from the label, posts it inside
 * the base class's safeApiCall, and turns a non-empty reply into a ReviewOpenTimeCrewResult.
 * Failures return null instead of throwing, and the caller reads responseError afterwards.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OpenTimeSubmitRepository(private val requestService: PostRequest) : BaseRepository() {

    /**
     * Null as the added label selects the single-label form: "A123" becomes
     * {"patternLabels":["A123"]}, while a null or empty label sends {}.
     */
    suspend fun dropPairing(pairing: String?): ReviewOpenTimeCrewResult? {
        val endpoint = Constants.POST_OPEN_TIME_DROP
        val json: HttpJsonResponse? = safeApiCall {
            requestService.post(endpoint, createRequestBody(null, pairing))
        }
        // A null result from safeApiCall, or one without jsonObject, reaches parseResponse as null
        // and yields null.
        return parseResponse(json?.jsonObject)
    }

    // A swap sends both labels; a single add or drop sends only "patternLabels".
    private fun createRequestBody(addedPairing: String?, pairing: String?) : RequestBody {
        val jsonObject = JSONObject()
        try {
            // The swap form needs both labels to be non-null, and empty strings still pass here,
            // unlike in the single-label branch.
            if ((addedPairing != null) && (pairing != null)) {
                val patternLabelsToAdd = JSONArray()
                patternLabelsToAdd.put(addedPairing)
                jsonObject.put("patternLabelsToAdd", patternLabelsToAdd)

                val patternLabelsToDrop  = JSONArray()
                patternLabelsToDrop.put(pairing)
                jsonObject.put("patternLabelsToDrop", patternLabelsToDrop)
            } else {
                if (addedPairing != null && addedPairing.isNotEmpty()) {
                    val patternLabels  = JSONArray()
                    patternLabels.put(addedPairing)
                    jsonObject.put("patternLabels", patternLabels)
                }
                if (pairing != null && pairing.isNotEmpty()) {
                    val patternLabels  = JSONArray()
                    patternLabels.put(pairing)
                    jsonObject.put("patternLabels", patternLabels)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val json = jsonObject.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), json)
    }

    val responseError: CrewMobileServerError? get() = error

    /**
     * A result is returned only when tryForError is false and the object has at least one key, so
     * a null or {} reply gives null.
     */
    private fun parseResponse(jsonObject: JSONObject?) : ReviewOpenTimeCrewResult? =
        if (!tryForError(jsonObject) && jsonObject != null && jsonObject.length() > 0) {
            ReviewOpenTimeCrewResult(jsonObject)
        } else null

}
