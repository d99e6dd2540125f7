/*
 * Tests signing out from the profile screen and what follows. The server records the sign-out, the
 * user and profile are cleared, the next user gets their own permissions, and a session the server
 * ended sends the app back to login. Each test logs in through AppDriver and opens features
 * through ProfileSteps, and tearDown resets the driver between tests.
 */
package com.ixvilix.crewmobile.login

import android.view.View
import android.widget.TextView
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.LoginActivity
import com.ixvilix.crewmobile.ProfileActivity
import com.ixvilix.crewmobile.profile.ProfileSteps
import com.ixvilix.crewmobile.server.CommunityPortal
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.google.gson.JsonPrimitive
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun signOutGoesBackToLoginWithTheUserCleared() {
        AppDriver.login()
        assertTrue(ProfileSteps.openFeature("Profile") is ProfileActivity)
        // Counted before the tap, so the check below proves exactly one new sign-out record.
        val signOuts = AppDriver.server.store().array("signOuts").size()
        AppDriver.tap(R.id.signOutBtn)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to sign out?", dialog.findViewById<TextView>(R.id.dialogtitle).text.toString())
        AppDriver.tap(dialog.findViewById<View>(R.id.dialogyes))
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is LoginActivity })
        // The server's record is awaited on its own, since it can arrive after the screen has
        // already changed.
        assertTrue(AppDriver.waitUntil { AppDriver.server.store().array("signOuts").size() == signOuts + 1 })
        // the request named the user's session, which the server closed
        assertEquals(JsonPrimitive("hx1001"), AppDriver.server.store().array("signOuts").last().asJsonObject["userName"])
        val app = CrewMobileApplication.application
        assertNull(app.user)
        assertNull(app.profile)
        // the next start stays signed out
        assertTrue(AppDriver.launch() is LoginActivity)
    }

    @Test
    fun theNextUserSignedInGetsTheirOwnPermissions() {
        // Alex may not chat, Sam may
        AppDriver.login()
        assertTrue(ProfileSteps.openFeature("Profile") is ProfileActivity)
        AppDriver.tap(R.id.signOutBtn)
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogyes))
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is LoginActivity })
        AppDriver.type(R.id.username, "hx1002")
        AppDriver.type(R.id.password, "crew1002")
        AppDriver.tap(R.id.login)
        val app = CrewMobileApplication.application
        // Both the new user name and a loaded profile are awaited, so isChatEnabled is read for
        // hx1002 and not left over from hx1001.
        assertTrue(AppDriver.waitUntil(30000) { app.user?.userName == "hx1002" && app.profile != null })
        assertTrue(app.isChatEnabled)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSessionTheServerEndedLeadsBackToLogin() {
        AppDriver.login()
        // the server ends the session the app's cookies name
        val tokens = GlobalContext.get().get<CommunityPortal>().serverCookies!!.map { it.substringAfter("=").substringBefore(";") }
        AppDriver.server.sessions().let { it.close(it.find(tokens, tokens)) }
        // the next start goes home from memory (the splash's frames paused, so home's CLEAR_TOP closes it)
        ShadowChoreographer.setPaused(true)
        assertTrue(AppDriver.launch() is HomeActivity)
        // Frames resume so that the following screens run normally.
        ShadowChoreographer.setPaused(false)
        // a screen that loads its data from the server is answered 401
        ProfileSteps.openFeature("Duty Swaps")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is LoginActivity })
    }
}
