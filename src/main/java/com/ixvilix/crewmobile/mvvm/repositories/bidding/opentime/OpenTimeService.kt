/*
 * Wraps each open-time call of the injected API in a suspend function that returns the response
 * body when the response reports success and null otherwise. Every method passes the same
 * OpenTimePostData straight through and keeps no state, so callers cannot tell a failed status
 * from a successful reply with no body.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime

import com.ixvilix.crewmobile.openTimeV2.OpenTimeApi
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.PostResult
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.SearchResult
import com.google.gson.JsonObject

class OpenTimeService(private val requestService : OpenTimeApi) {

    /**
     * Search results come back typed. On an unsuccessful status the error body is never read.
     */
    suspend fun getSearchResult(data: OpenTimePostData) : SearchResult? {
        val response = requestService.postOpenTimeSearch(data)
        return if (response.isSuccessful) {
            response.body()
        } else null
    }

    /**
     * Review returns raw JSON rather than a typed result, so parsing is left to the caller.
     */
    suspend fun getReviewForPairing(data: OpenTimePostData) : JsonObject? {
        val response = requestService.postOpenTimeReview(data)
        return if (response.isSuccessful) response.body() else null
    }

    suspend fun addSelectedPairings(data : OpenTimePostData) : PostResult? {
        val response = requestService.postOpenTimeAddPairings(data)
        return if (response.isSuccessful) response.body() else null
    }

    suspend fun swapSelectedPairings(data : OpenTimePostData) : PostResult? {
        val response = requestService.postOpenTimeSwapPairings(data)
        return if (response.isSuccessful) response.body() else null
    }

    suspend fun dropSelectedPairings(data : OpenTimePostData) : PostResult? {
        val response = requestService.postOpenTimeDropPairings(data)
        return if (response.isSuccessful) response.body() else null
    }

}
