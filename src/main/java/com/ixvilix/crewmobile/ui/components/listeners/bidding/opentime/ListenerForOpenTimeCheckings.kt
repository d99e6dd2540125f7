package com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime

import com.ixvilix.crewmobile.data.model.bidding.otm.ReviewOpenTimeCrewResult
import com.ixvilix.crewmobile.data.model.schedule.Pairing

/**
 * Asks which open time rules a drop or a swap of the pairing would break; null when unknown.
 */
interface ListenerForOpenTimeCheckings {
    fun checkForDropViolations(pairing: Pairing): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>?

    fun checkForSwapViolations(pairing: Pairing): ArrayList<ReviewOpenTimeCrewResult.OpenTimeViolations>?
}
