package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSlot

interface LMMonthClickListener {
    /**
     * A clickable month slot was tapped.
     */
    fun monthClicked(slot: LeaveSlot)
}
