package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid

/**
 * Hears bid sheet moves and removals so the list on screen can be rearranged.
 */
interface BidSheetUIOrganizingListener {
    fun bidSheetMoved(bidSheetItem: UIBid, oldPosition: Int, moveUp: Boolean)

    fun bidSheetRemoved(bidSheetItem: UIBid, positionToStartRemoving: Int, bidSheetWasLast: Boolean)
}
