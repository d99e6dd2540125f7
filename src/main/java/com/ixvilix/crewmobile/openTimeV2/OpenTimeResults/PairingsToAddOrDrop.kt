/*
 * Holds a pairing parsed from JSON by Gson, like Pairing but without block or credit minutes, and
 * with every property public.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * Violations is a read-only list, but because it is a var, the whole list can be swapped out.
 */
data class PairingsToAddOrDrop(
    @SerializedName("baseCode") val baseCode: String? = null,
    @SerializedName("duties") val duties: List<Duty>? = null,
    @SerializedName("endDateTime") val endDateTime: String? = null,
    @SerializedName("endDateTimeLocal") val endDateTimeLocal: String? = null,
    @SerializedName("pairingId") val pairingId: String? = null,
    @SerializedName("patternLabel") val patternLabel: String? = null,
    @SerializedName("startDateTime") val startDateTime: String? = null,
    @SerializedName("startDateTimeLocal") val startDateTimeLocal: String? = null,
    @SerializedName("violations") var violations: List<Violation>? = null
)
