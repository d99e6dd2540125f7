/*
 * Kinds of place a word can name; NONE means no match.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration

enum class DetectedSwapDataPlaceType {
    CITY, AIRPORT_NAME, AIRPORT_CODE, REGION, COUNTRY, NONE
}
