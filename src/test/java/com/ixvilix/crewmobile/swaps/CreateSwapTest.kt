package com.ixvilix.crewmobile.swaps

import com.ixvilix.crewmobile.DutySwapConfirmationActivity
import com.ixvilix.crewmobile.DutySwapsActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.LoginActivity
import com.ixvilix.crewmobile.NotificationsActivity
import com.ixvilix.crewmobile.swaps.SwapSteps.day
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class CreateSwapTest {

    @After
    fun tearDown() = AppDriver.reset()

    /** On the schedule: picks today + [days], opens the swap button's direct swap and enters a crew ID. */
    private fun requestDirectSwap(days: Long, crewId: String) {
        AppDriver.login()
        SwapSteps.tapText("Schedule")
        SwapSteps.tapDay(days)
        AppDriver.tap(R.id.circle)
        SwapSteps.tapText("Initiate direct swap")
        // the day is both the first and the last day of the swap
        check(AppDriver.waitUntil { AppDriver.texts().count { it == day(days) } == 2 }) { AppDriver.texts() }
        AppDriver.type(R.id.staffIdEditText, crewId)
        AppDriver.tap(R.id.btnConfirmIndividual)
    }

    @Test
    fun aRequestFromTheScheduleShowsAsSentAndAsReceivedForTheOtherCrewMember() {
        requestDirectSwap(6, "1002")
        check(AppDriver.waitUntil { AppDriver.follow() is DutySwapConfirmationActivity })
        assertTrue(AppDriver.texts().containsAll(listOf("Sam Lee", "ID: 1002", day(6))))

        AppDriver.tap(R.id.btnConfirm)
        SwapSteps.tapDialog(R.id.twoButtonsDialogYes)
        check(AppDriver.waitUntil { AppDriver.current!!.isFinishing })
        // back on the schedule, the sent requests open
        check(AppDriver.follow() is DutySwapsActivity)
        check(AppDriver.waitUntil { SwapSteps.rowOrNull(true, day(6), "Sam Lee", "INITIATED") != null })
        val kept = SwapSteps.storedSwaps().last()
        assertEquals(listOf("hx1001", "hx1002", LocalDate.now().plusDays(6).toString(), "INITIATED"),
            listOf("initiator", "acceptor", "swapStart", "status").map { kept.get(it).asString })

        // Sam Lee signs in on this device and finds it among the received requests
        SwapSteps.tapText("Home")
        SwapSteps.tapText("AW")
        AppDriver.tap(R.id.signOutBtn)
        SwapSteps.tapDialog(R.id.dialogyes)
        check(AppDriver.waitUntil { AppDriver.follow() is LoginActivity })
        AppDriver.type(R.id.username, "hx1002")
        AppDriver.type(R.id.password, "crew1002")
        AppDriver.tap(R.id.login)
        // Sam Lee has a broadcast to acknowledge first (data/broadcasts.json)
        check(AppDriver.waitUntil(30000) { AppDriver.follow() is NotificationsActivity })
        SwapSteps.tapText("OK, I acknowledge")
        // home opened the screen on its resume and again on its batch answer: back from both
        check(AppDriver.waitUntil { AppDriver.follow().also { if (it is NotificationsActivity) it.onBackPressed() } is HomeActivity })
        SwapSteps.tapText("Duty Swaps")
        check(AppDriver.waitUntil { AppDriver.follow() is DutySwapsActivity && SwapSteps.rowOrNull(false, day(6), "Alex Wong") != null })
    }

    @Test
    fun anUnknownCrewIdIsRefusedOnTheSchedule() {
        requestDirectSwap(6, "9999")
        check(AppDriver.waitUntil { SwapSteps.dialogTexts().any { "No crew member has staff number 9999" in it } }) { SwapSteps.dialogTexts() }
        assertTrue(AppDriver.follow() !is DutySwapConfirmationActivity)
    }
}
