/*
 * Retrofit service that issues a GET to a full per-call URL and returns the raw response.
 */
package com.ixvilix.crewmobile.mvvm.network.services

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface GetRequest {
    @GET
    suspend fun get(@Url url: String): Response<HttpJsonResponse>
}
