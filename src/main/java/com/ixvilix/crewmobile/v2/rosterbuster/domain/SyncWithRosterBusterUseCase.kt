package com.ixvilix.crewmobile.v2.rosterbuster.domain

import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SyncWithRosterBusterUseCase(
    private val rosterBusterRepository: RosterBusterRepository,
){
    /**
     * coroutineScope returns only after both launched calls finish; an exception in either cancels
     * the other and is rethrown to the caller.
     */
    suspend operator fun invoke(
        staffNumber: String,
        dataToUpload: String,
    ) = coroutineScope{
        val isUserAuthorized = rosterBusterRepository.isRefreshTokenStored(staffNumber)

        // Only sync once the user has a stored refresh token; profile fetch and upload run concurrently.
        if(isUserAuthorized){
            // The deferred results are never awaited; only completion matters here.
            async{
                // TODO:  make safe call.
                rosterBusterRepository.getUserProfile(staffNumber)
            }

            // Add logic to prevent multiple concurrent threads of store data.

            async {
                // TODO:  make safe call.
                rosterBusterRepository.storeData(
                    staffNumber = staffNumber,
                    jsonPayload = dataToUpload
                )
            }
        }
    }
}
