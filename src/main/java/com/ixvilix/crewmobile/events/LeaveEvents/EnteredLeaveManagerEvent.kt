/*
 * Memberless BaseStickyEvent subclass, so its type is the entire payload.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.events.BaseStickyEvent

class EnteredLeaveManagerEvent : BaseStickyEvent()
