package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

/**
 * Hears bid sheet moves and removals so they can be stored; the UI side is
 * BidSheetUIOrganizingListener.
 */
interface BidSheetOrganizingListener {
    fun bidSheetMoved(fromPosition: Int, newPosition: Int, manualMove: Boolean)

    fun bidSheetRemoved(droppedBidSheetId: Int)
}
