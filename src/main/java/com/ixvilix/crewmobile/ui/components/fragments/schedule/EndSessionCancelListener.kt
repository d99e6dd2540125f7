/*
 * Click handler that only cancels the dialog it was given and leaves any stored account data
 * untouched.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.app.Dialog
import android.view.View

import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener

class EndSessionCancelListener(private val endSessionDialog: Dialog): SingleClickListener.OnSingleClickListener {

    override fun onSingleClick(v: View?) {
        endSessionDialog.cancel()
    }
}
