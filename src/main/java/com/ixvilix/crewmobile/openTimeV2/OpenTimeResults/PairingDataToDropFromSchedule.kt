/*
 * Holds a pairing's date range, label and id for a schedule drop.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

data class PairingDataToDropFromSchedule(val startDate: Long, val endDate: Long, val patternLabel: String, val pairingId: String)
