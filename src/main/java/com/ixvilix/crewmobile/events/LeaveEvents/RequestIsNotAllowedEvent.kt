/*
 * Empty class outside the BaseStickyEvent hierarchy, so its type is the signal.
 */
package com.ixvilix.crewmobile.events.LeaveEvents

class RequestIsNotAllowedEvent
