/*
 * Launches the app with AppDriver under Robolectric and checks it lands on LoginActivity with the
 * login control shown; the @After reset gives each test a fresh AppDriver state.
 */
package com.ixvilix.crewmobile

import com.ixvilix.crewmobile.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun startReachesTheLoginScreen() {
        val screen = AppDriver.launch()
        assertTrue(screen is LoginActivity)
        assertTrue(AppDriver.view<android.view.View>(com.sabre.aspd.crewmobile.nextgen.prod.release.R.id.login).isShown)
    }
}
