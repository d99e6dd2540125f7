package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid

/**
 * Payload for onBindViewHolder carrying the old and new item. Both items are given when it is
 * created and can only be changed inside this class.
 */
class Change(oldItem: UIBid, newItem: UIBid) {
    var oldItem: UIBid = oldItem
        private set
    var newItem: UIBid = newItem
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Change) return false

        if (oldItem != other.oldItem) return false
        if (newItem != other.newItem) return false

        return true
    }

    override fun hashCode(): Int {
        var result = oldItem.hashCode()
        result = 31 * result + newItem.hashCode()
        return result
    }

    override fun toString(): String {
        return "Change(oldItem=$oldItem, newItem=$newItem)"
    }
}
