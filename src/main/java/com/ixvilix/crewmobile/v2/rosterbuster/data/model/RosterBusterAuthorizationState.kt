/*
 * Closed set of steps in a web authorization flow: a URI to open, the browser step finishing, a
 * parsed response together with the URI it came from, or failure.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

import android.net.Uri
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse

sealed class RosterBusterAuthorizationState {
    data class AwaitingWebAuthorization(val uri: Uri) : RosterBusterAuthorizationState()
    object WebAuthorizationFinished : RosterBusterAuthorizationState()
    data class Success(
        val response: RosterBusterAuthorizationResponse,
        val responseUri: Uri
    ) : RosterBusterAuthorizationState()

    object Error : RosterBusterAuthorizationState()
}
