/*
 * Exercises the settings screens against shared preferences and platform state. Biometric
 * availability is set through the shadow BiometricManager before login. Dark mode is observed both
 * through `AppCompatDelegate`'s global mode and the next screen's configuration. The start of week
 * is checked in the spinner and in preferences. Teardown also resets the night mode, because it
 * outlives each test.
 */
package com.ixvilix.crewmobile.profile

import android.content.res.Configuration
import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import androidx.appcompat.app.AppCompatDelegate
import com.ixvilix.crewmobile.CalendarSettingsActivity
import com.ixvilix.crewmobile.DisplaySettingsActivity
import com.ixvilix.crewmobile.SettingsActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @After
    fun tearDown() {
        AppDriver.reset()
        // The default night mode is global to the process, so it is put back to off, or later
        // tests would draw at night.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * Fetched on each read, so it reflects what the app has just written.
     */
    private val prefs get() = CrewMobileApplication.getApplication().getSharedPreferences()

    @Test
    fun biometricLoginIsKeptOnceTheServerAcceptsThePassword() {
        // the device has an enrolled fingerprint
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        // Reports that the device can authenticate, so the settings offer the biometric switch.
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(true)
        AppDriver.login()
        assertTrue(ProfileSteps.openFeature("Settings") is SettingsActivity)
        AppDriver.tap(R.id.touchIdSwitch)
        // the app asks for the password, which the server checks
        val dialog = ShadowDialog.getLatestDialog()
        // The default user's password, which the server must accept.
        dialog.findViewById<EditText>(R.id.fingerprint_password).setText("crew1001")
        AppDriver.tap(dialog.findViewById<View>(R.id.activateFingerprintSettingsYes))
        // The preference is only written once the server accepts the password, so the test waits
        // for it.
        assertTrue(AppDriver.waitUntil { prefs.retrieveBoolean("SHARED_PREFS_USE_FINGERPRINT") })
        assertTrue(AppDriver.view<Switch>(R.id.touchIdSwitch).isChecked)
    }

    @Test
    fun withoutAFingerprintSensorBiometricLoginStaysOff() {
        val biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        // Reports no usable biometrics, so the touch ID row must not be shown.
        Shadow.extract<ShadowBiometricManager>(biometrics).setCanAuthenticate(false)
        AppDriver.login()
        ProfileSteps.openFeature("Settings")
        assertFalse(AppDriver.view<View>(R.id.touchID).isShown)
    }

    @Test
    fun darkModeAppliesToTheScreensOpenedNext() {
        AppDriver.login()
        ProfileSteps.openFeature("Settings")
        assertTrue(ProfileSteps.tapTo(R.id.displaySettingsSection) is DisplaySettingsActivity)
        AppDriver.tap(R.id.enterDarkModeSwitch)
        // Waits for the global mode to change, since the switch's effect may not be immediate.
        assertTrue(AppDriver.waitUntil { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES })
        assertTrue(prefs.retrieveBoolean("SHARED_PREFS_ENTER_DARK_MODE"))
        // back from the display settings the settings screen opens again, drawn at night
        val settings = ProfileSteps.tapTo(R.id.backArrow)
        assertTrue(settings is SettingsActivity)
        // `UI_MODE_NIGHT_MASK` keeps only the night bits of `uiMode`, dropping the UI type bits.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, settings.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun theChosenStartOfWeekIsKeptAndAppliedWhenHomeShowsAgain() {
        AppDriver.login()
        ProfileSteps.openFeature("Settings")
        assertTrue(ProfileSteps.tapTo(R.id.calendarSettingsSection) is CalendarSettingsActivity)
        val spinner = AppDriver.view<Spinner>(R.id.spinner)
        // Selects the index whose item is "Monday"; `first` throws if the spinner has no such
        // entry.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "Monday" })
        // Idles so the selection's listener runs before the screen is left.
        AppDriver.idle()
        AppDriver.current!!.onBackPressed()
        AppDriver.follow()
        // the choice shows again when the calendar settings are opened again
        assertTrue(ProfileSteps.tapTo(R.id.calendarSettingsSection) is CalendarSettingsActivity)
        assertEquals("Monday", AppDriver.view<Spinner>(R.id.spinner).selectedItem)
        // and the home screen makes it the calendar's start of week when it shows again
        ProfileSteps.openFeature("Home")
        // Read after home has shown again, when the stored start of week is checked.
        assertEquals("Monday", prefs.retrieveString("SHARED_PREFS_START_WEEK_DAY"))
    }
}
