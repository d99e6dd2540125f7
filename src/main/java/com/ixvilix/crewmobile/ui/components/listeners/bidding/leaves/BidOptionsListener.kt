package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid

/**
 * The options chosen in a bid's menu dialog, each with the bid and its row in the list.
 */
interface BidOptionsListener {
    fun moveUp(item: UIBid, position: Int)

    fun moveDown(item: UIBid, position: Int)

    fun deleteBid(item: UIBid, position: Int)
}
