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
import com.ixvilix.crewmobile.schedule.ScheduleScreenTest
import com.ixvilix.crewmobile.schedule.ScheduleSteps
import com.ixvilix.crewmobile.services.LocationService
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Location: hx1016 reports at HKG within the hour; once the user allows location, arriving near
 * the airport (the config's HKG, 1500 m) raises the local notification.
 */
class LocationTest : ScheduleScreenTest() {

    private val app get() = RuntimeEnvironment.getApplication()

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
        Robolectric.buildService(LocationService::class.java, started).create().startCommand(0, 1)
        val fix = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 22.3095; longitude = 113.9170; accuracy = 10f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        assertTrue(AppDriver.waitUntil(8000) { arrivedNotification() != null })
        assertEquals("You can check in now.", arrivedNotification()!!.extras.getString(Notification.EXTRA_TEXT))
    }

    /** Declining location access shows why it is needed; no location service starts. */
    @Test
    fun decliningLocationShowsWhyItIsNeeded() {
        loginAndAnswerLocation(R.id.decline_location_permissions)
        assertTrue(AppDriver.waitUntil { "Location permission is needed for airport check-in." in AppDriver.texts() })
        assertNull(shadowOf(app).nextStartedService)
    }
}
