/*
 * OAuth host endpoints that trade an authorization code or a refresh token for a token, returning
 * the raw Response for the caller to inspect.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.remote

import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthTokenResponse
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.rest.RosterBusterTokenRefreshRequest
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.rest.RosterBusterTokenRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RosterBusterOAuthApi {
    @POST("rb/v1/thirdparty/token")
    suspend fun requestToken(
        @Body request: RosterBusterTokenRequest
    ): Response<RosterBusterOAuthTokenResponse>

    /**
     * Returns the same response type as requestToken, so both flows can share one mapper.
     */
    @POST("rb/v1/thirdparty/refresh")
    suspend fun requestTokenRefresh(
        @Body request: RosterBusterTokenRefreshRequest
    ): Response<RosterBusterOAuthTokenResponse>}
