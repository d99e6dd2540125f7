/*
 * Single-method callback that receives a back-button press from its owner.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface BackButtonOnOpenedKeyboardListener {
    fun backButtonPressed()
}
