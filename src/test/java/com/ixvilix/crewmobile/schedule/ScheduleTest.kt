package com.ixvilix.crewmobile.schedule

import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvilix.crewmobile.services.CrewMobileMessagingService
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.time.LocalDate

class ScheduleTest : ScheduleScreenTest() {

    private val today = LocalDate.now()

    /** The month calendar marks flights, days off, trainings and standby; a day's list shows its activities. */
    @Test
    fun calendarAndDayListShowTheUsersActivities() {
        ScheduleSteps.openSchedule()
        assertEquals("NRT", ScheduleSteps.dayInfo(today.plusDays(1)))
        assertEquals("OFF", ScheduleSteps.dayInfo(today.plusDays(3)))
        assertEquals("SIM", ScheduleSteps.dayInfo(today.plusDays(8)))
        assertEquals("SBY", ScheduleSteps.dayInfo(today.plusDays(10)))

        ScheduleSteps.tapDay(today.plusDays(1))
        val pairing = ScheduleSteps.activityRows().flatten()
        assertTrue(pairing.toString(), pairing.containsAll(listOf("HX610", "Narita Crew Shuttle", "Narita Airport Crew Hotel", "HX611")))
        ScheduleSteps.tapDay(today.plusDays(8))
        assertTrue(ScheduleSteps.activityRows().flatten().contains("Simulator (SIM)"))
        ScheduleSteps.tapDay(today.plusDays(3))
        assertTrue(ScheduleSteps.activityRows().flatten().contains("Day off (OFF)"))
    }

    /** Moving the month carousel on fetches the months the calendar reaches (data beyond the first fetch). */
    @Test
    fun movingToAnotherMonthFetchesIt() {
        val page = ScheduleSteps.openSchedule()
        val training = today.withDayOfMonth(1).plusMonths(6).plusDays(9)
        assertNotEquals("CRM", ScheduleSteps.dayInfo(training, scroll = false))
        val next = page.findViewById<View>(R.id.monthChevronRight)
        // month by month until the calendar shows that day, then its fetch comes in
        repeat(7) {
            if (ScheduleSteps.dayCell(training) == null) {
                AppDriver.tap(next)
                AppDriver.waitUntil(3000) { ScheduleSteps.dayCell(training) != null }
            }
        }
        AppDriver.waitUntil(10000) { ScheduleSteps.dayInfo(training, scroll = false) == "CRM" }
        assertEquals("CRM", ScheduleSteps.dayInfo(training, scroll = false))
    }

    /** A schedule-change push makes home fetch the month again; a duty added since shows on the calendar. */
    @Test
    fun scheduleChangePushRefetchesTheMonth() {
        ScheduleSteps.openSchedule()
        assertNotEquals("SBY", ScheduleSteps.dayInfo(today))
        val added = JsonParser.parseString("""{ "id": "10199", "activityType": "NON_OP", "activitySubType": "STANDBY",
            "activityTypeCode": "SBY", "activityTypeDescription": "Home standby", "startAirportCode": "HKG",
            "start": "${today}T18:00", "end": "${today}T22:00" }""").asJsonObject
        val activities = hx1001().getAsJsonArray("activities")
        synchronized(AppDriver.server.store()) { activities.add(added) }
        try {
            val push = RemoteMessage.Builder("crew@push").addData("type", "SCHEDULE_CHANGE").addData("message", "Your schedule changed").build()
            Robolectric.buildService(CrewMobileMessagingService::class.java).create().get().onMessageReceived(push)
            AppDriver.waitUntil(8000) { ScheduleSteps.dayInfo(today) == "SBY" }
            assertEquals("SBY", ScheduleSteps.dayInfo(today))
        } finally {
            synchronized(AppDriver.server.store()) { activities.remove(added) }
        }
    }

    private fun hx1001(): JsonObject = AppDriver.server.store().forUser("schedules", "hx1001")!!.asJsonObject
}
