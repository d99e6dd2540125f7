/*
 * Declares a Retrofit POST whose URL, Content-Type header and raw body all come from the caller,
 * returning a call for the JSON response wrapper.
 */
package com.ixvilix.crewmobile.server.services

import com.ixvilix.crewmobile.data.model.HttpJsonResponse

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AuthService {
    @POST
    fun getAuthResponse(
        @Url postSuffix: String,
        @Header("Content-Type") contentType: String,
        @Body body: RequestBody
    ): Call<HttpJsonResponse>
}
