package com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime

import com.ixvilix.crewmobile.data.model.schedule.Pairing

/**
 * The open time actions offered on the schedule. Drop and swap carry the pairing when it is known.
 */
interface ListenerForOpenTimeEvents {
    fun onDropClicked(pairing: Pairing? = null)

    fun onAddClicked()

    fun onSwapClicked(pairing: Pairing? = null)
}
