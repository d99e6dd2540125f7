/*
 * Memberless BaseStickyEvent subclass, so the type itself is the whole payload.
 */
package com.ixvilix.crewmobile.events

class CloseFragmentsRelatedToOpenTimeOnSchedule : BaseStickyEvent()
