/*
 * Empty BaseStickyEvent subclass that carries no data, only its class identity.
 */
package com.ixvilix.crewmobile.events

class DutySwapsRequestObjectUpdatedEvent : BaseStickyEvent()
