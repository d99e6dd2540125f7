/*
 * Holds the JSON body sent to every OpenTimeApi call, and Gson writes each field under its
 * @SerializedName key. Every field has a default, so a caller sets only what its request needs.
 * The properties are private, so they are read only through serialization.
 */
package com.ixvilix.crewmobile.openTimeV2

import com.google.gson.annotations.SerializedName

/**
 * Gson's default settings leave null fields out, while empty lists and false are still written.
 */
data class OpenTimePostData(
    @SerializedName("activityType")
    private val activityType: String? = null,

    @SerializedName("datesInUtc")
    private val datesInUtc: Boolean = false,

    @SerializedName("destinationAirport")
    private val destinationAirport: String? = null,

    @SerializedName("end")
    private val end: String? = null,

    @SerializedName("flightNumber")
    private val flightNumber: String? = null,

    @SerializedName("openTimeType")
    private val openTimeType: String? = null,

    @SerializedName("selectedPairingsToAdd")
    private val selectedPairingsToAdd: List<SelectedPairingsToAdd> = listOf(),

    @SerializedName("selectedPairingsToDrop")
    private val selectedPairingsToDrop: List<SelectedPairingsToDrop> = listOf(),

    @SerializedName("selectedPairings")
    private val selectedPairings: List<SelectedPairingsToAdd> = listOf(),

    @SerializedName("start")
    private val start: String? = null
)
