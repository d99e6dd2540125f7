/*
 * Callbacks for the four duty swap FAB options, one per option.
 */
package com.ixvilix.crewmobile.ui.components.dutyswapfab

interface FabOptionsClickListener {
    fun onSwapPairingClick()
    fun onDropPairingClick()
    fun onIndividualRequestClick()
    fun onTradeBoardRequestClick()
}
