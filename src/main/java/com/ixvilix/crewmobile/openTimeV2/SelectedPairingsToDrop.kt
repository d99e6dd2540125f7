/*
 * Pairs a pattern label with the duties chosen to drop from it.
 */
package com.ixvilix.crewmobile.openTimeV2

import com.google.gson.annotations.SerializedName

/**
 * Elements are typed Any, so no model class binds them.
 */
data class SelectedPairingsToDrop(
    @SerializedName("patternLabel") val patternLabel: String,
    @SerializedName("selectedDuties") val selectedDuties: List<Any>
)
