/*
 * Holds one calendar day with its leave points, availability level and flag, and whether it is
 * unpublished.
 */
package com.ixvilix.crewmobile.leavecrewaccesscalendar.models

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day

class DayLeaveExtraInfo(val points: Int?, val day: Day, val availabilityLevel: String,
                        val available: Boolean, val isUnpublished: Boolean)
