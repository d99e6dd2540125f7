package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

/**
 * The actions offered on a leave or leave request row.
 */
interface LeaveActionsClickListener {
    fun menuLeaveRequestClicked(request: LeaveRequest)

    fun changeLeaveClicked(request: LeaveRequest)
}
