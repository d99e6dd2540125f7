/*
 * Empty BaseStickyEvent subclass with no state, so its identity lies in its type.
 */
package com.ixvilix.crewmobile.events

class SwapInitiatedEvent : BaseStickyEvent()
