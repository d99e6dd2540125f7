/*
 * Holds one pairing parsed from JSON by Gson, with duties, block and credit time in whole minutes,
 * unparsed start and end times, and any violations.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * Base, duties, pairingId and the non-local times are private, so other classes read only the
 * rest; violations is a mutable var list, so it can be changed after parsing.
 */
data class Pairing(
    @SerializedName("baseCode") private val baseCode: String? = null,
    @SerializedName("duties") private val duties: List<Duty>? = null,
    @SerializedName("blockTimeMinutes") val blockTimeMinutes: Int? = null,
    @SerializedName("creditTimeMinutes") val creditTimeMinutes: Int? = null,
    @SerializedName("endDateTime") private val endDateTime: String? = null,
    @SerializedName("endDateTimeLocal") val endDateTimeLocal: String? = null,
    @SerializedName("pairingId") private val pairingId: String? = null,
    @SerializedName("patternLabel") val patternLabel: String? = null,
    @SerializedName("startDateTime") private val startDateTime: String? = null,
    @SerializedName("startDateTimeLocal") val startDateTimeLocal: String? = null,
    @SerializedName("violations") var violations: MutableList<Violation>? = null
)
