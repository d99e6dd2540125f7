package com.ixvilix.crewmobile.v2.rosterbuster.domain

import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile

/**
 *  A UseCase for fetching RosterBuster User Profile for the user.
 */
class FetchUserProfileUseCase(
    private val rosterBusterRepository: RosterBusterRepository
) {

    /**
     *  Execute the use case for fetching the RosterBuster User Profile.
     *
     *  @param staffNumber The staff number for the user.
     */
    suspend operator fun invoke(
        staffNumber: String
    ): Result<RosterBusterUserProfile> {
        // Without a stored refresh token for this staff number, an error is returned and no
        // profile request is made.
        return if(!rosterBusterRepository.isRefreshTokenStored(staffNumber)) {
            Result.Error("Authentication error")
        } else {
            rosterBusterRepository.getUserProfile(staffNumber)
        }
    }
}
