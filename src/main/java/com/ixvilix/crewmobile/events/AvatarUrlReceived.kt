/*
 * Holds one non-null avatarUrl string, read-only, in a BaseStickyEvent subclass.
 */
package com.ixvilix.crewmobile.events

class AvatarUrlReceived(val avatarUrl: String) : BaseStickyEvent()
