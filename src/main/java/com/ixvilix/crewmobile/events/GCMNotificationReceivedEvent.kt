/*
 * Carries one non-null PushEventType, fixed at construction, in a BaseStickyEvent subclass.
 */
package com.ixvilix.crewmobile.events

import com.ixvilix.crewmobile.data.model.PushEventType

class GCMNotificationReceivedEvent(val type: PushEventType) : BaseStickyEvent()
