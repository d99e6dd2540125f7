package com.ixvilix.crewmobile.login

import android.view.View
import android.widget.TextView
import com.ixvilix.crewmobile.LoginActivity
import com.ixvilix.crewmobile.ProfileActivity
import com.ixvilix.crewmobile.profile.ProfileSteps
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun signOutGoesBackToLoginWithTheUserCleared() {
        AppDriver.login()
        assertTrue(ProfileSteps.openFeature("Profile") is ProfileActivity)
        val signOuts = AppDriver.server.store().array("signOuts").size()
        AppDriver.tap(R.id.signOutBtn)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to sign out?", dialog.findViewById<TextView>(R.id.dialogtitle).text.toString())
        AppDriver.tap(dialog.findViewById<View>(R.id.dialogyes))
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is LoginActivity })
        assertTrue(AppDriver.waitUntil { AppDriver.server.store().array("signOuts").size() == signOuts + 1 })
        val app = CrewMobileApplication.application
        assertNull(app.user)
        assertNull(app.profile)
        // the next start stays signed out
        assertTrue(AppDriver.launch() is LoginActivity)
    }
}
