/*
 * Chat screen presenter observing a lifecycle: it reads an incoming intent, fills a Bundle for a
 * fragment, loads channel history by crew code, and sends plain text or custom message objects.
 */
package com.ixvilix.crewmobile.contracts.presenters

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.LifecycleObserver

import com.ixvilix.crewmobile.base.BasePresenter
import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject

import java.util.Date

interface IChatActivityPresenter : BasePresenter, LifecycleObserver {
    fun createChatNameForHeader()
    fun handleInputIntents(intent: Intent?)
    fun populateBundleForFragment(bundle: Bundle): Bundle
    fun grabHistoryFromChannel(crewCode: String?)
    fun removeChannelFromListOfNewChatOrMessages()
    fun sendCustomMessage(pubNubMessageObject: PubNubMessageObject)
    /**
     * Both dates are nullable but the answer is a non-null Boolean, so a missing date is resolved
     * inside the implementation.
     */
    fun validateSwapDates(startDate: Date?, endDate: Date?): Boolean
    fun sendMessage(messageText: String)
}
