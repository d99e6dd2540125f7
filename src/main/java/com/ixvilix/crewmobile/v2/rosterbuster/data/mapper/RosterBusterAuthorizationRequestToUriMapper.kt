/*
 * Builds the login URI for a PKCE authorization request. It starts from the LOGIN domain, resolved
 * once at construction, then adds the path segments thirdparty and login and six query parameters
 * taken from the request.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.mapper

import android.net.Uri
import com.ixvilix.crewmobile.v2.core.facade.UriFacade
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest
import com.ixvilix.crewmobile.v2.rosterbuster.data.remote.RosterBusterDomainResolver

class RosterBusterAuthorizationRequestToUriMapper(
    private val uriFacade: UriFacade,
    rosterBusterDomainResolver: RosterBusterDomainResolver
) {
    private val domain = rosterBusterDomainResolver.getDomain(RosterBusterDomainResolver.UseCase.LOGIN)

    fun map(request: RosterBusterAuthorizationRequest): Uri {
        return uriFacade.parse(domain).buildUpon()
            .appendPath("thirdparty")
            .appendPath("login")
            .appendQueryParameter("consumer_key", request.clientId)
            .appendQueryParameter("code_challenge", request.codeChallenge)
            .appendQueryParameter("code_challenge_method", request.codeChallengeMethod)
            .appendQueryParameter("redirect_uri", request.redirectUri)
            .appendQueryParameter("response_type", request.responseType)
            .appendQueryParameter("state", request.state)
            .build()
    }
}
