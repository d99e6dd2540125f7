/*
 * Empty class outside the BaseStickyEvent hierarchy, with no fields or behaviour.
 */
package com.ixvilix.crewmobile.events

class BroadcastAcknowledgeClickedEvent
