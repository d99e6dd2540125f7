/*
 * Holds one activity parsed from JSON by Gson, each property read from the key in its
 * SerializedName annotation, with start and end times kept as unparsed plain and local strings.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its property null, and equipmentTypeCode is private, so other
 * classes cannot read it.
 */
data class OatActivity(
    @SerializedName("activityTypeCode") val activityTypeCode: String? = null,
    @SerializedName("endAirportCode") val endAirportCode: String? = null,
    @SerializedName("endDateTime") val endDateTime: String? = null,
    @SerializedName("endDateTimeLocal") val endDateTimeLocal: String? = null,
    @SerializedName("equipmentTypeCode") private val equipmentTypeCode: String? = null,
    @SerializedName("sequenceNumber") val sequenceNumber: Int? = null,
    @SerializedName("startAirportCode") val startAirportCode: String? = null,
    @SerializedName("startDateTime") val startDateTime: String? = null,
    @SerializedName("startDateTimeLocal") val startDateTimeLocal: String? = null
)
