/*
 * Carries a nullable Int position, and nothing here checks or restricts its value.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

class LeaveSlotsReceivedEvent(val position: Int?)
