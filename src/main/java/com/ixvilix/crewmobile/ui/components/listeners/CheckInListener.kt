package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.server.CrewMobileServerError

/**
 * The interface called back from checkin and websocket states
 */
interface CheckInListener {
    /**
     * SCP request was succesful, the CheckIn is pending
     */
    fun checkInSuccess()

    /**
     * OnTap of Available notification, user wants to checkin
     */
    fun proceedToCheckin()

    /**
     * SCP request failed
     */
    fun checkInFailed(error: CrewMobileServerError)
}
