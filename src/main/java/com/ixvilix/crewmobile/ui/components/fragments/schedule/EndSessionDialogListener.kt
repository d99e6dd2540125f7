/*
 * Confirm handler for the end-session dialog. It closes the dialog and clears the user's stored
 * RosterBuster data on an IO coroutine. It then returns to the main thread to show a snackbar.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.app.Dialog
import android.view.View

import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EndSessionDialogListener(
    private val endSessionDialog: Dialog,
    private val fragment: ScheduleNewFragment): SingleClickListener.OnSingleClickListener {

    override fun onSingleClick(v: View?) {
        endSessionDialog.cancel()
        CoroutineScope(Dispatchers.IO).launch {
              // Both user and staffNumber must be non-null here; the !! operators throw otherwise.
              val staffNumber = fragment.app.user!!.staffNumber!!
              fragment.rosterBusterRepository.clearStoredData(staffNumber)
              // The snackbar touches views, so it is posted back to the main dispatcher once
              // clearing has finished.
              withContext(Dispatchers.Main) {
                  fragment.showSnackbar("RosterBuster account disconneted")
              }
        }
    }
}
