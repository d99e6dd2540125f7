/*
 * Single confirm-click callback, which OpenTimeConfirmationDialogListener extends with open-time
 * actions.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface ConfirmationDialogListener {
    fun confirmClick()
}
