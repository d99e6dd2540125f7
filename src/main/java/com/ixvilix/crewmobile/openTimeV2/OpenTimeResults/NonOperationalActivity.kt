package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * NonOperationalActivity:
 *
 * Data class mapping response ↓
 *          "nonOperationalActivities": [
 *          {
 *          "activityId": null,
 *          "activityTypeCode": "RES",
 *          "endDateTime": "2023-04-10T23:18:00Z",
 *          "endDateTimeLocal": "2023-04-10T23:18:00Z",
 *          "sequenceNumber": 2,
 *          "startDateTime": "2023-04-10T21:16:00Z",
 *          "startDateTimeLocal": "2023-04-10T17:16:00Z",
 *          "type": "N"
 *          }
 *
 */
data class NonOperationalActivity(
    @SerializedName("activityId")
    private val activityId: String? = null,
    @SerializedName("activityTypeCode")
    val activityTypeCode: String? = null, // Activity Type Code eg: RES
    @SerializedName("endAirportCode")
    val endAirportCode: String? = null,
    @SerializedName("endDateTime")
    val endDateTime: String? = null, // End Date Time eg: 2023-04-10T23:18:00Z
    @SerializedName("endDateTimeLocal")
    val endDateTimeLocal: String? = null, // End Date Time Local eg: 2023-04-10T23:18:00Z
    @SerializedName("sequenceNumber")
    val sequenceNumber: Int? = null, // Sequence Number eg: 2
    @SerializedName("startAirportCode")
    val startAirportCode: String? = null,
    @SerializedName("startDateTime")
    val startDateTime: String? = null, // Start Date Time eg: 2023-04-10T21:16:00Z
    @SerializedName("startDateTimeLocal")
    val startDateTimeLocal: String? = null, // Start Date Time Local eg: 2023-04-10T17:16:00Z
    @SerializedName("type")
    val type: String? = null // Type eg: N
)
