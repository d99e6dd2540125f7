package com.ixvilix.crewmobile.leaves

import com.ixvilix.crewmobile.AnnualRoundActivity
import com.ixvilix.crewmobile.LeaveSlotsActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.format.TextStyle
import java.util.Locale

class LeaveSlotsTest : LeaveTest() {

    @Test
    fun slotsShowEveryMonthOfTheEventPeriodWithTheDaysBidded() {
        openLeaveManager()
        openWith("Annual Leave Bidding", AnnualRoundActivity::class.java)
        AppDriver.tap(find(AppDriver.current!!.window.decorView) { it.id == R.id.addIcon && it.isShown }!!)
        check(AppDriver.waitUntil(8000) { AppDriver.follow() is LeaveSlotsActivity && "Days available" in AppDriver.texts() })
        val screen = AppDriver.texts()
        // the event period: the six months after this one; the bid sheet holds 3 days in the second
        val months = (1L..6L).map { today.withDayOfMonth(1).plusMonths(it).month.getDisplayName(TextStyle.SHORT, Locale.US) }
        assertShows("Leave slots", "Annual Leave Bidding", *months.toTypedArray())
        assertEquals(listOf("3d bidded"), screen.filter { it.endsWith("bidded") })
    }
}
