/*
 * Holds the settings screen's state for the RosterBuster integration, keyed by the current user's
 * staff number. The status check looks for a stored refresh token: with none it publishes
 * Available, and with one it fetches the profile and publishes ProfileLoaded or Error. Turning the
 * switch on without a token publishes an authorization request for the screen to launch, and the
 * returned intent goes to onWebAuthenticationResult. Turning it off with a token only shows the
 * disconnect popup. Confirming the popup clears the stored data, and cancelling only hides it.
 */
package com.ixvilix.crewmobile.v2.settings

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.ConfigFileUtils
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterIntegrationState
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FetchUserProfileUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.FinishWebAuthenticationUseCase
import com.ixvilix.crewmobile.v2.rosterbuster.domain.StartWebAuthenticationUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val rosterBusterRepository: RosterBusterRepository,
    private val startWebAuthenticationUseCase: StartWebAuthenticationUseCase,
    private val finishWebAuthenticationUseCase: FinishWebAuthenticationUseCase,
    private val fetchUserProfileUseCase: FetchUserProfileUseCase,
    private val staffNumber: String = CrewMobileApplication.application.user?.staffNumber ?: "",
) : ViewModel() {

    private val mutableIsDisconnectPopupVisible = MutableLiveData(false)
    val isDisconnectPopupVisible: LiveData<Boolean> = mutableIsDisconnectPopupVisible

    /**
     * Starts as Available, so the screen has a state before checkRosterBusterStatus runs.
     */
    private val mutableRosterBusterIntegrationState = MutableLiveData<RosterBusterIntegrationState>(RosterBusterIntegrationState.Available)
    val rosterBusterIntegrationState: LiveData<RosterBusterIntegrationState> = mutableRosterBusterIntegrationState

    /**
     * Reads the config flag alone and does not look at any stored token.
     */
    fun isRosterBusterIntegrationAvailable(): Boolean = ConfigFileUtils.rosterBusterIntegration

    fun checkRosterBusterStatus() = viewModelScope.launch {
        // The popup is hidden and Loading is published before the suspending repository call, so
        // the screen shows progress while the profile is fetched.
        mutableIsDisconnectPopupVisible.value = false
        mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.Loading

        if (rosterBusterRepository.isRefreshTokenStored(staffNumber)) {
            val fetchResult = fetchUserProfileUseCase.invoke(staffNumber)
            if (fetchResult is Result.Success) {
                // The second argument is false here and true in onWebAuthenticationResult, which
                // separates a profile loaded from a stored token from one loaded just after a web
                // login.
                mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.ProfileLoaded(fetchResult.data, false)
            } else if (fetchResult is Result.Error) {
                mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.Error(fetchResult.errorMessage)
            }
        } else {
            mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.Available
        }
    }

    /**
     * Only two of the four cases act: checked with no token starts authorization, and unchecked
     * with a token raises the popup. Checked with a token, or unchecked without one, changes
     * nothing.
     */
    fun onRosterBusterSwitchClicked(isChecked: Boolean) = viewModelScope.launch {
        val isRefreshTokenStored = rosterBusterRepository.isRefreshTokenStored(staffNumber)
        if (isChecked && !isRefreshTokenStored) {
            val authRequest = startWebAuthenticationUseCase.invoke(staffNumber)
            mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.AwaitingWebAuthentication(authRequest)

        } else if (!isChecked && isRefreshTokenStored) {
            // Nothing is cleared yet; stored data is removed only when
            // disableRosterBusterIntegration runs.
            mutableIsDisconnectPopupVisible.value = true
        }
    }

    fun onWebAuthenticationResult(data: Intent) = viewModelScope.launch {
        val authorizationResponse = parseIntentForResponse(data)
        // The response is null when the web login reported failure, and it is passed to the use
        // case as is.
        val fetchResult = finishWebAuthenticationUseCase.invoke(authorizationResponse)
        if (fetchResult is Result.Success) {
            mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.ProfileLoaded(fetchResult.data, true)
        } else if (fetchResult is Result.Error) {
            mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.Error(fetchResult.errorMessage)
        }
    }

    fun disableRosterBusterIntegration() = viewModelScope.launch {
        rosterBusterRepository.clearStoredData(staffNumber)
        // After disconnecting, the published state is Error carrying this message, not Available.
        mutableRosterBusterIntegrationState.value = RosterBusterIntegrationState.Error("RosterBuster account disconnected")
        mutableIsDisconnectPopupVisible.value = false
    }

    fun cancelDisablingRosterBusterIntegration() {
        mutableIsDisconnectPopupVisible.value = false
    }

    // A failed web login is reported through the result URI and yields no response
    private fun parseIntentForResponse(data: Intent): RosterBusterAuthorizationResponse? =
        if (data.data?.encodedQuery?.contains("status=FAIL") == true) {
            // This is a substring test on the raw encoded query, so "a=1&status=FAIL" gives null.
            // A missing URI or query falls through to the extra.
            null
        } else {
            // Gives null when the intent has no "authResponse" extra.
            data.getParcelableExtra("authResponse")
        }
}
