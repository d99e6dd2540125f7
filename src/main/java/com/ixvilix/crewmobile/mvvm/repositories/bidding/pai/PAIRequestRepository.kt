/*
 * Submits a pairing-in-advance request by POSTing one JSON object built from the pairing details,
 * the configuration and the search criteria, and returns the status string from the reply.
 * createRequestBody serialises the two model objects with Gson and nests them under their own keys
 * beside the pattern label and change reason code. parseResponse reads back only the status field.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.pai

import com.ixvilix.crewmobile.data.deserializer.CustomDateTypeAdapter
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.SearchCriteria
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.BaseRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.Constants
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class PAIRequestRepository(private val requestService: PostRequest)
    : BaseRepository() {

    var endpoint: String = ""

    suspend fun postPAIRequest(pairingDetails: PairingDetails,
                               paiConfig: PAIConfig,
                               searchCriteria: SearchCriteria): String? {

        // The endpoint is a mutable field that stays empty until the first post and is assigned
        // again on every call.
        endpoint = Constants.POST_PAI_REQUEST
        val response = safeApiCall {
                requestService.post(endpoint,
                                    createRequestBody(pairingDetails, paiConfig, searchCriteria)
                                   )
                   }
        return parseResponse(response?.jsonObject)
    }

    private fun parseResponse(response: JSONObject?): String? {
        if (!tryForError(response) && response != null) {
            // getString throws JSONException when status is absent, and that exception is not
            // caught here, so a reply without status ends the call with the exception rather than
            // null.
            return response.getString("status")
        }
        return null
    }

    private fun createRequestBody(pairingDetails: PairingDetails,
                                  paiConfig: PAIConfig,
                                  searchCriteria: SearchCriteria): RequestBody {
        val jsonObject = JSONObject()
        try {
            // A Gson with CustomDateTypeAdapter registered for Date is built on every call, so
            // Date fields in both models are written through that adapter instead of Gson's
            // default handling.
            val builderForPairingRequestDatesCouldntDeserializedByDefaultUse = GsonBuilder()
            builderForPairingRequestDatesCouldntDeserializedByDefaultUse.registerTypeAdapter(Date::class.java,
                                                                                             CustomDateTypeAdapter())
            val gson = builderForPairingRequestDatesCouldntDeserializedByDefaultUse.create()
            val searchCriteriaObj = JSONObject(gson.toJson(searchCriteria))
            val pairingDetailsObj = JSONObject(gson.toJson(pairingDetails))
            jsonObject.put("patternLabel", pairingDetails.patternLabel)
            jsonObject.put("changeReasonCode", paiConfig.changeReasonCode)
            jsonObject.put("pairingDetails", pairingDetailsObj)
            jsonObject.put("searchCriteria", searchCriteriaObj)
        }
        catch (e: JSONException) {
            e.printStackTrace()
        }
        val body = jsonObject.toString()
        return RequestBody.create("application/json".toMediaTypeOrNull(), body)
    }

    val responseError: CrewMobileServerError? get() {
        return error
    }
}
