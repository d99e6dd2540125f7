/*
 * Staff number with its refresh token only; isEmpty is true when either string is empty.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

data class RosterBusterRefreshToken(
    val staffNumber: String,
    val refreshToken: String,
) {
    fun isNotEmpty() = staffNumber.isNotEmpty() && refreshToken.isNotEmpty()

    fun isEmpty() = !isNotEmpty()
}
