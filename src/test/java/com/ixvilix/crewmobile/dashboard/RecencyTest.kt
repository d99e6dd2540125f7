/*
 * Logs in as the default user, reads the dashboard's cell texts, then opens the Recency cell's
 * details screen and checks both show the same recency items. The details screen must also show
 * the tab titles, item labels, the aircraft type and a date three days before today.
 */
package com.ixvilix.crewmobile.dashboard

import com.ixvilix.crewmobile.QualificationsRecencyActivity
import com.ixvilix.crewmobile.testing.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class RecencyTest {

    @After
    fun tearDown() = AppDriver.reset()

    @Test
    fun recencyCellShowsTheItemsAndOpensTheDetails() {
        AppDriver.login()
        // the first item of each tab (take-offs, landings, op. sectors) of hx1001's recency
        val items = listOf("3 take-offs in 90 days", "3 landings in 90 days", "Special airport KTM")
        val dashboard = DashboardSteps.dashboardTexts()
        items.forEach { assertTrue("$it in $dashboard", it in dashboard) }

        val details = DashboardSteps.tapCell("Recency")
        assertTrue(details is QualificationsRecencyActivity)
        // The details screen fills in its items after it opens, so wait for all of them before
        // taking the snapshot the checks below read.
        AppDriver.waitUntil { items.all { it in AppDriver.texts(details) } }
        val texts = AppDriver.texts(details)
        // Locale.US fixes the English month abbreviation, so the expected text does not depend on
        // the machine's default locale.
        val threeDaysAgo = LocalDate.now().minusDays(3).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US))
        (items + listOf("Take-offs", "Night take-off", "Landings", "Airports", "A330 take-off recency", threeDaysAgo, "330"))
            .forEach { assertTrue("$it in $texts", it in texts) }
    }
}
