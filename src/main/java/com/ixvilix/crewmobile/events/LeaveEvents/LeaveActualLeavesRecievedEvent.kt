/*
 * Empty class with no supertype beyond Any, carrying no fields whatsoever.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

class LeaveActualLeavesRecievedEvent
