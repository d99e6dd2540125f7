package com.ixvilix.crewmobile.login

import android.content.Intent
import android.net.Uri
import com.ixvilix.crewmobile.CrewMobileSplashActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.LoginActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.util.EncryptingUtils
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The web portal opens the app with its session token (data/sessions.json), encrypted as the app reads it. */
@RunWith(RobolectricTestRunner::class)
class PortalTokenLoginTest {

    @After
    fun tearDown() = AppDriver.reset()

    private fun openFromPortal(sessionToken: String) = AppDriver.launch(
        Intent(Intent.ACTION_VIEW, Uri.parse("crewmobile://&token=" + EncryptingUtils.getInstance().tokenFor(sessionToken) + "&tenant=hx"))
            .setClass(RuntimeEnvironment.getApplication(), CrewMobileSplashActivity::class.java)
    )

    @Test
    fun portalTokenLogsInToHome() {
        openFromPortal("portal-hx1001")
        assertTrue(AppDriver.waitUntil(30000) { AppDriver.follow() is HomeActivity })
        assertTrue(AppDriver.texts().containsAll(listOf("AW", "Up next")))
    }

    @Test
    fun expiredPortalSessionGoesToLogin() {
        openFromPortal("portal-hx1001-expired")
        // the server answers 401: the app clears its data and restarts at a login screen without the token
        assertTrue(AppDriver.waitUntil { AppDriver.follow().let { it is LoginActivity && !it.intent.hasExtra("EXTRA_CWP_TOKEN") } })
        assertTrue(AppDriver.texts().contains("Forgot password?"))
    }
}
