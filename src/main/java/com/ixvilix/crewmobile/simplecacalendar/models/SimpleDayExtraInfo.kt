/*
 * Pairs a calendar day with a flag saying whether it is available.
 */
package com.ixvilix.crewmobile.simplecacalendar.models

import com.ixvilix.crewmobile.crewaccesscalendar.models.Day

class SimpleDayExtraInfo(val day: Day, val available: Boolean)
