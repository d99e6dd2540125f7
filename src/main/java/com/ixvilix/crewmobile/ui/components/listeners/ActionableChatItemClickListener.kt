/*
 * Callback contract through which a chat item reports a tapped shared schedule and asks whether
 * two nullable swap dates are valid.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject
import java.util.Date

interface ActionableChatItemClickListener {
    fun scheduleSharedClicked(messageObject: PubNubMessageObject)
    fun validateSwapDates(date1: Date?, date2: Date?): Boolean
}
