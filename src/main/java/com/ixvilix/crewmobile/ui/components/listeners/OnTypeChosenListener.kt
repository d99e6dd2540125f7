package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.util.SearchActivityTypes

/**
 * The interface called back whenever a activity type is chosen from drop down menu of activity on the trade board
 * filter search options
 */
interface OnTypeChosenListener {
    /**
     * Receives the chosen type itself, not its position in the drop-down.
     */
    fun onTypeClick(searchActivityTypes: SearchActivityTypes)
}
