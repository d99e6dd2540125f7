package com.ixvilix.crewmobile.events

/**
 * Asks for a login with the user name and password that biometrics unlocked. Not a BaseStickyEvent
 * subtype, so it is delivered only to subscribers registered when it is posted.
 */
class PerformLoginWithCredsEvent(val userName: String, val password: String)
