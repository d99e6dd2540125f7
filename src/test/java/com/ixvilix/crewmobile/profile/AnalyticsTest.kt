package com.ixvilix.crewmobile.profile

import com.ixvilix.crewmobile.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun screensTagTheirEventsForTheUsersAirline() {
        AppDriver.login()
        ProfileSteps.openFeature("Profile")
        ProfileSteps.openFeature("Settings")
        // the analytics client logs each event it tags, under the user's airline
        val tagged = ShadowLog.getLogsForTag("FIREBASE: ").map { it.msg }
        assertTrue(tagged.toString(), tagged.containsAll(listOf("hxprofile_screen_opened", "hxsettings_screen_opened")))
    }
}
