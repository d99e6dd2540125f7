/*
 * Tests one flight duty for users hx1011 and hx1012 against AppDriver's test server store. Some
 * tests open flight HX890 from the schedule and read the texts on screen. Others check in from
 * home and read both the dialog and the checkInStatus that the store then holds. A test that
 * changes server data does so inside synchronized on the store before the app first loads. The app
 * is reset after each test by ScheduleScreenTest.
 */
package com.ixvilix.crewmobile.schedule

import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime
import java.time.ZoneOffset

/** A duty reporting within the hour (hx1011, rested; hx1012, 8 h after a ground duty): gates and check-in. */
class FlightTest : ScheduleScreenTest() {

    /**
     * The day comes from the UTC time two hours ahead, so a run at 23:30 UTC picks the next date,
     * which is when the flight shows.
     */
    private val departureDay = LocalDateTime.now(ZoneOffset.UTC).plusHours(2).toLocalDate()

    private fun openFlight(user: String) {
        // The password is "crew" plus the digits after "hx", so hx1011 logs in with crew1011.
        ScheduleSteps.openSchedule(user, "crew" + user.removePrefix("hx"))
        ScheduleSteps.tapDay(departureDay)
        ScheduleSteps.tapActivity("HX890")
        // This waits up to 4000 ms for either the gate placeholder "--" or gate D4, so it covers a
        // flight with a gate and one without.
        AppDriver.waitUntil(4000) { AppDriver.texts().contains("--") || AppDriver.texts().contains("D4") }
    }

    /** A flight leaving within four hours shows the gates and terminals the server gave out. */
    @Test
    fun gatesShowOnAFlightLeavingSoon() {
        openFlight("hx1011")
        // Subtracting the screen texts leaves only the expected texts that are missing, so a
        // failure names them.
        assertEquals(emptyList<String>(), listOf("HX 890", "Gate", "D4", "E27", "Terminal", "1") - AppDriver.texts().toSet())
    }

    /** Before a gate is given out the flight shows placeholders. */
    @Test
    fun noGateYetShowsPlaceholders() {
        val gates = AppDriver.server.store().array("flightStatus")
        // This drops every flightStatus entry for flight number 890, so no gate is given out for
        // HX890.
        synchronized(AppDriver.server.store()) { gates.removeAll { it.asJsonObject["flightNumber"].asString == "890" } }
        openFlight("hx1011")
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().containsAll(listOf("-", "--")))
        assertTrue(!AppDriver.texts().contains("D4"))
    }

    /** A delayed flight (20 minutes late, not yet departed) shows both its times as estimates. */
    @Test
    fun aDelayedFlightShowsEstimatedTimes() {
        // This finds activity 13102 in hx1011's first pairing and first duty.
        val flight = AppDriver.server.store().forUser("schedules", "hx1011")!!.asJsonObject.getAsJsonArray("pairings")[0].asJsonObject
            .getAsJsonArray("duties")[0].asJsonObject.getAsJsonArray("activities").map { it.asJsonObject }.first { it["id"].asString == "13102" }
        synchronized(AppDriver.server.store()) {
            for ((from, to) in listOf("start" to "startTimeLocal", "end" to "endTimeLocal"))
                // Each local time is set 20 minutes after its UTC counterpart, with seconds
                // appended. For example, a start of "…T10:00" becomes "…T10:20:00".
                flight.addProperty(to, LocalDateTime.parse(flight[from].asString).plusMinutes(20).toString() + ":00")
        }
        openFlight("hx1011")
        // Two labels are expected, one for departure and one for arrival.
        assertEquals(AppDriver.texts().toString(), 2, AppDriver.texts().count { it == "Estimated" })
    }

    private fun checkInFromHome(user: String): List<String> {
        AppDriver.login(user, "crew" + user.removePrefix("hx"))
        // This taps the first shown "Check in" text on home, and fails if there is none.
        AppDriver.tap(ScheduleSteps.findText(AppDriver.current!!.window.decorView, "Check in")!!)
        // This waits up to 5000 ms for the latest dialog's check-in sign to show, then returns
        // that dialog's texts.
        AppDriver.waitUntil(5000) { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.checkInSign)?.isShown == true }
        return ScheduleSteps.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    }

    /**
     * Returns null when the activity has no checkInStatus property.
     */
    private fun reportStatus(user: String, id: String): String? = AppDriver.server.store().forUser("schedules", user)!!.asJsonObject
        .getAsJsonArray("pairings")[0].asJsonObject.getAsJsonArray("duties")[0].asJsonObject.getAsJsonArray("activities")
        .map { it.asJsonObject }.first { it["id"].asString == id }["checkInStatus"]?.asString

    /** Checking in for the duty from home: the dialog confirms and the server keeps the check-in. */
    @Test
    fun checkInSucceeds() {
        val dialog = checkInFromHome("hx1011")
        // The expected text is compared through the app's string resource, not a literal.
        assertTrue(dialog.toString(), dialog.contains(RuntimeEnvironment.getApplication().getString(R.string.check_in_checked_in)))
        // The check-in is kept on activity 13101 of the same duty.
        assertEquals("CHECKED_IN", reportStatus("hx1011", "13101"))
    }

    /** Too short a rest since the last duty: the dialog shows the server's violation and nothing is kept. */
    @Test
    fun checkInAfterTooShortARestShowsTheViolation() {
        val dialog = checkInFromHome("hx1012")
        assertEquals(listOf("Check-in failed", "Rest violation: 8 h 0 min of rest since your last duty, 10 h required"), dialog)
        assertEquals(null, reportStatus("hx1012", "13201"))
    }

    /** A broadcast waiting for acknowledgement holds the check-in back; once acknowledged, the check-in goes through. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun checkInWaitsForABroadcastToBeAcknowledged() {
        AppDriver.login("hx1011", "crew1011")
        val broadcast = JsonParser.parseString("""{"msgReference": 304, "broadcastType": "OPERATIONS", "acknowledgeable": true,
            "text": "Gate D4 boards from the lower level tonight.", "effectiveDate": "2000-01-01T00:00:00",
            "expiryDate": "2100-01-01T00:00:00", "recipients": ["hx1011"], "acknowledgedBy": []}""").asJsonObject
        // The broadcast is added after login, so it is first met when Check in is tapped.
        synchronized(AppDriver.server.store()) { AppDriver.server.store().array("broadcasts").add(broadcast) }
        AppDriver.tap(ScheduleSteps.findText(AppDriver.current!!.window.decorView, "Check in")!!)
        // This is re-evaluated on each call and gives a view only while the dialog tagged
        // AcknowledgeBroadcast is showing.
        val acknowledging = { ((AppDriver.current as FragmentActivity).supportFragmentManager.findFragmentByTag("AcknowledgeBroadcast")
            as DialogFragment?)?.dialog?.takeIf { it.isShowing }?.window?.decorView }
        assertTrue(AppDriver.waitUntil { acknowledging() != null })
        assertEquals(listOf("Acknowledge these broadcasts before check-in", "1 of 1", "Gate D4 boards from the lower level tonight.",
            "OK, I acknowledge"), ScheduleSteps.texts(acknowledging()!!))
        // Nothing is kept while the broadcast is unacknowledged.
        assertEquals(null, reportStatus("hx1011", "13101"))
        AppDriver.tap(ScheduleSteps.findText(acknowledging()!!, "OK, I acknowledge")!!)
        assertTrue(AppDriver.waitUntil { reportStatus("hx1011", "13101") == "CHECKED_IN" })
        // This checks the very object the test added, now listing hx1011 as having acknowledged
        // it.
        assertEquals("[\"hx1011\"]", broadcast["acknowledgedBy"].toString())
    }
}
