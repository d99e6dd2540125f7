package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSwapSearchResult

interface LeaveSwapSearchCellClickListener {
    /**
     * A leave in the swap search results was tapped.
     */
    fun leaveClicked(leave: LeaveSwapSearchResult)
}
