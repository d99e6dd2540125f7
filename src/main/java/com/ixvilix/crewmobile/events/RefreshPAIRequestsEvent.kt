/*
 * Memberless BaseStickyEvent subclass with no fields, so any instance is equivalent.
 */
package com.ixvilix.crewmobile.events

class RefreshPAIRequestsEvent : BaseStickyEvent()
