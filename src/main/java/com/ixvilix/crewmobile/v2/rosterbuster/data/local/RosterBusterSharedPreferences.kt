/*
 * Persists only the refresh token of a RosterBusterOAuthToken in shared preferences, under a key
 * built from the staff number. A write maps the domain token to a RosterBusterRefreshToken and
 * stores its string. A read loads that string and maps it back to a domain token whose access
 * token is empty. Every public call switches to ioDispatcher, and all three build the same key, so
 * changing the key format in one place strands data written by the others.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.local

import com.ixvilix.crewmobile.util.SharedPreferencesUtils
import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterOAuthTokenToRefreshTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.mapper.RosterBusterRefreshTokenToOAuthTokenMapper
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterRefreshToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RosterBusterSharedPreferences(
    private val sharedPreferencesUtils: SharedPreferencesUtils,
    private val rosterBusterOAuthTokenToRefreshTokenMapper: RosterBusterOAuthTokenToRefreshTokenMapper,
    private val rosterBusterRefreshTokenToOAuthTokenMapper: RosterBusterRefreshTokenToOAuthTokenMapper,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : RosterBusterDAO {

    override suspend fun clearSharedPreferences(staffNumber: String) {
        withContext(ioDispatcher) {
            // Removes only this staff number's entry; for example, staff number 1234 clears key
            // 1234_REFRESH_TOKEN_TO_RB, and other staff numbers keep their tokens.
            sharedPreferencesUtils.clearString("${staffNumber}_REFRESH_TOKEN_TO_RB")
        }
    }

    override suspend fun getOAuthToken(staffNumber: String): Result<RosterBusterOAuthToken>? {
        return withContext(ioDispatcher) {
            val refreshToken = getRefreshToken(staffNumber)

            // getRefreshToken turns a missing key into an empty string, so an absent token and a
            // blank stored token both end in Result.Error; this implementation never returns null.
            if (refreshToken.refreshToken.isEmpty())
                return@withContext Result.Error("RefreshToken not stored")
            else {
                val model = mapToDomainModel(refreshToken)
                return@withContext Result.Success(model)
            }
        }
    }

    override suspend fun storeOAuthToken(token: RosterBusterOAuthToken): Boolean {
        return withContext(ioDispatcher) {
            val refreshToken = mapFromDomainModel(token)

            // When the mapped token reports isEmpty, nothing is written and false is returned;
            // otherwise the result of storeRefreshToken is returned.
            if(refreshToken.isEmpty())
                false
            else
                storeRefreshToken(refreshToken)
        }
    }

    private fun getRefreshToken(staffNumber: String): RosterBusterRefreshToken {
        val storedStaffNumber = staffNumber
        val refreshToken = sharedPreferencesUtils.retrieveString("${staffNumber}_REFRESH_TOKEN_TO_RB") ?: ""
        return RosterBusterRefreshToken(
            staffNumber = storedStaffNumber,
            refreshToken = refreshToken
        )
    }

    private fun storeRefreshToken(token: RosterBusterRefreshToken): Boolean {
        sharedPreferencesUtils.store("${token.staffNumber}_REFRESH_TOKEN_TO_RB", token.refreshToken)
        return true
    }

    private fun mapFromDomainModel(token: RosterBusterOAuthToken): RosterBusterRefreshToken {
        return rosterBusterOAuthTokenToRefreshTokenMapper.map(token)
    }

    private fun mapToDomainModel(token: RosterBusterRefreshToken): RosterBusterOAuthToken {
        return rosterBusterRefreshTokenToOAuthTokenMapper.map(token)
    }
}
