/*
 * Carries one non-null fingerprintError string and does not extend BaseStickyEvent.
 */
package com.ixvilix.crewmobile.events

class ShowFingerPrintErrorEvent(val fingerprintError: String)
