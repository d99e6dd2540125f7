/*
 * Calls the REST host with a bearer header built from the OAuth token's access token. sendData
 * uploads roster text and reduces the outcome to a success flag. getUserProfile maps the body into
 * a profile tagged with the token's staff number and wraps it in a Result.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.remote

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterUserProfileMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import okhttp3.ResponseBody

class RosterBusterService(
    retrofitRequestBuilder: RetrofitRequestBuilder,
    rosterBusterDomainResolver: RosterBusterDomainResolver,
    private val rosterBusterUserProfileMapper: RosterBusterUserProfileMapper
) {

    private val service = retrofitRequestBuilder
        .getRosterBusterRetrofitBuilder(
            rosterBusterDomainResolver.getDomain(RosterBusterDomainResolver.UseCase.REST)
        )
        .create(RosterBusterApi::class.java)

    suspend fun sendData(rosterBusterOAuthToken: RosterBusterOAuthToken, data: String): Boolean {
        // Only the source is passed, so upload_type and channel take the interface defaults, and
        // any error body is dropped.
        val result = service.postSchedule("Bearer ${rosterBusterOAuthToken.accessToken}", data)
        return result.isSuccessful
    }

    suspend fun getUserProfile(token: RosterBusterOAuthToken): Result<RosterBusterUserProfile> {
        val response = service.getUserProfile("Bearer ${token.accessToken}")
        return if(response.isSuccessful) {
            val userProfile = rosterBusterUserProfileMapper.map(
                response.body(), token.staffNumber
            )
            // An empty mapped profile on a 2xx response yields the same message that
            // mapServerError uses when a failed request has no error body.
            if(userProfile.isEmpty()) {
                Result.Error("Unable to fetch UserProfile")
            } else {
                Result.Success(userProfile)
            }
        } else {
            mapServerError(response.errorBody())
        }
    }

    private fun mapServerError(body: ResponseBody?): Result.Error {
        // string() consumes the body stream, so the error text can be read only once.
        return Result.Error(body?.string() ?: "Unable to fetch UserProfile")
    }
}
