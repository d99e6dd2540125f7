/*
 * Memberless BaseStickyEvent subclass, so the type alone distinguishes it.
 */
package com.ixvilix.crewmobile.events

class NoActivityInNext48HoursEvent : BaseStickyEvent()
