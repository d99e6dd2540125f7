/*
 * Memberless BaseStickyEvent subclass that signals by its type, with no payload fields.
 */
package com.ixvilix.crewmobile.events

class DutySwapRequestsReceived : BaseStickyEvent()
