/*
 * Generic Retrofit POST that sends a caller-built request body to a caller-supplied URL, yielding
 * a call for the JSON response wrapper.
 */
package com.ixvilix.crewmobile.server.services

import com.ixvilix.crewmobile.data.model.HttpJsonResponse

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface RESTPostService {
    @POST
    fun post(@Url postString: String, @Body body: RequestBody): Call<HttpJsonResponse>
}
