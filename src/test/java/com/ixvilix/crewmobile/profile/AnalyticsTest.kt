package com.ixvilix.crewmobile.profile

import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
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

    /** Each settings section tags its own event, so taps on display and calendar settings are counted apart. */
    @Test
    fun theDisplayAndCalendarSettingsTapsAreTaggedApart() {
        AppDriver.login()
        ProfileSteps.openFeature("Settings")
        // the events a tap tags, from the tap on
        val taggedBy = { id: Int ->
            val before = ShadowLog.getLogsForTag("FIREBASE: ").size
            ProfileSteps.tapTo(id)
            ShadowLog.getLogsForTag("FIREBASE: ").drop(before).map { it.msg }
        }
        assertTrue(taggedBy(R.id.displaySettingsSection).contains("hxsttngs_display_sttngs_click"))
        ProfileSteps.tapTo(R.id.backArrow)
        val calendar = taggedBy(R.id.calendarSettingsSection)
        assertTrue(calendar.toString(), calendar.contains("hxsttngs_calendar_sttngs_click"))
    }
}
