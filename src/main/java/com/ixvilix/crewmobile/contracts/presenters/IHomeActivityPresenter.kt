/*
 * Home screen presenter covering chat popups and new-message refresh, event bus and batch-update
 * registration, batch scheduling, geofence and push permission handling; it declares onStart
 * itself.
 */
package com.ixvilix.crewmobile.contracts.presenters

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent

interface IHomeActivityPresenter : BasePresenter {
    /**
     * chatEvent is never null; its message may be.
     */
    fun handleChatPopupCLick(chatEvent: ChatMessageReceivedEvent)
    /**
     * Registration calls come in pairs: registerEventBus with unregisterEventBus, and
     * registerForBatchUpdate with deregisterForBatchDataUpdate.
     */
    fun registerEventBus()
    fun unregisterEventBus()
    fun deregisterForBatchDataUpdate()
    fun refreshNewMessagesInChat()
    fun goToNotificationIfCriticalPresent()
    fun scheduleBatchService()
    fun onStart()
    fun registerForBatchUpdate()
    fun refreshChannelsInPubNub()
    fun checkGeofenceCouldBeProceed()
    fun onPushPermissionsGranted()
}
