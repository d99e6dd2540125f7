/*
 * Snapshots a CircularProgressButton's progress and enabled flag, and checkState re-applies
 * whichever current value differs from that snapshot, with progress checked first.
 */
package com.ixvilix.crewmobile.ui.components.circleprogressbutton

class StateManager(progressButton: CircularProgressButton) {
    private val isEnabled: Boolean
    private var progress: Int

    fun saveProgress(progressButton: CircularProgressButton) {
        progress = progressButton.getProgress()
    }

    /**
     * Only one property is re-applied per call; the progress snapshot is refreshed by
     * saveProgress, but the enabled snapshot is taken only at construction.
     */
    fun checkState(progressButton: CircularProgressButton) {
        if (progressButton.getProgress() != progress) {
            progressButton.setProgress(progressButton.getProgress())
        } else if (progressButton.isEnabled() != isEnabled) {
            progressButton.setEnabled(progressButton.isEnabled())
        }
    }

    init {
        isEnabled = progressButton.isEnabled()
        progress = progressButton.getProgress()
    }
}
