/*
 * Staff number plus access and refresh tokens; isEmpty is true as soon as any one of the three
 * strings is empty.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

data class RosterBusterOAuthToken(
    val staffNumber: String,
    val refreshToken: String,
    val accessToken: String,
) {
    fun isNotEmpty() =
        refreshToken.isNotEmpty() && accessToken.isNotEmpty() && staffNumber.isNotEmpty()

    fun isEmpty() = !isNotEmpty()
}
