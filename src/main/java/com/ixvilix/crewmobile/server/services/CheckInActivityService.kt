/*
 * Declares a Retrofit POST to a caller-given URL that sends the activity id and start airport code
 * as encoded query parameters, with no body.
 */
package com.ixvilix.crewmobile.server.services

import com.ixvilix.crewmobile.data.model.HttpJsonResponse

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface CheckInActivityService {
    @POST
    fun checkInActivity(
        @Url postString: String,
        @Query("activityId") id: String,
        @Query("startAirportCode") startAirportCode: String
    ): Call<HttpJsonResponse>
}
