/*
 * Manages RosterBuster OAuth tokens and the user profile for a staff member, and sends payloads to
 * the RosterBuster service with a valid access token. storeData and getUserProfile both go through
 * getAccessToken. It reuses the in-memory token when that token matches the staff member.
 * Otherwise it reads the stored token through the DAO and asks the OAuth service to refresh it,
 * then persists and caches the new token. getAccessTokenUsingCode must succeed first. Until then,
 * token-dependent calls return false or an error. Both caches are MutableLiveData written with
 * postValue, so a posted value may not be readable through value straight away.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data

import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.core.facade.BuildConfigFacade
import com.ixvilix.crewmobile.v2.rosterbuster.data.local.RosterBusterDAO
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse
import com.ixvilix.crewmobile.v2.rosterbuster.data.remote.RosterBusterOAuthService
import com.ixvilix.crewmobile.v2.rosterbuster.data.remote.RosterBusterService

class RosterBusterRepositoryImpl(
    private val rosterBusterService: RosterBusterService,
    private val rosterBusterOAuthService: RosterBusterOAuthService,
    private val rosterBusterDAO: RosterBusterDAO,
    private val buildConfigFacade: BuildConfigFacade
) : RosterBusterRepository {

    /**
     * Holds the profile in memory. It is tied to a user only through the profile's own
     * staffNumber, and clearStoredData resets it.
     */
    private val cachedUserProfile: MutableLiveData<RosterBusterUserProfile?> = MutableLiveData()
    private val cachedAccessToken: MutableLiveData<RosterBusterOAuthToken?> = MutableLiveData()

    /**
     * Returns false when no access token can be obtained; otherwise it returns whatever sendData
     * reports.
     */
    override suspend fun storeData(staffNumber: String, jsonPayload: String): Boolean {
        return when (val result = getAccessToken(staffNumber)) {
            is Result.Error -> false
            is Result.Success -> {
                rosterBusterService.sendData(result.data, jsonPayload)
            }
        }
    }

    override suspend fun getAccessTokenUsingCode(
        staffNumber: String,
        authorizationResponse: RosterBusterAuthorizationResponse
    ): Boolean {
        // A missing code or verifier is sent as an empty string instead of stopping the request.
        val authorizationCode = authorizationResponse.authorizationCode ?: ""
        val codeVerifier = authorizationResponse.codeVerifier ?: ""
        val clientId = getClientId()
        val redirectUri = getRedirectUri()

        return when (val result = rosterBusterOAuthService.requestToken(
            staffNumber, clientId, authorizationCode, codeVerifier, redirectUri
        )) {
            is Result.Error -> {
                false
            }
            is Result.Success -> {
                // Returns true only when the DAO persisted the token; the in-memory cache is
                // updated only in that case.
                val success = storeFetchedToken(result.data)
                if (!success) return false else return true
            }
        }
    }

    /**
     * Any Success from the DAO counts as stored, without inspecting the token's content.
     */
    override suspend fun isRefreshTokenStored(staffNumber: String): Boolean {
        return rosterBusterDAO.getOAuthToken(staffNumber) is Result.Success
    }

    override suspend fun getUserProfile(staffNumber: String): Result<RosterBusterUserProfile> {
        val cachedProfile = cachedUserProfile.value
        // A cached profile for a different staff number is ignored, so switching users forces a
        // remote fetch.
        if (cachedProfile != null && cachedProfile.staffNumber == staffNumber)
            return Result.Success(cachedProfile)

        return getUserProfileFromRemote(staffNumber)
    }

    override suspend fun clearStoredData(staffNumber: String) {
        // Clears both memory caches, asynchronously through postValue, and then the persisted data
        // for this staff number.
        cachedUserProfile.postValue(null)
        cachedAccessToken.postValue(null)
        rosterBusterDAO.clearSharedPreferences(staffNumber)
    }

    /**
     * Every flavor other than "prod" gets the dev client id.
     */
    override fun getClientId(): String {
        return when (buildConfigFacade.flavor) {
            "prod" -> "YOUR_PROD_CLIENT_ID"
            else -> "YOUR_DEV_CLIENT_ID"
        }
    }

    override fun getRedirectUri() = "crewmobile://"

    private suspend fun getAccessToken(staffNumber: String): Result<RosterBusterOAuthToken> {
        val cachedAccessToken = cachedAccessToken.value
        // Validity here means non-null, a non-empty access token string and a matching staff
        // number; no expiry is checked.
        if (isAccessTokenValid(staffNumber, cachedAccessToken))
            // The assertion holds because isAccessTokenValid returns false for null.
            return Result.Success(cachedAccessToken!!)

        return getAccessTokenUsingRefreshToken(staffNumber)
    }

    private suspend fun getAccessTokenUsingRefreshToken(staffNumber: String): Result<RosterBusterOAuthToken> {
        // A DAO error is replaced with a fixed message, so the original error text is not passed
        // on.
        return when (val refreshTokenResult = getRefreshToken(staffNumber)) {
            is Result.Error -> Result.Error(errorMessage = "Authentication error - no refresh token stored yet")
            is Result.Success -> getRefreshTokenFromRemote(refreshTokenResult.data)
        }
    }

    private suspend fun getRefreshTokenFromRemote(refreshToken: RosterBusterOAuthToken): Result<RosterBusterOAuthToken> {
        val clientId = getClientId()
        val result = rosterBusterOAuthService.requestTokenRefresh(clientId, refreshToken)

        // Errors from the refresh request are returned unchanged.
        if (result is Result.Error) return result

        // The cast holds because every Error has already returned above.
        val didStoreCorrectly = storeFetchedToken((result as Result.Success).data)

        // A refreshed token that cannot be persisted is reported as an error even though the
        // service returned it.
        if (!didStoreCorrectly) return Result.Error("Authentication error - not able to store refresh token")

        return result
    }

    /**
     * Returns the DAO's persistence result and posts the token to the cache only on success.
     */
    private suspend fun storeFetchedToken(token: RosterBusterOAuthToken): Boolean {
        return rosterBusterDAO.storeOAuthToken(token).also { success ->
            if (success) cachedAccessToken.postValue(token)
        }
    }

    private suspend fun getUserProfileFromRemote(staffNumber: String): Result<RosterBusterUserProfile> {
        return when (val result = getAccessToken(staffNumber)) {
            is Result.Success -> {
                val accessToken = result.data
                // Only a successful profile is cached; a service error is returned to the caller
                // as it is.
                rosterBusterService.getUserProfile(accessToken).also { result ->
                    if (result is Result.Success) {
                        cachedUserProfile.postValue(result.data)
                    }
                }
            }
            is Result.Error -> Result.Error(errorMessage = "RosterBuster authentication not finished yet")
        }
    }

    private suspend fun getRefreshToken(staffNumber: String): Result<RosterBusterOAuthToken> {
        return rosterBusterDAO.getOAuthToken(staffNumber)!!
    }

    private fun isAccessTokenValid(
        staffNumber: String,
        accessToken: RosterBusterOAuthToken?
    ): Boolean {
        if (accessToken == null) return false
        // For example, a cached token object whose accessToken is "" fails here, so getAccessToken
        // falls back to a refresh.
        if (accessToken.accessToken.isEmpty()) return false
        if (accessToken.staffNumber != staffNumber) return false
        return true
    }


}
