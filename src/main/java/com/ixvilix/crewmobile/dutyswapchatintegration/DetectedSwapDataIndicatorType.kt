/*
 * Kinds of non-place clue a word can be; NONE means no match.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration

enum class DetectedSwapDataIndicatorType {
    EQUIPMENT_TYPE, TAIL_NUMBER, FLEET, FLIGHT_NUMBER, NONE
}
