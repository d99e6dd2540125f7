/*
 * Empty BaseStickyEvent subclass, so instances differ only by class, never by data.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.events.BaseStickyEvent

class LeaveReloadLeaveManagerEvent : BaseStickyEvent()
