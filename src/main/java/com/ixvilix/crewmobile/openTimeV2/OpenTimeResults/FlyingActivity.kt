package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * FlyingActivity:
 *
 * Data class mapping response ↓
 *      "flyingActivities": [
 *        {
 *              "actingRank": null,
 *              "activityTypeCode": "FLT",
 *              "airlineCode": "CM",
 *              "arrivalAirportCode": "SAL",
 *              "departureAirportCode": "MIA",
 *              "equipmentTypeCode": "B737",
 *              "flightDate": "2023-04-09",
 *              "flightNumber": "0209",
 *              "flightOperationalSuffix": null,
 *              "sequenceNumber": 1,
 *              "status": "",
 *              "type": "F",
 *              "startDateTime": "2023-04-09T21:16:00Z",
 *              "endDateTime": "2023-04-09T23:18:00Z",
 *              "startDateTimeLocal": "2023-04-09T17:16:00Z",
 *              "endDateTimeLocal": "2023-04-09T23:18:00Z",
 *              "flightLegId": 3204904,
 *              "legSequenceNumber": 44
 *        }
 */
data class FlyingActivity(
    @SerializedName("actingRank")
    private val actingRank: String? = null,
    @SerializedName("activityTypeCode")
    val activityTypeCode: String? = null, // Activity Type Code eg: FLT - Flight
    @SerializedName("airlineCode")
    val airlineCode: String? = null, // Airline Code eg: CM
    @SerializedName("arrivalAirportCode")
    val arrivalAirportCode: String? = null, // Arrival Airport Code eg: SAL
    @SerializedName("departureAirportCode")
    val departureAirportCode: String? = null, // Departure Airport Code eg: MIA
    @SerializedName("endDateTime")
    val endDateTime: String? = null, // End Date Time eg: 2023-04-09T23:18:00Z
    @SerializedName("endDateTimeLocal")
    val endDateTimeLocal: String? = null, // End Date Time Local eg: 2023-04-09T23:18:00Z
    @SerializedName("equipmentTypeCode")
    val equipmentTypeCode: String? = null, // Equipment Type Code eg: B737
    @SerializedName("flightDate")
    private val flightDate: String? = null,
    @SerializedName("flightLegId")
    private val flightLegId: Int? = null,
    @SerializedName("flightNumber")
    val flightNumber: String? = null, // Flight Number eg: 0209
    @SerializedName("flightOperationalSuffix")
    val flightOperationalSuffix: String? = null, // eg: A
    @SerializedName("legSequenceNumber")
    val legSequenceNumber: Int? = null, // Leg Sequence Number eg: 44
    @SerializedName("sequenceNumber")
    val sequenceNumber: Int? = null, // Sequence Number eg: 1
    @SerializedName("startDateTime")
    val startDateTime: String? = null, // Start Date Time eg: 2023-04-09T21:16:00Z
    @SerializedName("startDateTimeLocal")
    val startDateTimeLocal: String? = null, // Start Date Time Local eg: 2023-04-09T17:16:00Z
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("type")
    val type: String? = null, // Type eg: F
)
