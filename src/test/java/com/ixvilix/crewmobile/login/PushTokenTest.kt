package com.ixvilix.crewmobile.login

import android.content.pm.PackageManager
import com.ixvilix.crewmobile.services.CrewMobileMessagingService
import com.ixvilix.crewmobile.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTokenTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun pushTokenReachesTheServer() {
        val home = AppDriver.login()
        // the user allows notifications; the app then asks Firebase for a token, which it can't
        // have here (no Firebase app is configured), so the token comes as Firebase hands a new
        // one to the app: through its messaging service
        val asked = shadowOf(home).lastRequestedPermission
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        Robolectric.buildService(CrewMobileMessagingService::class.java).create().get().onNewToken("device-token-1")
        assertTrue(AppDriver.waitUntil {
            AppDriver.server.store().`object`("registrations").getAsJsonArray("hx1001")
                ?.any { it.asJsonObject["deviceId"].asString == "device-token-1" } == true
        })
    }
}
