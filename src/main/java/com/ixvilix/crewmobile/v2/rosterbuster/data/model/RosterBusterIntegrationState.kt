/*
 * Closed set of states for linking the integration: available, loading, waiting on a web sign-in
 * request, a loaded profile, or an error.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest

sealed class RosterBusterIntegrationState {
    object Available : RosterBusterIntegrationState()
    object Loading : RosterBusterIntegrationState()
    data class AwaitingWebAuthentication(val request: RosterBusterAuthorizationRequest) :
        RosterBusterIntegrationState()

    data class ProfileLoaded(
        val profile: RosterBusterUserProfile,
        val showAuthenticationSucceeded: Boolean
    ) : RosterBusterIntegrationState()

    /**
     * Error always carries a message string; the underlying cause is optional and defaults to
     * null.
     */
    data class Error(val message: String, val throwable: Throwable? = null) :
        RosterBusterIntegrationState()
}
