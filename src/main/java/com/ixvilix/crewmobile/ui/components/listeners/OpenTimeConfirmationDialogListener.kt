/*
 * Adds open-time cancel and confirm callbacks on top of the plain confirmClick contract.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface OpenTimeConfirmationDialogListener: ConfirmationDialogListener {
    fun cancelOTBtnClick()
    fun confirmOTClick()
}
