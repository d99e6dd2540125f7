/*
 * Wraps an AndroidX biometric prompt tied to the given activity and passes its outcomes to
 * FingerPrintManagerCallback. A success moves on to login, while every error or unrecognised
 * biometric shows an error message. Callbacks run on a private single-thread executor, which is
 * shut down when the activity is destroyed.
 */
package com.ixvilix.crewmobile.managers

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.ixvilix.crewmobile.util.FingerPrintManagerCallback

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BiometricsManager(private val activity: FragmentActivity, val callback: FingerPrintManagerCallback) {
    /**
     * Prompt callbacks arrive on this thread, not the main thread, so callback implementations run
     * off the UI thread.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
    val biometricPrompt: BiometricPrompt = BiometricPrompt(activity, executor, object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            // Both branches do the same thing, so every error code, the negative button included,
            // shows the prompt's own error string.
            when (errorCode) {
                // User pressed the negative button of the prompt
                BiometricPrompt.ERROR_NEGATIVE_BUTTON -> callback.showFingerPrintError(errString.toString())
                else -> callback.showFingerPrintError(errString.toString())
            }
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            super.onAuthenticationSucceeded(result)
            callback.proceedWithLogin()
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            // Called for each rejected attempt while the prompt stays open, so it can fire several
            // times in one session.
            callback.showFingerPrintError("Biometric is not recognized")
        }
    })

    init {
        // Ties the executor's lifetime to the activity, so its thread stops once the activity is
        // destroyed.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) executor.shutdown()
        })
    }

}
