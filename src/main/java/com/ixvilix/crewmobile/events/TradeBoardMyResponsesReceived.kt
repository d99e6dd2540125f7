/*
 * Empty BaseStickyEvent subclass that signals only through its class.
 */
package com.ixvilix.crewmobile.events

class TradeBoardMyResponsesReceived : BaseStickyEvent()
