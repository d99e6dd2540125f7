/*
 * Request item naming a pattern label and its chosen duties; OpenTimePostData uses it for both
 * selectedPairingsToAdd and selectedPairings.
 */
package com.ixvilix.crewmobile.openTimeV2

import com.google.gson.annotations.SerializedName

data class SelectedPairingsToAdd(
    @SerializedName("patternLabel")
    private val patternLabel: String,

    @SerializedName("selectedDuties")
    private val selectedDuties: List<Any>
)
