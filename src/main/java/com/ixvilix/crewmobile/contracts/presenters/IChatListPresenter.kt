/*
 * Chat list presenter observing a lifecycle; getPubNubUtils may return null, and
 * refreshChannelsListAfterReceivingMessage accepts that nullable value directly.
 */
package com.ixvilix.crewmobile.contracts.presenters

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.util.PubNubUtils

interface IChatListPresenter : BasePresenter, LifecycleObserver {
    fun subscribeToChannelsList()
    fun getPubNubUtils(): PubNubUtils?
    fun refreshChannelsListAfterReceivingMessage(pubNubUtils: PubNubUtils?)
    fun setChatEnabledForView()
}
