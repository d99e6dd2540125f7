/*
 * Wraps a nullable PubNubMessageObject, so a receiver must handle a null message.
 */
package com.ixvilix.crewmobile.events

import com.ixvilix.crewmobile.data.model.pubnub.PubNubMessageObject

class ChatMessageReceivedEvent(val message: PubNubMessageObject?) : BaseStickyEvent()
