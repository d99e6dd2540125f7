package com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid

/**
 * Payload for onBindViewHolder carrying the old and new item. Both items can only be set inside
 * this class, and reading one before it is set throws UninitializedPropertyAccessException.
 */
class Change {
    lateinit var oldItem: UIBid
        private set
    lateinit var newItem: UIBid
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
