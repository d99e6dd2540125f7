package com.ixvilix.crewmobile.v2.rosterbuster.domain

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.LocalStorage
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 *  Finish RosterBuster Web Authentication - Exchanging the given authorization code in the given response for an
 *  access token and refresh token, then fetching the user's profile information from RosterBuster.
 *
 *  Also, upload the user's current schedule to RosterBuster.
 *
 */
class FinishWebAuthenticationUseCase(
    private val rosterBusterRepository: RosterBusterRepository,
    private val localStorage: LocalStorage,
    private val staffNumber: String = CrewMobileApplication.application.user?.staffNumber ?: "",
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     *  Finish rosterbuster web authentication, with the given [response] which contains the authorization code.
     *
     *  @param response RosterBuster Authentication specific intent data set.
     */
    suspend operator fun invoke(
        response: RosterBusterAuthorizationResponse?
    ): Result<RosterBusterUserProfile> {
        // A missing response, or a null or empty authorization code, fails here, so no token
        // exchange is attempted.
        return if(response == null || response.authorizationCode.isNullOrEmpty()) {
            Result.Error("Authentication error")
        } else {
            exchangeAuthorizationCode(response)
        }
    }

    /**
     *  Exchange the authorization code provided from the [response] for a new authorization (access token) and
     *  refresh token. If successful also get the current user's profile information from RosterBuster.
     */
    private suspend fun exchangeAuthorizationCode(
        response: RosterBusterAuthorizationResponse
    ): Result<RosterBusterUserProfile> {
        // staffNumber was read once when this object was built, so the tokens and profile belong
        // to the user current at that time.
        val auth = rosterBusterRepository.getAccessTokenUsingCode(staffNumber, response)
        return if(auth) {
            getUserProfile()
        } else {
            Result.Error("Authentication error")
        }
    }

    /**
     *  Fetch the RosterBuster User Profile for the current user.
     */
    private suspend fun getUserProfile(): Result<RosterBusterUserProfile> {
        val result = rosterBusterRepository.getUserProfile(staffNumber)
        /**
         *  Only upload schedule if have a valid user profile.
         */
        if(result is Result.Success) uploadScheduleToRb()
        // Returned without waiting for the schedule upload, which cannot change this result.
        return result
    }

    /**
     *  Upload the user's current schedule to RosterBuster.
     *
     *  Done asynchronously in the background.
     */
    private fun uploadScheduleToRb() {

        // This scope is not tied to the caller, so the upload goes on after the caller returns or
        // is cancelled.
        CoroutineScope(ioDispatcher).launch {
            // Get the current schedule from local storage
            val currentSchedule = localStorage.retrieveString("${staffNumber}currentSchedule")

            // Store the current schedule through the repository (if available).
            if(currentSchedule != null) {
                // The key is the staff number followed by currentSchedule; with nothing stored, no
                // upload happens.
                rosterBusterRepository.storeData(staffNumber, currentSchedule)
            }
        }
    }
}
