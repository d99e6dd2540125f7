/*
 * Turns a token endpoint response into a RosterBusterOAuthToken for the given staff number; a null
 * response or missing data leaves both tokens as empty strings.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.mapper

import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthTokenResponse

class RosterBusterOAuthTokenResponseToOAuthTokenMapper {

    fun map(response: RosterBusterOAuthTokenResponse?, staffNumber: String): RosterBusterOAuthToken {
        val accessToken = response?.data?.accessToken ?: ""
        val refreshToken = response?.data?.refreshToken ?: ""

        return RosterBusterOAuthToken(staffNumber, refreshToken, accessToken)
    }
}
