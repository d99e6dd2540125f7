/*
 * Memberless BaseStickyEvent subclass that carries nothing beyond its type.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.events.BaseStickyEvent

class LeaveRequestsRecievedEvent : BaseStickyEvent()
