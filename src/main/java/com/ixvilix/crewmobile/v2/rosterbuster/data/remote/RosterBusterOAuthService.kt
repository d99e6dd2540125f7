/*
 * Obtains and refreshes tokens against the OAuth host. Each public call builds a request object,
 * sends it and checks the status. A successful response becomes Result.Success only when the
 * mapped token is non-empty; otherwise the call returns Result.Error with the error body text or a
 * fixed message. The staff number is never sent to the server. It is attached to the mapped token
 * locally, taken from the caller on the first request and carried over from the old token on
 * refresh.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.remote

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterOAuthTokenResponseToOAuthTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthTokenResponse
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.rest.RosterBusterTokenRefreshRequest
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.rest.RosterBusterTokenRequest
import okhttp3.ResponseBody

class RosterBusterOAuthService(
    retrofitRequestBuilder: RetrofitRequestBuilder,
    rosterBusterDomainResolver: RosterBusterDomainResolver,
    private val rosterBusterOAuthTokenMapper: RosterBusterOAuthTokenResponseToOAuthTokenMapper
) {

    /**
     * The OAUTH domain is resolved once, at construction, so every call on this instance goes to
     * the same host.
     */
    private val service = retrofitRequestBuilder
        .getRosterBusterRetrofitBuilder(
            rosterBusterDomainResolver.getDomain(RosterBusterDomainResolver.UseCase.OAUTH)
        )
        .create(RosterBusterOAuthApi::class.java)

    suspend fun requestToken(
        staffNumber: String,
        clientId: String,
        authorizationCode: String,
        codeVerifier: String,
        redirectUri: String
    ): Result<RosterBusterOAuthToken> {
        val request = prepareTokenRequest(clientId, authorizationCode, codeVerifier, redirectUri)
        val response = service.requestToken(request)
        // A 2xx status alone does not mean success; an empty mapped token still turns into an
        // error inside mapTokenResponse.
        return if(response.isSuccessful) {
            mapTokenResponse(
                response.body(),
                staffNumber
            )
        } else {
            mapTokenError(response.errorBody())
        }
    }

    /**
     * The refresh token and staff number both come from the previous token; only the client id is
     * supplied fresh.
     */
    suspend fun requestTokenRefresh(
        clientId: String,
        token: RosterBusterOAuthToken
    ): Result<RosterBusterOAuthToken> {
        val request = prepareTokenRefreshRequest(clientId, token.refreshToken)
        val response = service.requestTokenRefresh(request)
        return if(response.isSuccessful) {
            mapTokenResponse(
                response.body(),
                token.staffNumber
            )
        } else {
            mapTokenError(response.errorBody())
        }
    }

    private fun mapTokenResponse(
        response: RosterBusterOAuthTokenResponse?,
        staffNumber: String
    ): Result<RosterBusterOAuthToken> {
        val token = rosterBusterOAuthTokenMapper.map(response, staffNumber)
        // The mapper also receives a null body, so whatever it yields for null decides whether
        // that case reaches this error branch.
        return if(token.isEmpty()) {
            Result.Error("Unable to fetch AccessToken")
        } else {
            Result.Success(token)
        }
    }

    private fun mapTokenError(body: ResponseBody?): Result.Error {
        // string() consumes the error body stream, so it can be read only once; a missing body
        // gives "Request error".
        return Result.Error(body?.string() ?: "Request error")
    }

    /**
     * The client id fills both the consumer_key and client_id fields.
     */
    private fun prepareTokenRequest(
        clientId: String, authorizationCode: String, codeVerifier: String, redirectUri: String
    ) = RosterBusterTokenRequest(
        consumerKey = clientId,
        code = authorizationCode,
        redirectUri = redirectUri,
        codeVerifier = codeVerifier,
        clientId = clientId
    )

    /**
     * A refresh request carries the client id only as consumerKey, unlike the token request, which
     * also repeats it as clientId.
     */
    private fun prepareTokenRefreshRequest(
        clientId: String, refreshToken: String
    ) = RosterBusterTokenRefreshRequest(
        consumerKey = clientId,
        refreshToken = refreshToken
    )
}
