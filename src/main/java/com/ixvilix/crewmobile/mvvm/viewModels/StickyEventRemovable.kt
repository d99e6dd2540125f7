package com.ixvilix.crewmobile.mvvm.viewModels

import com.ixvilix.crewmobile.events.BaseStickyEvent
import org.greenrobot.eventbus.EventBus

/**
 * Provides interface which can be implemented in any class witch handles StickyEvent
 */
interface StickyEventRemovable {

    /**
     * Principle on which operates this function - try to fetch any object of sent [clazz] from
     * [eventBus] sticky events.
     * Removes [StickyEvent] from [EventBus] instance.
     */
    fun <W : BaseStickyEvent> removeStickyEvent(clazz: Class<W>, eventBus: EventBus) {
        // getStickyEvent returns null when no sticky event of this class is held, so the call then
        // does nothing.
        eventBus.getStickyEvent(clazz)?.let {
            eventBus.removeStickyEvent(it)
        }
    }
}
