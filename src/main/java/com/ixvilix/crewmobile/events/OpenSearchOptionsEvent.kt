/*
 * Empty BaseStickyEvent subclass that holds no data, only its class identity.
 */
package com.ixvilix.crewmobile.events

class OpenSearchOptionsEvent : BaseStickyEvent()
