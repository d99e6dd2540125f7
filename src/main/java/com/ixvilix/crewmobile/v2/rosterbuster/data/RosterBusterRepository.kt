package com.ixvilix.crewmobile.v2.rosterbuster.data

import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent.RosterBusterAuthorizationResponse

/**
 * Stored refresh-token data is keyed by staffNumber, so clearStoredData, isRefreshTokenStored and
 * storeData must be given the same staff number.
 */
interface RosterBusterRepository {

    suspend fun clearStoredData(staffNumber: String)

    suspend fun getAccessTokenUsingCode(
        staffNumber: String,
        authorizationResponse: RosterBusterAuthorizationResponse
    ): Boolean

    fun getRedirectUri(): String

    fun getClientId(): String

    suspend fun isRefreshTokenStored(staffNumber: String): Boolean

    suspend fun getUserProfile(staffNumber: String): Result<RosterBusterUserProfile>

    suspend fun storeData(staffNumber: String, jsonPayload: String): Boolean
}
