/*
 * Memberless BaseStickyEvent subclass, so there is nothing to read beyond its type.
 */
package com.ixvilix.crewmobile.events

class FetchScheduleAfterNotificationEvent : BaseStickyEvent()
