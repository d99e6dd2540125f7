/*
 * Builds a lookup from lowercase city names, and shorter forms of them, to the lowercase airport
 * codes serving each city, mutating a map the caller owns. addCityToCities resolves the code to an
 * airport through AirportsParser, then files the code under the full city name and, for names with
 * spaces or hyphens, under their initials, each word and the joined name. A code is never listed
 * twice under one key.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration.models

import com.ixvilix.crewmobile.data.parsers.AirportsParser
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import java.util.Locale

class PlacesUtils {

    companion object {
        fun addCityToCities(airportCode: String, airportCodesByCity: HashMap<String, ArrayList<String>>) {
            // Any exception, including the !! on an unresolved airport, is printed and swallowed,
            // so it does not propagate to the caller.
            try {
                val airport =
                    AirportsParser.getAppropriateAirport(airportCode, CrewMobileApplication.context)!!
                val cityName = airport.city?.toLowerCase(Locale.getDefault())

                // An airport without a city adds nothing.
                if (cityName != null) {
                    addCityToCitiesMap(cityName, airportCode, airportCodesByCity)
                    addAlternativeCityNames(cityName, airportCode, airportCodesByCity)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * For "new york" this adds "ny", "new", "york" and "newyork". Empty words produced by
         * consecutive separators are skipped.
         */
        private fun addAlternativeCityNames(cityName: String, airportCode: String, airportCodesByCity: HashMap<String, ArrayList<String>>) {
            // Check if the city name contains any spaces or hyphens
            val regex = "\\s|-".toRegex()
            val contains = regex.containsMatchIn(cityName)
            // For "winston-salem" this yields "ws", then the words "winston" and "salem", then the
            // joined "winstonsalem".
            if (contains) {
                // Split the city name into words
                val cityNameWords = cityName.split(regex).filter { it.isNotEmpty() }
                // The first letters of all words form an alternative city name
                var alternativeCityName = ""
                for (word in cityNameWords) {
                    alternativeCityName += word[0]
                }

                // Skipped only when the name is made of separators alone and the split left no
                // words.
                if (alternativeCityName.isNotEmpty()) {
                    addCityToCitiesMap(alternativeCityName, airportCode, airportCodesByCity)
                    for (i in cityNameWords.indices) {
                        addCityToCitiesMap(cityNameWords[i], airportCode, airportCodesByCity)
                    }
                }

                // Add the city name without the spaces and hyphens
                val cityNameWithoutSpacesAndHyphens = cityName.replace(regex,"")
                addCityToCitiesMap(cityNameWithoutSpacesAndHyphens, airportCode, airportCodesByCity)
            }
        }

        private fun addCityToCitiesMap(cityName: String, airportCode: String, airportCodesByCity: HashMap<String, ArrayList<String>>) {
            // The key is stored as given while codes are lowercased, so callers pass lowercase
            // names.
            if (!airportCodesByCity.containsKey(cityName)) {
                val airportCodes = ArrayList<String>()
                airportCodes.add(airportCode.toLowerCase(Locale.getDefault()))
                airportCodesByCity[cityName] = airportCodes
            } else {
                val airportCodes = airportCodesByCity[cityName]!!
                // The list is changed in place, so an airport seen again is ignored rather than
                // appended.
                if (!airportCodes.contains(airportCode.toLowerCase(Locale.getDefault()))) {
                    airportCodes.add(airportCode.toLowerCase(Locale.getDefault()))
                    airportCodesByCity[cityName] = airportCodes
                }
            }
        }
    }
}
