/*
 * Declares how OAuth tokens are persisted per staff number: read one back as a Result, store one,
 * or clear the stored data.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.local

import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterOAuthToken

interface RosterBusterDAO {

    suspend fun getOAuthToken(staffNumber: String): Result<RosterBusterOAuthToken>?

    suspend fun storeOAuthToken(token: RosterBusterOAuthToken): Boolean

    suspend fun clearSharedPreferences(staffNumber: String)
}
