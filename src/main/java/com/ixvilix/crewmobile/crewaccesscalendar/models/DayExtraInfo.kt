/*
 * Holds a day's extra details: info text, activity type, and pairing identifier lists for the day
 * and its neighbours.
 */
package com.ixvilix.crewmobile.crewaccesscalendar.models

/**
 * Only the two day counts can change after construction; the neighbouring activity types default
 * to null and the unpublished flag to false.
 */
data class DayExtraInfo(
    val info: String?,
    var daysInPairingPriorToDay: Int,
    var daysInPairingAfterDay: Int,
    val activityType: String?,
    val day: Day,
    val pairingId: ArrayList<String>,
    val prevPairingId: ArrayList<String>,
    val nextPairingId: ArrayList<String>,
    val prevActType : String? = null,
    val nextActType : String? = null,
    val isUnpublished: Boolean = false
)
