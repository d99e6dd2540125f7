/*
 * Empty class that does not extend BaseStickyEvent and carries nothing at all.
 */
package com.ixvilix.crewmobile.events

class ConnectivityAppearsEvent
