/*
 * Reports a RosterBuster profile result to the user. A success shows a confirmation snackbar, an
 * error hands its message to the fragment's error handler, and any other result does nothing.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import com.ixvilix.crewmobile.v2.core.data.model.Result
import com.ixvilix.crewmobile.v2.rosterbuster.data.model.RosterBusterUserProfile

class RbConnectedResultHandler(
    private val result: Result<RosterBusterUserProfile>,
    private val fragment: ScheduleNewFragment) {

    suspend operator fun invoke() {
        if (result is Result.Success) {
            fragment.showSnackbar("Authentication succeeded")
        } else if (result is Result.Error) {
            fragment.onRBError(result.errorMessage)
        }
    }
}
