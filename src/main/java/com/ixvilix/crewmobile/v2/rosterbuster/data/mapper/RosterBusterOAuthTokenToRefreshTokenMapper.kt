/*
 * Extracts the staff number and refresh token from a domain token for persistence and drops the
 * access token; a null token yields two empty strings.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.mapper

import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterRefreshToken

class RosterBusterOAuthTokenToRefreshTokenMapper {

    fun map(token: RosterBusterOAuthToken?): RosterBusterRefreshToken {
        val refreshToken = token?.refreshToken ?: ""
        val staffNumber = token?.staffNumber ?: ""

        return RosterBusterRefreshToken(staffNumber, refreshToken)
    }
}
