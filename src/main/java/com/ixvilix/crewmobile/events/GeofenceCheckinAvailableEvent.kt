/*
 * Empty BaseStickyEvent subclass whose only information is its own class.
 */
package com.ixvilix.crewmobile.events

class GeofenceCheckinAvailableEvent : BaseStickyEvent()
