/*
 * Bundles a nullable org.json JSONArray with three nullable strings, and none is validated or
 * required.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.events.BaseStickyEvent

import org.json.JSONArray

class SplitDaysSelectedEvent(val deassignDays: JSONArray?, val pointsDaysString: String?, val points: String?, val days: String?) : BaseStickyEvent()
