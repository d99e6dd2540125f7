/*
 * Runs a two-step web authorization keyed on one flag held by the view model. The first resume
 * maps the request to a URI and publishes AwaitingWebAuthorization so the screen can open it. Each
 * later resume on the same instance publishes WebAuthorizationFinished instead.
 * finishWebAuthentication maps the returned URI into a response and publishes Success or Error
 * depending on its authorization code.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.viewmodel

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterAuthorizationRequestToUriMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.UriToRosterBusterAuthorizationResponseMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterAuthorizationState
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationRequest
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RosterBusterAuthorizationViewModel(
    private val uriToRosterBusterAuthorizationResponseMapper: UriToRosterBusterAuthorizationResponseMapper,
    private val rosterBusterAuthorizationRequestToUriMapper: RosterBusterAuthorizationRequestToUriMapper
) : ViewModel() {

    /**
     * No initial value, so observers get nothing until resumeAuthentication or
     * finishWebAuthentication first publishes.
     */
    private var mutableAuthorizationState = MutableLiveData<RosterBusterAuthorizationState>()
    val authorizationState: LiveData<RosterBusterAuthorizationState> = mutableAuthorizationState

    // Set once the web authorization has been launched, so a later resume means the user came back from it
    private var authorizationAlreadyStarted = AtomicBoolean(false)


    /**
     * Example: the first call sets the flag and publishes AwaitingWebAuthorization(uri); the
     * second call skips the mapper and publishes WebAuthorizationFinished.
     */
    fun resumeAuthentication(request: RosterBusterAuthorizationRequest) = viewModelScope.launch {
        if (authorizationAlreadyStarted.get()) {
            mutableAuthorizationState.value = RosterBusterAuthorizationState.WebAuthorizationFinished
        } else {
            authorizationAlreadyStarted.set(true)
            val uri = rosterBusterAuthorizationRequestToUriMapper.map(request)
            mutableAuthorizationState.value = RosterBusterAuthorizationState.AwaitingWebAuthorization(uri)
        }
    }

    fun finishWebAuthentication(request: RosterBusterAuthorizationRequest, responseUri: Uri) {
        val authorizationResponse = extractResponseData(request, responseUri)
        // Both a null and an empty code lead to Error; on Success the raw response URI is passed
        // along with the parsed response.
        if (authorizationResponse.authorizationCode.isNullOrEmpty()) {
            mutableAuthorizationState.value = RosterBusterAuthorizationState.Error
        } else {
            mutableAuthorizationState.value = RosterBusterAuthorizationState.Success(
                authorizationResponse,
                responseUri
            )
        }
    }

    /**
     * The mapper takes its arguments in the opposite order to this helper, URI first.
     */
    private fun extractResponseData(
        authRequest: RosterBusterAuthorizationRequest,
        redirectUri: Uri
    ): RosterBusterAuthorizationResponse =
        uriToRosterBusterAuthorizationResponseMapper.map(redirectUri, authRequest)
}
