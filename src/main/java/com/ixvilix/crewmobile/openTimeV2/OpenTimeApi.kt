/*
 * Declares the Retrofit endpoints for open time: search, review, and submitting pairings to add,
 * swap or drop. All five are suspend POST calls that take the same OpenTimePostData body and
 * return the raw Response, so callers check the status themselves.
 */
package com.ixvilix.crewmobile.openTimeV2

import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.PostResult
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.SearchResult
import com.google.gson.JsonObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

interface OpenTimeApi {
    @Streaming
    @POST("rest/bidding/open-time/crew/search/v2")
    suspend fun postOpenTimeSearch(@Body postData: OpenTimePostData): Response<SearchResult>

    @POST("rest/bidding/open-time/crew/review/v2")
    suspend fun postOpenTimeReview(@Body postData: OpenTimePostData): Response<JsonObject>

    @POST("rest/bidding/open-time/crew/submit/add")
    suspend fun postOpenTimeAddPairings(@Body postData: OpenTimePostData): Response<PostResult>

    @POST("rest/bidding/open-time/crew/submit/swap/v2")
    suspend fun postOpenTimeSwapPairings(@Body postData: OpenTimePostData): Response<PostResult>

    @POST("rest/bidding/open-time/crew/submit/drop/v2")
    suspend fun postOpenTimeDropPairings(@Body postData: OpenTimePostData): Response<PostResult>
}
