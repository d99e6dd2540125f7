/*
 * Summary row for one bid sheet in the UIBid list, with its counts and two mutable display flags.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid

data class BidSheetHeader(
        val id: Int?,
        val version: Int,
        val order: Int,
        val bidsCount: Int,
        val maxBids: Int
): UIBid {
    override var isEditable: Boolean = false
    var isLast: Boolean = false
}
