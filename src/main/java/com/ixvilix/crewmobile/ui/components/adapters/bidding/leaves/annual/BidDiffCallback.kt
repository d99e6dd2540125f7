/*
 * Compares an old and a new list of UIBid items for DiffUtil, so RecyclerView updates can be
 * worked out between the adapter's current list and a replacement. The identity check and the
 * content check both go through one private comparison. An item therefore counts as the same only
 * if none of its compared fields changed.
 */
package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual

import androidx.recyclerview.widget.DiffUtil
import com.ixvilix.crewmobile.data.model.bidding.leaves.Bid
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetHeader
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid

class BidDiffCallback(private val mOldList: List<UIBid>, private val mNewList: List<UIBid>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldList.size
    }

    override fun getNewListSize(): Int {
        return mNewList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsEqual(oldItemPosition, newItemPosition)
    }

    /**
     * DiffUtil asks this only after areItemsTheSame returned true for the pair, and because the
     * same check runs here it then always returns true. A changed item therefore shows up as a
     * removal plus an insertion, not as a change.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsEqual(oldItemPosition, newItemPosition)
    }

    private fun areItemsEqual(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldBid = mOldList[oldItemPosition]
        val newBid = mNewList[newItemPosition]

        // A Bid matches on order, days and pointsUsed, and a header only on order. Items of different
        // kinds never match; any other pair of items falls through and counts as equal.
        if (oldBid is Bid && newBid is Bid) {
            if (oldBid.order != newBid.order || oldBid.days != newBid.days || oldBid.pointsUsed != newBid.pointsUsed) {
                return false
            }
        } else if (oldBid is BidSheetHeader && newBid is BidSheetHeader) {
            if (oldBid.order != newBid.order) {
                return false
            }
        } else if (oldBid.javaClass != newBid.javaClass) {
            return false
        }

        return true
    }
}
