/*
 * Takes a nullable ActivityBase at construction and keeps it in a private property.
 */
package com.ixvilix.crewmobile.events

import com.ixvilix.crewmobile.data.model.schedule.ActivityBase

class NextActivityFoundEvent(private val nextEvent: ActivityBase?) : BaseStickyEvent()
