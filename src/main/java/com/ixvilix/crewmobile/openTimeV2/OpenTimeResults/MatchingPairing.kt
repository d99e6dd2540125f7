package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * MatchingPairing:
 *
 * Data class mapping ↓
 *          "matchingPairings": [
 *              {
 *                  "durationInMinutes": 7141,
 *                  "nonOperationalCodes": [
 *                      ""
 *                  ],
 *                  "layoverAirports": [ "CHH" ],
 *                  "pairing": {
 *                      SEE Pairing
 *                  },
 *                  "route": [
 *                      "",
 *                      ""
 *                  ]
 *              }
 *          ]
 */
data class MatchingPairing(
    @SerializedName("durationInMinutes")
    val durationInMinutes: Int? = null, // Duration in minutes eg: 7141
    @SerializedName("layoverAirports")
    val layoverAirports: List<String>? = null, // Layover Airports eg: ["CHH"]
    @SerializedName("nonOperationalCodes")
    private val nonOperationalCodes: List<String>? = null, // Non Operational Codes eg: [""]
    @SerializedName("pairing")
    val pairing: Pairing? = null, // Pairing eg: { SEE Pairing }
    @SerializedName("route")
    private val route: List<String>? = null, // Route eg: [""]

    private var multiSelect: Boolean = true,
    var isChecked: Boolean = false,
)
