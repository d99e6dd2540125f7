/*
 * Retrofit endpoints for the REST host: a profile fetch and a roster upload. Both take an
 * Authorization header that the caller builds and return the raw Response, so callers check the
 * status themselves.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.remote

import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfileResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RosterBusterApi {
    @GET("v2/thirdparty/user-profile")
    suspend fun getUserProfile(
        @Header("Authorization") authHeader: String
    ): Response<RosterBusterUserProfileResponse>

    /**
     * The fields go out as a form body. A caller that passes only source sends upload type "text"
     * and channel "ANDROID".
     */
    @FormUrlEncoded
    @POST("v2/roster/upload")
    suspend fun postSchedule(
        @Header("Authorization") authHeader: String,
        @Field("source") source: String,
        @Field("upload_type") uploadType: String = "text",
        @Field("channel") channel: String = "ANDROID"
    ): Response<Unit>
}
