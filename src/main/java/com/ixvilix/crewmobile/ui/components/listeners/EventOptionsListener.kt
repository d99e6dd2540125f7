/*
 * Two-way contract for couple and split bidding options: the view posts each selected flag and
 * reads back the current settings objects, either of which may be null.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.BidWithCoupleSettings
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberSplitSettings

interface EventOptionsListener {
    fun postCoupleSettings(isCoupleSelected: Boolean)
    fun postSplitSettings(isSplitSelected: Boolean)
    fun getCoupleSettings(): BidWithCoupleSettings?
    fun getSplitSettings(): CrewMemberSplitSettings?
}
