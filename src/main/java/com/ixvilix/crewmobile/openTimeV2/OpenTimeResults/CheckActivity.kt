/*
 * Holds one check activity from the open-time results, filled by Gson through the serialized
 * names; every field is nullable with a null default, so a key missing from the JSON leaves its
 * field null.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * Times arrive as plain strings in two forms, plain and local, and are not parsed here.
 */
data class CheckActivity(
    @SerializedName("airportCode") val airportCode: String? = null,
    @SerializedName("endDateTime") val endDateTime: String? = null,
    @SerializedName("endDateTimeLocal") val endDateTimeLocal: String? = null,
    @SerializedName("sequenceNumber") val sequenceNumber: Int? = null,
    @SerializedName("startDateTime") val startDateTime: String? = null,
    @SerializedName("startDateTimeLocal") val startDateTimeLocal: String? = null,
    @SerializedName("type") val type: String? = null
)
