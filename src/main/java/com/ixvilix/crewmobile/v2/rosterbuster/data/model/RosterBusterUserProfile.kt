/*
 * Minimal profile of staff number and full name; isEmpty is true when either string is empty.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

data class RosterBusterUserProfile(
    val staffNumber: String,
    val fullName: String,
) {
    fun isNotEmpty() = staffNumber.isNotEmpty() && fullName.isNotEmpty()

    fun isEmpty() = !isNotEmpty()
}
