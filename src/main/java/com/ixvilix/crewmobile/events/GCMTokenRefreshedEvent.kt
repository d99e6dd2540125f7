/*
 * Carries a token string that may be null, and construction accepts null freely.
 */
package com.ixvilix.crewmobile.events

class GCMTokenRefreshedEvent(val token: String?) : BaseStickyEvent()
