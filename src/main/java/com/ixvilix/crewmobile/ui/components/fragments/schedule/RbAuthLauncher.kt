/*
 * Starts the given intent through the fragment's startForResult launcher each time it is invoked.
 */
package com.ixvilix.crewmobile.ui.components.fragments.schedule

import android.content.Intent

class RbAuthLauncher (
    private val fragment: ScheduleNewFragment,
    private val intent: Intent
) {
    suspend operator fun invoke() {
        fragment.startForResult.launch(intent)
    }
}
