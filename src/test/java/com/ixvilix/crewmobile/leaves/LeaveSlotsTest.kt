/*
 * Opens the leave slots screen from the annual round's add button and checks the months of the
 * event period and the days already bid. A year-end test, run in its own category with native
 * graphics, checks that the period's last month opens the request calendar.
 */
package com.ixvilix.crewmobile.leaves

import com.ixvilix.crewmobile.AnnualRoundActivity
import com.ixvilix.crewmobile.CreateLeaveRequestActivity
import com.ixvilix.crewmobile.LeaveSlotsActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.testing.YearEnd
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.experimental.categories.Category
import org.robolectric.annotation.GraphicsMode
import java.time.format.TextStyle
import java.util.Locale

class LeaveSlotsTest : LeaveTest() {

    private fun openSlots() {
        openLeaveManager()
        openWith("Annual Leave Bidding", AnnualRoundActivity::class.java)
        // The add icon may repeat across bid sheets, so the first visible one is tapped.
        AppDriver.tap(find(AppDriver.current!!.window.decorView) { it.id == R.id.addIcon && it.isShown }!!)
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveSlotsActivity && "Days available" in AppDriver.texts() })
    }

    @Test
    fun slotsShowEveryMonthOfTheEventPeriodWithTheDaysBidded() {
        openSlots()
        val screen = AppDriver.texts()
        // the event period: the six months after this one; the bid sheet holds 3 days in the second
        val months = (1L..6L).map { today.withDayOfMonth(1).plusMonths(it).month.getDisplayName(TextStyle.SHORT, Locale.US) }
        assertShows("Leave slots", "Annual Leave Bidding", *months.toTypedArray())
        // Exactly one month carries a bidded label, and it counts 3 days.
        assertEquals(listOf("3d bidded"), screen.filter { it.endsWith("bidded") })
    }

    /** On 31 Dec 2027 (the year-end run) the period's last month, June (30 days), can be chosen. */
    @Test
    @Category(YearEnd::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theLastMonthCanBeChosenOnThe31st() {
        openSlots()
        // On that run, June is the period's last month; tapping it must open the request calendar.
        tapText("Jun")
        assertTrue(AppDriver.waitUntil { AppDriver.follow() is CreateLeaveRequestActivity })
    }
}
