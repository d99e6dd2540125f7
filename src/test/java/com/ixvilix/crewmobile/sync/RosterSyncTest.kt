package com.ixvilix.crewmobile.sync

import android.app.Dialog
import android.app.Instrumentation
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.ixvilix.crewmobile.schedule.ScheduleScreenTest
import com.ixvilix.crewmobile.schedule.ScheduleSteps
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.v2.rosterbuster.view.RosterBusterRedirectReceiverActivity
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import crewstub.roster.RosterStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Paths

/** Roster sync from the schedule's export dialog: sign in on the service's page, upload, disconnect. */
class RosterSyncTest : ScheduleScreenTest() {

    companion object {
        /** The roster service's stand-in, one per test class (an earlier class's is stopped first). */
        val roster: RosterStandIn by lazy {
            System.getProperties()["crewstub.roster"]?.let { it.javaClass.getMethod("stop").invoke(it) }
            RosterStandIn(RosterStandIn.DEFAULT_PORT, Paths.get("stubs/server/data")).start()
                .also { System.getProperties()["crewstub.roster"] = it }
        }
    }

    /** The address the app opens in the browser, as the browser receives it. */
    private val browser = object : Instrumentation.ActivityMonitor() {
        var opened: Uri? = null
        override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult? {
            if (intent.action == Intent.ACTION_VIEW && intent.component == null) opened = intent.data
            return null
        }
    }

    private fun openExport(): Dialog {
        AppDriver.tap(ScheduleSteps.schedulePage().findViewById<View>(R.id.export))
        return ShadowDialog.getLatestDialog()
    }

    private fun rosterButton(dialog: Dialog, text: String): TextView {
        val button = dialog.findViewById<TextView>(R.id.rosterBusterConnectButton)
        check(AppDriver.waitUntil(5000) { button.text.toString() == text }) { "roster button shows '${button.text}'" }
        return button
    }

    /**
     * Taps connect, signs in on the service's page in the browser and lets the browser open the
     * address the page redirects to (the app's redirect receiver among the apps that take it).
     */
    private fun connect(email: String, password: String, whileOnThePage: () -> Unit = {}) {
        roster
        ShadowInstrumentation.getInstrumentation().addMonitor(browser)
        AppDriver.tap(rosterButton(openExport(), "Connect roster sync"))
        check(AppDriver.waitUntil { AppDriver.follow(); browser.opened != null }) { "no browser opened" }
        ShadowInstrumentation.getInstrumentation().removeMonitor(browser)
        whileOnThePage()
        val page = URL(browser.opened.toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        page.requestMethod = "POST"
        page.doOutput = true
        page.outputStream.use { it.write("email=$email&password=$password".toByteArray()) }
        assertEquals(302, page.responseCode)
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")))
        val context = RuntimeEnvironment.getApplication()
        val receiver = context.packageManager.queryIntentActivities(redirect, 0)
            .map { it.activityInfo.name }.single { it == RosterBusterRedirectReceiverActivity::class.java.name }
        AppDriver.open(redirect.setComponent(ComponentName(context, receiver)))
    }

    private fun screenShows(text: String) = AppDriver.waitUntil { AppDriver.follow(); text in AppDriver.texts() }

    /** Connecting signs in with the service and uploads the user's roster there, which keeps it. */
    @Test
    fun connectingUploadsTheRoster() {
        ScheduleSteps.openSchedule()
        connect("alex.wong@crew.example", "roster1001")
        assertTrue(AppDriver.texts().toString(), screenShows("Authentication succeeded"))
        assertTrue(AppDriver.waitUntil { roster.uploads().isNotEmpty() })
        val upload = roster.uploads().last()
        assertEquals("rb-5001" to "ANDROID", upload.account() to upload.channel())
        assertTrue(JsonParser.parseString(upload.source()).toString().contains("\"flightNumber\":\"610\""))
        assertTrue(roster.connected("rb-5001"))
    }

    /** The app's sign-in screen is recreated (e.g. the phone turned) while the user is on the service's page. */
    @Test
    fun connectingSurvivesTheSignInScreenBeingRecreated() {
        ScheduleSteps.openSchedule()
        connect("alex.wong@crew.example", "roster1001") { AppDriver.current!!.recreate(); AppDriver.follow() }
        assertTrue(AppDriver.texts().toString(), screenShows("Authentication succeeded"))
    }

    /** Disconnecting clears the stored tokens: the export dialog offers to connect again. */
    @Test
    fun disconnectClearsTheTokens() {
        ScheduleSteps.openSchedule()
        connect("alex.wong@crew.example", "roster1001")
        screenShows("Authentication succeeded")
        AppDriver.tap(rosterButton(openExport(), "Connected as Alex Wong"))
        AppDriver.tap(ShadowDialog.getLatestDialog().findViewById<View>(R.id.twoButtonsDialogYes))
        assertTrue(screenShows("RosterBuster account disconneted"))
        rosterButton(openExport(), "Connect roster sync")
    }

    /** A sign-in the service refuses fails in the app; nothing is stored or uploaded. */
    @Test
    fun aRefusedSignInFails() {
        ScheduleSteps.openSchedule()
        val before = roster.uploads().size
        connect("alex.wong@crew.example", "wrong")
        assertTrue(screenShows("Roster sync sign-in failed."))
        rosterButton(openExport(), "Connect roster sync")
        assertEquals(before, roster.uploads().size)
        assertFalse(AppDriver.texts().contains("Authentication succeeded"))
    }
}
