/*
 * Holds what is read from a chat message about a duty swap: optional dates, airports and
 * destinations, an activity subtype, and the places and indicators found.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration

import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import java.util.Date

/**
 * Every field has a default, so an empty instance can be made and filled in later through the var
 * fields and both lists.
 */
data class DetectedSwapData(var startDate: Date? = null,
                       var endDate: Date? = null,
                       private val startAirportCode: String? = null,
                       var startDestination: String? = null,
                       private val endAirportCode: String? = null,
                       var endDestination: String? = null,
                       private val activityType: ActivitySubType = ActivitySubType.NULL,
                       val places: ArrayList<Map<DetectedSwapDataPlaceType, ArrayList<String>>> = arrayListOf(),
                       private val placetype: DetectedSwapDataPlaceType? = null,
                       val indicators: ArrayList<Map<DetectedSwapDataIndicatorType, String>> = arrayListOf())
