/*
 * Drives the schedule page's export dialog and the calendar's start of week. `openExport` opens
 * the schedule and returns the dialog the export tap shows. Tests then tap its options by text and
 * inspect the chooser intent the app starts, reading the attached calendar file through the
 * content resolver. Other tests cover export with no network, a refused date range, and the week
 * start chosen in the calendar settings reaching the schedule calendar after a new launch.
 */
package com.ixvilix.crewmobile.schedule

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.viewpager.widget.ViewPager
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

class ExportTest : ScheduleScreenTest() {

    /**
     * Returns the latest dialog, which is the one the export tap has just opened.
     */
    private fun openExport(): android.app.Dialog {
        val page = ScheduleSteps.openSchedule()
        AppDriver.tap(page.findViewById<View>(R.id.export))
        return ShadowDialog.getLatestDialog()
    }

    /** Export by pairing, shown as free: the calendar file the server made is handed to a mail app. */
    @Test
    fun exportSendsTheScheduleAsACalendarFile() {
        val dialog = openExport()
        AppDriver.tap(ScheduleSteps.findText(dialog.window!!.decorView, "Export by pairing")!!)
        AppDriver.tap(ScheduleSteps.findText(dialog.window!!.decorView, "Free")!!)
        AppDriver.tap(dialog.findViewById<View>(R.id.emailButton))
        // A never-true condition makes the call spend its whole 3000 ms, leaving time for the file
        // to be made and the chooser to start.
        AppDriver.waitUntil(3000) { false }
        val chooser = ScheduleSteps.startedIntent()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in `EXTRA_INTENT`; its type and stream are what
        // the mail app receives.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/calendar", send.type)
        // Reads the attached file through the content resolver from the send intent's
        // `EXTRA_STREAM` URI.
        val file = RuntimeEnvironment.getApplication().contentResolver.openInputStream(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!)!!
            .bufferedReader().readText()
        assertTrue(file, file.contains("SUMMARY:HKG-NRT-HKG: HX610 HKG-NRT, HX611 NRT-HKG"))
        // "Free" marks every event transparent: no opaque event may remain in the file.
        assertTrue(file.contains("TRANSP:TRANSPARENT") && !file.contains("TRANSP:OPAQUE"))
    }

    /** Offline, export opens no dialog: the schedule page shows that there is no connection. */
    @Test
    fun exportOfflineShowsThatThereIsNoConnection() {
        val page = ScheduleSteps.openSchedule()
        val app = RuntimeEnvironment.getApplication()
        // No active network info is how the app sees that it is offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        AppDriver.tap(page.findViewById<View>(R.id.export))
        assertTrue(AppDriver.texts().toString(), AppDriver.texts().contains("No Internet Connection"))
    }

    /** An end date before the start is refused in the dialog; nothing is sent. */
    @Test
    fun anEndBeforeTheStartIsRefused() {
        val dialog = openExport()
        val from = dialog.findViewById<EditText>(R.id.fromDate)
        val format = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)
        // The end date is set to the day before the start, in the field's own pattern, so a start
        // of day D becomes D minus one.
        dialog.findViewById<EditText>(R.id.toDate).setText(LocalDate.parse(from.text, format).minusDays(1).format(format))
        AppDriver.tap(dialog.findViewById<View>(R.id.emailButton))
        AppDriver.waitUntil(1500) { false }
        assertTrue(ScheduleSteps.texts(dialog.window!!.decorView).contains("The end date must not be before the start date."))
        // Nothing was started, so no send intent left the dialog.
        assertNull(ScheduleSteps.startedIntent())
    }

    /** The start of the week chosen in the calendar settings is the first column of the schedule calendar. */
    @Test
    fun calendarSettingsStartOfWeekShowsOnTheCalendar() {
        AppDriver.login()
        // Each tap is followed by `follow`, so the next lookup acts on the screen just opened.
        ScheduleSteps.tapFeature("Settings")
        AppDriver.follow()
        AppDriver.tap(R.id.calendarSettingsSection)
        AppDriver.follow()
        val spinner = AppDriver.view<Spinner>(R.id.spinner)
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "Monday" })
        AppDriver.tap(R.id.backArrow)
        AppDriver.follow()
        AppDriver.tap(R.id.backArrow)
        AppDriver.follow()
        // opened again from the launcher (still signed in), home shows the schedule weeks from Monday
        AppDriver.launch()
        // Moves the pager to its second page, where the schedule is shown.
        AppDriver.view<ViewPager>(R.id.view_pager).currentItem = 1
        AppDriver.waitUntil(2000) { false }
        val days = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")
        // Keeps only the weekday labels and takes the first seven, the header row, which must run
        // Monday to Sunday.
        assertEquals(days, ScheduleSteps.texts(ScheduleSteps.schedulePage()).filter { it in days }.take(7))
    }
}
