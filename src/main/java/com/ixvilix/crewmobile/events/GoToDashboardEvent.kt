/*
 * Memberless BaseStickyEvent subclass with no fields, so instances are interchangeable.
 */
package com.ixvilix.crewmobile.events

class GoToDashboardEvent : BaseStickyEvent()
