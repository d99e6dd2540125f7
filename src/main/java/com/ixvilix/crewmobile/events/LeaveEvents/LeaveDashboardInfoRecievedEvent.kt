/*
 * pushEventType defaults to null, so the no-argument constructor yields an instance without a
 * PushEventType.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.events.BaseStickyEvent

class LeaveDashboardInfoRecievedEvent(val pushEventType: PushEventType? = null) : BaseStickyEvent()
