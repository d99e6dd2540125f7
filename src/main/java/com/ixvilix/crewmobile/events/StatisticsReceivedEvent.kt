/*
 * Memberless BaseStickyEvent subclass, so its class is the whole message.
 */
package com.ixvilix.crewmobile.events

class StatisticsReceivedEvent : BaseStickyEvent()
