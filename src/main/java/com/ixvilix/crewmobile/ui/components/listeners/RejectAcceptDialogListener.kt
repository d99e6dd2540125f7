/*
 * Six argument-free button callbacks for an accept/reject style dialog.
 */
package com.ixvilix.crewmobile.ui.components.listeners

interface RejectAcceptDialogListener {
    fun acceptClick()
    fun rejectClick()
    fun rejectAllClick()
    fun cancelClick()
    fun dismissClick()
    fun removeClick()
}
