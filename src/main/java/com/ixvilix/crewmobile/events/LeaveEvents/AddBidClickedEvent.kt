/*
 * Carries one read-only Int position and has no supertype other than Any.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

class AddBidClickedEvent(val position: Int)
