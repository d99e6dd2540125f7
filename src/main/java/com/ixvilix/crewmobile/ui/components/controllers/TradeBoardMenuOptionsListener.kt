/*
 * Receives pause/resume, reject-all and delete taps from the trade board menu.
 */
package com.ixvilix.crewmobile.ui.components.controllers

interface TradeBoardMenuOptionsListener {
    fun pauseResumeClicked(status: String)
    fun rejectAllClicked()
    fun deleteClicked()
}
