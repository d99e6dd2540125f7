/*
 * Covers password login: success to home, a wrong password, a user without mobile access, a blank
 * password, and security-token request builders made by many threads at once after sign-in.
 * tryLogin launches the app, fills in the form and taps login without waiting, so each test waits
 * for and checks its own outcome.
 */
package com.ixvilix.crewmobile.login

import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.LoginActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @After
    fun tearDown() = AppDriver.reset()

    private fun tryLogin(user: String, password: String) {
        AppDriver.launch()
        AppDriver.type(R.id.username, user)
        AppDriver.type(R.id.password, password)
        AppDriver.tap(R.id.login)
    }

    @Test
    fun loginWithUserNameAndPasswordReachesHome() {
        // AppDriver.login returns the screen it reached.
        assertTrue(AppDriver.login() is HomeActivity)
        // the crew member's initials and next duty, from the welcome and batch data
        assertTrue(AppDriver.texts().containsAll(listOf("AW", "Up next", "HKG")))
    }

    @Test
    fun requestsBuiltAtOnceAfterTheSignInAllGetTheirCookies() {
        AppDriver.login()
        // home's fetches each build their requests on their own thread
        val factory = GlobalContext.get().get<RetrofitFactory>()
        val failures = ConcurrentLinkedQueue<Throwable>()
        (1..8).map { thread { repeat(500) { runCatching { factory.getBuilderWithSecurityToken() }.onFailure { failures += it } } } }
            .forEach { it.join() }
        // The queue's toString is the failure message, listing everything thrown.
        assertTrue(failures.toString(), failures.isEmpty())
    }

    @Test
    fun wrongPasswordShowsTheErrorMessage() {
        tryLogin("hx1001", "wrong")
        assertTrue(AppDriver.waitUntil { "Invalid user name or password." in AppDriver.texts() })
        // A refused login must leave the app on the login screen.
        assertTrue(AppDriver.follow() is LoginActivity)
    }

    @Test
    fun userWithoutMobileAccessIsStoppedAtWelcome() {
        tryLogin("hx1004", "crew1004")
        assertTrue(AppDriver.waitUntil(20000) { "Mobile access is not enabled for your account." in AppDriver.texts() })
        assertTrue(AppDriver.follow() is LoginActivity)
    }

    @Test
    fun emptyPasswordIsRefused() {
        // A password of only spaces is treated as empty.
        tryLogin("hx1001", "  ")
        // the button names its action
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().containsAll(listOf("Enter your user name and password.", "Log in")))
    }
}
