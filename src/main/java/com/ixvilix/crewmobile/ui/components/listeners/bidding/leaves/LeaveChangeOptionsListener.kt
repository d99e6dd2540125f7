package com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves

import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest

/**
 * The two options of the leave change and leave options dialogs. The options dialog has no leave,
 * so it calls both without one.
 */
interface LeaveChangeOptionsListener {
    fun firstOptionClicked(request: LeaveRequest? = null)

    fun secondOptionClicked(request: LeaveRequest? = null)
}
