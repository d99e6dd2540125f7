/*
 * Classifies single chat words by looking them up in the schedule's lookup maps, which are read
 * once when the dictionary is built. Place checks yield airport codes or cities, and indicator
 * checks yield flight numbers or equipment types. getAirportFromCity and getFlightNumber turn a
 * recognised word into its airport codes or full flight-number key. A missing schedule or map
 * makes every lookup return its empty or NONE result.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration

import com.ixvilix.crewmobile.dutyswapchatintegration.models.ScheduleRelatedMaps
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import java.util.Locale

class KeywordsDictionary() {

    private var scheduleRelatedMaps: ScheduleRelatedMaps? = null

    init {
        // Only the reference is kept, so a schedule set on the application later is not seen by
        // this instance.
        this.scheduleRelatedMaps = CrewMobileApplication.application.schedule?.scheduleRelatedMap
    }

    fun detectPlace(word: String): DetectedSwapDataPlaceType {

        val detectedDataPlaceType: DetectedSwapDataPlaceType
        // The word is lowercased, so only lowercase map keys can match; start-airport keys are
        // checked first, then end-airport keys, then city keys.
        val controlMapEquality = scheduleRelatedMaps?.activitiesByAirportStartCode?.keys?.contains(word.lowercase(Locale.getDefault())) == true
        if (controlMapEquality) {
            detectedDataPlaceType = DetectedSwapDataPlaceType.AIRPORT_CODE
        } else {
            val secondControlMapEquality = scheduleRelatedMaps?.activitiesByEndAirportCode?.keys?.contains(word.lowercase(Locale.getDefault())) == true
            if (secondControlMapEquality) {
                detectedDataPlaceType = DetectedSwapDataPlaceType.AIRPORT_CODE
            } else {
                val thirdControlMapEquality = scheduleRelatedMaps?.airportCodesByCity?.keys?.contains(word.lowercase(Locale.getDefault())) == true
                detectedDataPlaceType = if (thirdControlMapEquality) {
                    DetectedSwapDataPlaceType.CITY
                } else {
                    DetectedSwapDataPlaceType.NONE
                }
            }
        }
        return detectedDataPlaceType

    }

    fun detectFlightNumber(word: String): DetectedSwapDataIndicatorType {

        val controlMapKeys = scheduleRelatedMaps?.activitiesByFlightNumber?.keys
        for (key in controlMapKeys.orEmpty()) {
            // Words of one or two characters never count. The escaped word may sit anywhere in the
            // key, so "123" matches a key "AB1234".
            if (word.length > 2) {
                val regex = Regex(".*" + Regex.escape(word) + ".*")
                val isWordFound = regex.matches(key)
                if (isWordFound) {
                    return DetectedSwapDataIndicatorType.FLIGHT_NUMBER
                }
            }
        }
        return DetectedSwapDataIndicatorType.NONE

    }

    fun detectEquipmentType(word: String): DetectedSwapDataIndicatorType {

        var detectedDataIndicatorType: DetectedSwapDataIndicatorType
        // Exact, case-sensitive key match, unlike detectPlace.
        val controlMapEquality = scheduleRelatedMaps?.activitiesByEquipmentTypeCode?.keys?.contains(word) == true
        if (controlMapEquality) {
            detectedDataIndicatorType = DetectedSwapDataIndicatorType.EQUIPMENT_TYPE
        } else {
            detectedDataIndicatorType = DetectedSwapDataIndicatorType.NONE
        }

        return detectedDataIndicatorType

    }

    fun getAirportFromCity(word: String): ArrayList<String>{

        val controlMap = scheduleRelatedMaps?.airportCodesByCity

        controlMap?.let {

            // The word is used as given, not lowercased, and a city that is not in the map yields
            // an empty list.
            controlMap.get(word).let {
                return it ?: arrayListOf()
            } ?: kotlin.run {
                return arrayListOf()
            }

        } ?: kotlin.run {
            return arrayListOf()
        }
    }

    fun clearWordFromArtifacts(word: String): String {

        // Removes the listed symbols, then every character-plus-whitespace pair, then a single
        // trailing period, then outer whitespace.
        return word
                .replace(Regex("[\$&+,:;=?@#|'<>^*()%!]"), "")
                .replace(Regex(".\\s"), "")
                .replace(Regex("[.]$"), "")
                .trim()

    }

    fun getFlightNumber(word: String): String{

        val controlMapKeys = scheduleRelatedMaps?.activitiesByFlightNumber?.keys
        for (key in controlMapKeys.orEmpty()) {

            // Same substring match as detectFlightNumber but with no length limit, so an empty
            // word matches the first key; the first match in key-set order is returned, or an
            // empty string if none.
            val regex = Regex(".*" + Regex.escape(word) + ".*")
            val isWordFound = regex.matches(key)
            if (isWordFound) {
                return key
            }

        }
        return ""
    }

}
