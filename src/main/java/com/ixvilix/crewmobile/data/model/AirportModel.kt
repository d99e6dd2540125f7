package com.ixvilix.crewmobile.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so the private setters do not block parsing. JSON keys
 * match property names except timezone_name.
 */
class AirportModel {

    // ICAO Region Name / IANA Identifier. ie Europe/London
    @SerializedName("timezone_name")
    var timezoneName: String? = null
        private set

    // IATA 3 letter code
    var iata: String? = null
        private set

    // Airport City
    var city: String? = null
        private set

    // Airport Latitude
    var latitude = 0.0
        private set

    // Airport Longitude
    var longitude = 0.0
        private set

    // Airport timezone as a matter of hours instead of UTC
    var timezone = 0.0
        private set


}
