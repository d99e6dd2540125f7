/*
 * Gson model for an open-time review response. It holds the remaining and maximum request counts
 * with their quota unit, plus the pairings to add and to drop. Any field may be null when absent.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

data class ReviewResults(
        @SerializedName("availableRequests")
        val availableRequests: Int? = null,
        @SerializedName("maxRequests")
        val maxRequests: Int? = null,
        @SerializedName("pairingsToAdd")
        val pairingsToAdd: List<PairingsToAddOrDrop>? = null,
        @SerializedName("pairingsToDrop")
        val pairingsToDrop: List<PairingsToAddOrDrop>? = null,
        @SerializedName("quotaUnit")
        val quotaUnit: String? = null
)
