/*
 * Reads the redirect URI that ends the authorization flow into a response object and pairs its
 * query values with the code verifier of the originating request.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.mapper

import android.net.Uri
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse

class UriToRosterBusterAuthorizationResponseMapper {

    fun map(uri: Uri, request: RosterBusterAuthorizationRequest): RosterBusterAuthorizationResponse {

        // getQueryParameter returns null for an absent parameter, so each of these fields may be
        // null.
        val state = uri.getQueryParameter("state")
        val tokenType = uri.getQueryParameter("token_type")
        val accessCode = uri.getQueryParameter("code")
        val accessToken = uri.getQueryParameter("access_token")
        // The verifier does not travel in the URI, so it comes from the request that produced the
        // code challenge; state is copied but not compared with the request here.
        val verifier = request.codeVerifier

        return RosterBusterAuthorizationResponse(
            state = state,
            tokenType = tokenType,
            authorizationCode = accessCode,
            codeVerifier = verifier,
            accessToken = accessToken
        )
    }
}
