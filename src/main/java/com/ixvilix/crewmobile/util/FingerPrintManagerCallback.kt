package com.ixvilix.crewmobile.util

/**
 * Callback used to deal with the result from the fingerprint manager.
 */
interface FingerPrintManagerCallback {

    /**
     * Called when a fingerprint is valid.
     */
    fun proceedWithLogin()

    /**
     * Called when a fingerprint is invalid.
     *
     * @param errString the error message to display
     */
    fun showFingerPrintError(errString: String)

}
