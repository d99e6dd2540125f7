/*
 * Rebuilds a domain token from a stored refresh token; the access token is always empty because
 * only the refresh token is persisted.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.mapper

import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterRefreshToken

class RosterBusterRefreshTokenToOAuthTokenMapper {

    fun map(token: RosterBusterRefreshToken?): RosterBusterOAuthToken {
        val refreshToken = token?.refreshToken ?: ""
        val staffNumber = token?.staffNumber ?: ""

        return RosterBusterOAuthToken(staffNumber, refreshToken, "")
    }
}
