/*
 * Passes the tapped pairing's PairingDetails to the implementer.
 */
package com.ixvilix.crewmobile.ui.components.listeners.bidding

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails

interface PairingClickListener {
    fun pairingClicked(pairingDetails: PairingDetails)
}
