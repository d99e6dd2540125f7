package com.ixvilix.crewmobile.dashboard

import com.ixvilix.crewmobile.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun cellsShowTheUsersData() {
        AppDriver.login()
        val texts = DashboardSteps.dashboardTexts()
        // hx1001's next duty, profile (documents, qualifications, recency), statistics, duty swaps and leaves
        listOf("Up next", "HKG", "Some of your documents expire soon.", "Some of your qualifications expire soon.",
            "Recency", "TAKEOFFS", "LANDINGS", "OP. SECTORS", "Statistics: Current month",
            "You have pending requests in Duty Swaps.").forEach { assertTrue("$it in $texts", it in texts) }
        assertTrue(texts.any { it.startsWith("Ad Hoc Leave event:") })
    }

    @Test
    fun noRecencyOrStatisticsCellsWithoutThem() {
        // pg2001 may not see statistics (nor so recencies) and has no recency data
        AppDriver.login("pg2001", "crew2001")
        val texts = DashboardSteps.dashboardTexts()
        assertTrue("Up next" in texts)
        assertFalse("Recency" in texts)
        assertFalse(texts.any { it.startsWith("Statistics") })
    }
}
