/*
 * Generic Retrofit GET to a caller-supplied URL, yielding a call for the JSON response wrapper.
 */
package com.ixvilix.crewmobile.server.services

import com.ixvilix.crewmobile.data.model.HttpJsonResponse

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface RESTGetService {
    @GET
    operator fun get(@Url postString: String): Call<HttpJsonResponse>
}
