package com.ixvilix.crewmobile.sync

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.LoginActivity
import com.ixvilix.crewmobile.profile.ProfileSteps
import com.ixvilix.crewmobile.schedule.ScheduleScreenTest
import com.ixvilix.crewmobile.schedule.ScheduleSteps
import com.ixvilix.crewmobile.services.LocationService
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog

/**
 * Location: hx1016 reports at HKG within the hour; once the user allows location, arriving near
 * the airport (the config's HKG, 1500 m) raises the local notification.
 */
class LocationTest : ScheduleScreenTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /** The location service the system runs; it ends with the app. */
    private var service: ServiceController<LocationService>? = null

    @After
    fun endService() {
        service?.destroy()
    }

    /** The user answers the system's permission dialog the app asked for last. */
    private fun answerPermissions(home: Activity, allow: Boolean) {
        val asked = shadowOf(home).lastRequestedPermission
        if (allow) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
        AppDriver.idle()
    }

    /** Logs in, allows notifications and answers the app's location explanation. */
    private fun loginAndAnswerLocation(button: Int): Activity {
        val home = AppDriver.login("hx1016", "crew1016")
        answerPermissions(home, true)
        val explanation = { (home as FragmentActivity).supportFragmentManager.findFragmentByTag("LocationFrDialog") as DialogFragment? }
        check(AppDriver.waitUntil { explanation()?.dialog?.isShowing == true }) { "no location explanation" }
        val texts = ScheduleSteps.texts(explanation()!!.requireView())
        assertTrue(texts.toString(), "Allow location access so you can check in at the airport." in texts)
        AppDriver.tap(explanation()!!.requireView().findViewById<View>(button))
        return home
    }

    private fun arrivedNotification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "You have arrived at HKG" }

    /** Allowing location starts the location service; a fix near HKG raises "You have arrived at HKG". */
    @Test
    fun arrivingAtTheAirportRaisesTheNotification() {
        val home = loginAndAnswerLocation(R.id.enable_location_permissions)
        answerPermissions(home, true)
        // the system starts the service the app asked for, and the device's position comes in
        val started = shadowOf(app).nextStartedService
        assertEquals(LocationService::class.java.name, started?.component?.className)
        service = Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.3095; longitude = 113.9170; accuracy = 10f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        assertTrue(AppDriver.waitUntil(8000) { arrivedNotification() != null })
        assertEquals("You can check in now.", arrivedNotification()!!.extras.getString(Notification.EXTRA_TEXT))
    }

    /** Signing out stops the location service, which stops listening; the next sign-in starts it again. */
    @Test
    fun signingOutStopsTheLocationAndTheNextSignInStartsItAgain() {
        val home = loginAndAnswerLocation(R.id.enable_location_permissions)
        answerPermissions(home, true)
        service = Robolectric.buildService(LocationService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        assertEquals(1, locations.locationUpdateListeners.size)

        ProfileSteps.openFeature("Profile")
        AppDriver.tap(R.id.signOutBtn)
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogyes))
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is LoginActivity })
        // the system stops the service the app asked it to stop
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
        service!!.destroy()
        service = null
        assertTrue(locations.locationUpdateListeners.isEmpty())

        AppDriver.type(R.id.username, "hx1016")
        AppDriver.type(R.id.password, "crew1016")
        AppDriver.tap(R.id.login)
        assertTrue(AppDriver.waitUntil(30000) { AppDriver.follow() is HomeActivity && shadowOf(app).peekNextStartedService() != null })
        assertEquals(LocationService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }

    /** Declining location access shows why it is needed; no location service starts. */
    @Test
    fun decliningLocationShowsWhyItIsNeeded() {
        loginAndAnswerLocation(R.id.decline_location_permissions)
        assertTrue(AppDriver.waitUntil { "Location permission is needed for airport check-in." in AppDriver.texts() })
        assertNull(shadowOf(app).nextStartedService)
    }
}
