package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid

interface BidMenuClickListener {
    /**
     * The menu of one bid was tapped; the adapter passes the bid's row and the size of its list.
     */
    fun bidMenuClicked(item: UIBid, position: Int, bidSheetOriginalPosition: Int)
}
