/*
 * Opens the crew-on-leave search from the leave manager's menu. Dates are set through the date
 * picker dialogs, and the test checks which crew the search lists for them. The flex test first
 * gets no results for days 8 to 10, then widens the search with the plus button until a leave just
 * outside those dates is found.
 */
package com.ixvilix.crewmobile.leaves

import android.app.DatePickerDialog
import android.content.DialogInterface
import com.ixvilix.crewmobile.LeaveSearchCrewOnLeaveActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

class CrewOnLeaveTest : LeaveTest() {

    private fun openSearch() {
        openLeaveManager()
        AppDriver.tap(R.id.menuDots)
        AppDriver.waitUntil(1000) { false }
        tapText("Search crew on leave", ShadowDialog.getLatestDialog().window!!.decorView)
        // Wait for the from-date field to be enabled, so the search screen is ready before its
        // fields are tapped.
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveSearchCrewOnLeaveActivity && AppDriver.view<android.view.View>(R.id.fromDateField).isEnabled })
    }

    private fun pick(field: Int, date: LocalDate) {
        AppDriver.tap(field)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from 0, so monthValue is lowered by one.
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        AppDriver.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun crewOnLeaveOnTheChosenDatesAreListed() {
        openSearch()
        pick(R.id.fromDateField, today.plusDays(5))
        pick(R.id.toDateField, today.plusDays(7))
        AppDriver.tap(R.id.searchBtn)
        check(AppDriver.waitUntil(8000) { "Robin Chan" in AppDriver.texts() }) { AppDriver.texts() }
        // hx1005 is away from day 3 to 6; pg2001 (another company) and hx1002 (from day 18) are not listed
        assertShows("ID: 1005")
        // Crew of another company, or on leave only from day 18, must not be listed for days 5 to
        // 7.
        check(AppDriver.texts().none { it == "Niran Suk" || it == "Sam Lee" })
    }

    @Test
    fun flexDaysWidenTheSearchToLeavesJustOutsideTheDates() {
        openSearch()
        pick(R.id.fromDateField, today.plusDays(8))
        pick(R.id.toDateField, today.plusDays(10))
        AppDriver.tap(R.id.searchBtn)
        check(AppDriver.waitUntil(8000) { "No results found" in AppDriver.texts() }) { AppDriver.texts() }
        AppDriver.tap(R.id.plusButton)
        // Two taps of the plus button widen the dates enough that the leave ending on day 6
        // matches.
        AppDriver.tap(R.id.plusButton)
        AppDriver.tap(R.id.searchBtn)
        check(AppDriver.waitUntil(8000) { "Robin Chan" in AppDriver.texts() }) { AppDriver.texts() }
        check("No results found" !in AppDriver.texts())
    }
}
