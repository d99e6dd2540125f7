package com.ixvilix.crewmobile.v2.rosterbuster.data

import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse

/**
 * Stored refresh-token data is keyed by profileId, so clearStoredData, isRefreshTokenStored and
 * storeData must be given the same id.
 */
interface RosterBusterRepository {

    suspend fun clearStoredData(profileId: String)

    suspend fun getAccessTokenUsingCode(
        authCode: String,
        authResponse: RosterBusterAuthorizationResponse
    ): Boolean

    fun getRedirectUri(): String

    fun getClientId(): String

    suspend fun isRefreshTokenStored(profileId: String): Boolean

    suspend fun getUserProfile(accessToken: String): Result<RosterBusterUserProfile>

    suspend fun storeData(profileId: String, refreshToken: String): Boolean
}
