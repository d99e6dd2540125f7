/*
 * Retrofit service that posts to a per-call URL, with or without an OkHttp body, and returns the
 * raw response so callers can see its status.
 */
package com.ixvilix.crewmobile.mvvm.network.services

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface PostRequest {
    @POST
    suspend fun post(@Url url: String): Response<HttpJsonResponse>

    @POST
    suspend fun post(@Url url: String, @Body body: RequestBody): Response<HttpJsonResponse>
}
