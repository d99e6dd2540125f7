/*
 * Callbacks for a failed request's retry and alternative choices, plus a default dialog close that
 * only calls hide().
 */
package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog

interface FailedRequestListener {
    fun tryAgain()
    fun tryOtherOption()

    fun <T : BiddingProgressDialog> closeDialog(dialog: T) {
        dialog.hide()
    }
}
