/*
 * Models one duty of an open-time result as Gson reads it, grouping check, flying, non-operational
 * and OAT activity lists with the duty's own start and end times and layover airport.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * Every list and field defaults to null rather than empty, so callers must tell an absent key from
 * an empty list before iterating.
 */
data class Duty(
    @SerializedName("checkActivities") val checkActivities: List<CheckActivity>? = null,
    @SerializedName("endDateTime") val endDateTime: String? = null,
    @SerializedName("endDateTimeLocal") val endDateTimeLocal: String? = null,
    @SerializedName("flyingActivities") val flyingActivities: List<FlyingActivity>? = null,
    @SerializedName("layoverAirport") val layoverAirport: String? = null,
    @SerializedName("nonOperationalActivities") val nonOperationalActivities: List<NonOperationalActivity>? = null,
    @SerializedName("oatActivities") val oatActivities: List<OatActivity>? = null,
    @SerializedName("sequenceNumber") val sequenceNumber: Int? = null,
    @SerializedName("startDateTime") val startDateTime: String? = null,
    @SerializedName("startDateTimeLocal") val startDateTimeLocal: String? = null,
    @SerializedName("type") val type: String? = null
)
