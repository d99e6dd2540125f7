/*
 * Checks that a crew member who accepts the fingerprint offer after a password login is logged in
 * at the next start by a successful biometric prompt. Before the app launches, setUp installs the
 * in-memory AndroidKeyStore provider and makes the shadowed BiometricManager report that
 * authentication is possible. tearDown resets the app driver after each test.
 */
package com.ixvilix.crewmobile.login

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.TextView
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/** Biometric login as the app offers it; the key store is a software stand-in (SoftwareAndroidKeyStore). */
@RunWith(RobolectricTestRunner::class)
class BiometricLoginTest {

    @Before
    fun setUp() {
        // Installed before any launch, so the app's key generation and lookups find an
        // AndroidKeyStore provider.
        SoftwareAndroidKeyStore.install()
        val app = RuntimeEnvironment.getApplication()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
    }

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun enabledAfterLoginThenNextStartLogsInWithFingerprint() {
        AppDriver.server.store().user("hx1001").addProperty("password", "crew:1001") // kept whole for the fingerprint login
        AppDriver.launch()
        AppDriver.type(R.id.username, "hx1001")
        AppDriver.type(R.id.password, "crew:1001")
        AppDriver.tap(R.id.login)
        // The offer comes as a dialog after the login succeeds; up to 30000 ms are allowed for it.
        assertTrue(AppDriver.waitUntil(30000) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val offer = ShadowDialog.getLatestDialog()
        assertEquals("Enable fingerprint sign-in?", offer.findViewById<TextView>(R.id.twoButtonsDialogTitle).text.toString())
        // Accepting the offer must still take the app to home.
        AppDriver.tap(offer.findViewById<View>(R.id.twoButtonsDialogYes))
        assertTrue(AppDriver.waitUntil(30000) { AppDriver.follow() is HomeActivity })

        // the process ends: nothing of the session stays in memory
        (RuntimeEnvironment.getApplication() as CrewMobileApplication).apply { clearData(); appWasKilled = true }
        // The relaunch must show the Fingerprint option on the login screen rather than go
        // straight home.
        AppDriver.launch()
        assertTrue("Fingerprint" in AppDriver.texts())
        assertTrue(AppDriver.waitUntil(10000) { ShadowBiometricPrompt.getCurrentPrompt() != null })
        // The shadowed prompt reports a successful authentication, and that alone must bring the
        // app to home.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertTrue(AppDriver.waitUntil(30000) { AppDriver.follow() is HomeActivity })
    }
}
