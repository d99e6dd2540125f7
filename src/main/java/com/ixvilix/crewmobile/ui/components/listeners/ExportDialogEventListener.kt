/*
 * Receives an export dialog's chosen format, its pairing and swap inclusion strings and its two
 * subscribe flags, and handles dismissing the given ExportScheduleDialog.
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.ui.components.dialogs.ExportScheduleDialog

interface ExportDialogEventListener {
    fun sendClickEvent(
        format: String,
        includePairings: String,
        includeSwaps: String,
        isExportSubscribe: Boolean,
        isPairingSubscribe: Boolean
    )

    fun dismissExportDialog(dialog: ExportScheduleDialog)
}
