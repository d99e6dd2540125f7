/*
 * Gson wrapper for the JSON key "user-profile", which needs SerializedName because a hyphen cannot
 * appear in a Kotlin identifier.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

import com.google.gson.annotations.SerializedName

data class RosterBusterUserProfileResponse(
    @SerializedName("user-profile")
    val userProfile: UserProfileResponse? = null
)
