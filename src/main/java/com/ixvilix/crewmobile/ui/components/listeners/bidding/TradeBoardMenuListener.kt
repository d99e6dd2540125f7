/*
 * Shows a menu for a given activity type string, or hides it.
 */
package com.ixvilix.crewmobile.ui.components.listeners.bidding

interface TradeBoardMenuListener {
    fun showMenu(activityType: String)
    fun hideMenu()
}
