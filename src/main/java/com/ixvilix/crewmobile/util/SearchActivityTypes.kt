/*
 * Translates activity type strings from two sources into one enum and back. mapToEnum reads
 * upper-case codes, and the open-time pair uses camel-case names. Any unmatched string, including
 * a case variant, maps to NONE.
 */
package com.ixvilix.crewmobile.util

enum class SearchActivityTypes {

    Flight,

    Travel,

    Leave,

    Ground,

    Standby,

    OFF,

    Online_Travel,

    NONE;

    companion object {

        /**
         * Matching is exact and case-sensitive: "FLY" gives Flight, while "Flight" or "travel"
         * fall through to NONE.
         */
        fun mapToEnum(it: String): SearchActivityTypes {

            return when (it) {
                "TRAVEL" -> Travel
                "STANDBY" -> Standby
                "FLY" -> Flight
                "OFF" -> OFF
                "LEAVE" -> Leave
                "ONLINE_TRAVEL" -> Online_Travel
                "GROUND" -> Ground

                else -> NONE
            }
        }

        fun mapFromOpenTimeToEnum(it: String): SearchActivityTypes {

            return when (it) {
                "Travel" -> Travel
                "Standby" -> Standby
                "Off" -> OFF
                "Leave" -> Leave
                "OnlineTravel" -> Online_Travel
                "Flight" -> Flight
                "Ground" -> Ground

                else -> NONE
            }
        }

        /**
         * Inverse of mapFromOpenTimeToEnum for every value except NONE, which returns an empty
         * string; for example, Online_Travel gives "OnlineTravel", which maps back to
         * Online_Travel.
         */
        fun mapFromEnumToProperStringForOpenTime(actType: SearchActivityTypes): String {

            var valueToUseForOpenTime = ""

            when (actType) {
                Flight -> valueToUseForOpenTime = "Flight"
                Travel -> valueToUseForOpenTime = "Travel"
                Standby -> valueToUseForOpenTime = "Standby"
                Leave -> valueToUseForOpenTime = "Leave"
                Ground -> valueToUseForOpenTime = "Ground"
                OFF -> valueToUseForOpenTime = "Off"
                Online_Travel -> valueToUseForOpenTime = "OnlineTravel"
                else -> {}
            }

            return valueToUseForOpenTime
        }
    }
}
