/*
 * Memberless class outside the BaseStickyEvent hierarchy, so its type alone signals.
 */
package com.ixvilix.crewmobile.events

class PermissionsReceivedEvent
