/*
 * Reduces a profile response to a staff number and a display name made of the trimmed first and
 * last names.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.mapper

import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfileResponse

class RosterBusterUserProfileMapper {

    fun map(userProfileResponse: RosterBusterUserProfileResponse?, staffNumber: String): RosterBusterUserProfile {
        val firstName = userProfileResponse?.userProfile?.firstName?.trim() ?: ""
        val lastName = userProfileResponse?.userProfile?.lastName?.trim() ?: ""

        // Both names must be non-empty after trimming, so " X " and "Y" give "X Y"; otherwise an
        // all-empty profile is returned, staff number included.
        return if(firstName.isNotEmpty() && lastName.isNotEmpty())
                RosterBusterUserProfile(staffNumber, "$firstName $lastName")
            else
                RosterBusterUserProfile("", "")
    }
}
