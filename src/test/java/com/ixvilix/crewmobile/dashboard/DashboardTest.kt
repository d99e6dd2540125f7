package com.ixvilix.crewmobile.dashboard

import com.ixvilix.crewmobile.testing.AppDriver
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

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

    @Test
    fun upNextBelowCellsTheUserDoesNotSeeLeavesTheOtherCellsInPlace() {
        // hx1001's layout has up next at the bottom, below cells hx1001 does not see; coming back
        // to the dashboard refreshes up next in its own row
        val layout = JSONObject(File("src/main/assets/dashboardConfig.json").readText())
        layout.keys().forEach { layout.getJSONObject(it).run { if (getInt("position") > 1) put("position", getInt("position") - 1) } }
        layout.getJSONObject("UpNext").put("position", layout.length() - 1)
        AppDriver.server.store().let { store -> synchronized(store) { store.`object`("dashboardConfigs").addProperty("hx_u1001_dc.json", layout.toString()) } }
        AppDriver.login()
        DashboardSteps.openFeature("Settings").onBackPressed()
        AppDriver.follow()
        val texts = DashboardSteps.dashboardTexts()
        assertEquals("$texts", 1, texts.count { it == "Up next" })
        listOf("Some of your documents expire soon.", "Some of your qualifications expire soon.", "Recency",
            "You have pending requests in Duty Swaps.").forEach { assertTrue("$it in $texts", it in texts) }
        assertTrue("$texts", texts.indexOf("Up next") > texts.indexOf("You have pending requests in Duty Swaps."))
    }
}
