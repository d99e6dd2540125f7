package com.ixvilix.crewmobile.schedule

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.hardware.biometrics.BiometricManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.models.DayExtraInfo
import com.ixvilix.crewmobile.login.SoftwareAndroidKeyStore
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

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

    @Test
    fun aDayListShowsTheSameRowsAfterAnOvernightHotel() {
        ScheduleSteps.openSchedule()
        ScheduleSteps.tapDay(today.plusDays(3))
        val daysOff = ScheduleSteps.activityRows()
        // the last row shown before leaving the pairing is the hotel's overnight row (its end only)
        ScheduleSteps.tapDay(today.plusDays(1))
        val hotelNextDay = ScheduleSteps.activityRows().indexOfLast { "Narita Airport Crew Hotel" in it }
        ScheduleSteps.schedulePage().findViewById<RecyclerView>(R.id.flightlist).scrollToPosition(hotelNextDay)
        AppDriver.idle()
        ScheduleSteps.tapDay(today.plusDays(3))
        assertEquals(daysOff, ScheduleSteps.activityRows())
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

    /** An activity sent without a type leaves the rest of the schedule on the calendar and in the day lists. */
    @Test
    fun anActivityWithoutATypeLeavesTheRestOfTheSchedule() {
        val untyped = JsonParser.parseString("""{ "id": "10198", "activitySubType": "GROUND", "activityTypeCode": "MTG",
            "activityTypeDescription": "Base meeting", "startAirportCode": "HKG", "start": "${today.plusDays(2)}T09:00",
            "end": "${today.plusDays(2)}T11:00" }""").asJsonObject
        val activities = hx1001().getAsJsonArray("activities")
        synchronized(AppDriver.server.store()) { activities.asList().add(0, untyped) }
        try {
            ScheduleSteps.openSchedule()
            assertEquals("OFF", ScheduleSteps.dayInfo(today.plusDays(3)))
            assertEquals("SIM", ScheduleSteps.dayInfo(today.plusDays(8)))
            ScheduleSteps.tapDay(today.plusDays(1))
            assertTrue(ScheduleSteps.activityRows().flatten().contains("HX610"))
        } finally {
            synchronized(AppDriver.server.store()) { activities.remove(untyped) }
        }
    }

    /** A schedule-change push makes home fetch the month again; a duty added since shows on the calendar. */
    @Test
    fun scheduleChangePushRefetchesTheMonth() {
        ScheduleSteps.openSchedule()
        assertNotEquals("SBY", ScheduleSteps.dayInfo(today))
        val added = standbyToday()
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

    /** Coming back online, the schedule screen fetches its months again; a duty added meanwhile shows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun comingBackOnlineRefetchesTheSchedule() {
        // the user signs in with biometric login on: the app keeps the sign-in it renews the session with
        val app = RuntimeEnvironment.getApplication()
        SoftwareAndroidKeyStore.install()
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        AppDriver.launch()
        AppDriver.type(R.id.username, "hx1001")
        AppDriver.type(R.id.password, "crew1001")
        AppDriver.tap(R.id.login)
        AppDriver.waitUntil(30000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.twoButtonsDialogYes))
        AppDriver.waitUntil(30000) { AppDriver.follow() is HomeActivity }
        AppDriver.view<ViewPager>(R.id.view_pager).currentItem = 1
        AppDriver.waitUntil(3000) { false }
        assertNotEquals("SBY", ScheduleSteps.dayInfo(today))
        // the connection drops and comes back, as the system announces it; a duty was added meanwhile
        val network = { state: NetworkInfo.State ->
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name), ConnectivityManager.TYPE_WIFI, 0, true, state))
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            AppDriver.idle()
        }
        network(NetworkInfo.State.DISCONNECTED)
        synchronized(AppDriver.server.store()) { hx1001().getAsJsonArray("activities").add(standbyToday()) }
        network(NetworkInfo.State.CONNECTED)
        assertTrue(AppDriver.waitUntil(8000) { ScheduleSteps.dayInfo(today) == "SBY" })
    }

    /** A flight's training shows under that flight only, also once its row is reused for another day's rows. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aFlightsTrainingShowsUnderThatFlightOnly() {
        ScheduleSteps.openSchedule()
        ScheduleSteps.tapDay(today.plusDays(6))
        assertTrue(ScheduleSteps.activityRows().any { "HX780" in it && "Line check (LC)" in it })
        ScheduleSteps.tapDay(today.plusDays(1))
        val rows = ScheduleSteps.activityRows()
        assertTrue(rows.toString(), rows.none { "Line check (LC)" in it })
    }

    /** An unselected cell of today keeps its red "1 MMM" label when today is a 1st (arranged: the 1st of this month is made today). */
    @Test
    fun todayOnAFirstKeepsItsRedLabel() {
        ScheduleSteps.openSchedule()
        ScheduleSteps.tapDay(today.plusDays(1))
        val first = Day(Date.from(today.withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant()))
        Day::class.java.getDeclaredField("current").apply { isAccessible = true }.setBoolean(first, true)
        val cell = checkNotNull(ScheduleSteps.showDay(today))
        cell.bind(DayExtraInfo(null, 0, 0, null, first, arrayListOf(), arrayListOf(), arrayListOf()))
        assertEquals(ContextCompat.getColor(cell.context, R.color.textBrightRed), cell.squareDay.currentTextColor)
    }

    private fun standbyToday(): JsonObject = JsonParser.parseString("""{ "id": "10199", "activityType": "NON_OP", "activitySubType": "STANDBY",
        "activityTypeCode": "SBY", "activityTypeDescription": "Home standby", "startAirportCode": "HKG",
        "start": "${today}T18:00", "end": "${today}T22:00" }""").asJsonObject

    private fun hx1001(): JsonObject = AppDriver.server.store().forUser("schedules", "hx1001")!!.asJsonObject
}
