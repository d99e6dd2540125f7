/*
 * Callbacks that deliver recognized duty-swap schedules for display, as maps from String keys to
 * lists of ActivitySummaryInfo. One overload adds the chat schedule extract, an open-chat flag and
 * the user's own employee number, and another carries a sponsor flag and message ID. The indicator
 * variant also passes a list of pairing ids marked invalid.
 */
package com.ixvilix.crewmobile.ui.components.listeners.bidding

import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.pubnub.DutySwapInChatScheduleExtract
import java.util.ArrayList
import java.util.HashMap

interface DutySwapDataRecognizedListener {
    fun showSchedules(
        schedulesMaps: HashMap<String, ArrayList<ActivitySummaryInfo>>,
        pubNubMessages: DutySwapInChatScheduleExtract,
        fromOpenChat: Boolean,
        channelId: String,
        myEmployeeNumber: String
    )

    fun showSchedules(
        schedulesMaps: HashMap<String,
        ArrayList<ActivitySummaryInfo>>,
        isSponsoredByMyself: Boolean,
        messageID: String,
        channelId: String
    )

    fun showSchedulesForIndicators(
        schedulesMaps: HashMap<String, ArrayList<ActivitySummaryInfo>>,
        isSponsoredByMyself: Boolean,
        messageID: String,
        invalidPairingIdsFromBE: ArrayList<String>
    )
}
