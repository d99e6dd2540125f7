/*
 * Memberless BaseStickyEvent subclass, so its class name is all it conveys.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

import com.ixvilix.crewmobile.events.BaseStickyEvent

class TrigToFetchAdHocStartDates : BaseStickyEvent()
