/*
 * Tests the dashboard maker end to end under Robolectric: it signs in through AppDriver, opens the
 * maker from Settings, then reorders, removes and adds cells. The saved layout is read back from
 * the test server's storage under dashboardConfigs, as JSON keys whose order gives the cell order,
 * and is also checked as text order on home, right after leaving and after a fresh launch. Unsaved
 * changes must leave storage empty and home unchanged. tearDown removes the stored layout under
 * the store's lock before resetting AppDriver, so each test starts with no saved layout.
 */
package com.ixvilix.crewmobile.dashboard

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.DashboardMakerActivity
import com.ixvilix.crewmobile.data.model.dashboard.CellType
import com.ixvilix.crewmobile.data.model.dashboard.maker.DashboardRegularCell
import com.ixvilix.crewmobile.events.DutySwapRequestsReceived
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.dashboardMaker.DashboardMakerRootAdapter
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DashboardMakerTest {

    /** The layout file the app keeps on the storage service for hx1001 (company hx, hash u1001). */
    private val layoutFile = "hx_u1001_dc.json"

    /**
     * Read under the store's lock, which tearDown also takes; null until the app has saved a
     * layout.
     */
    private fun storedLayout(): String? = AppDriver.server.store().let { store ->
        synchronized(store) { store.`object`("dashboardConfigs").get(layoutFile)?.asString }
    }

    @After
    fun tearDown() {
        AppDriver.server.store().let { store -> synchronized(store) { store.`object`("dashboardConfigs").remove(layoutFile) } }
        AppDriver.reset()
    }

    /**
     * Set by showMaker; index and row read it, so they work only once the maker is open.
     */
    private lateinit var list: RecyclerView

    private fun openMaker() {
        AppDriver.login()
        // the swap requests come after the sign-in; home takes them in before the maker opens
        assertTrue(AppDriver.waitUntil {
            CrewMobileApplication.application.dutySwapRequests != null &&
                CrewMobileApplication.application.eventBus.getStickyEvent(DutySwapRequestsReceived::class.java) == null
        })
        showMaker()
    }

    private fun showMaker() {
        DashboardSteps.openFeature("Settings")
        AppDriver.tap(R.id.dashboardMakerSection)
        assertTrue(AppDriver.follow() is DashboardMakerActivity)
        list = AppDriver.view(R.id.mainCellsRecycler)
    }

    /**
     * Adapter position of the regular cell of this type, or -1 when the layout has none, as after
     * its removal.
     */
    private fun index(type: CellType) =
        (list.adapter as DashboardMakerRootAdapter).getCells().indexOfFirst { (it as? DashboardRegularCell)?.subType == type }

    /**
     * Scrolls first so the row is bound; the !! fails if the position is still not laid out.
     */
    private fun row(position: Int): View {
        list.scrollToPosition(position)
        AppDriver.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun reorderedRemovedAndAddedCellsShowOnHomeAndAtTheNextStart() {
        openMaker()
        // drag statistics above recency
        row(index(CellType.STATISTICS) + 1)
        DashboardSteps.drag(list, index(CellType.STATISTICS), index(CellType.RECENCIES))
        // remove qualifications, then add it again from the sheet: it goes last
        AppDriver.tap(row(index(CellType.QUALIFICATIONS)).findViewById<View>(R.id.removeIcon))
        // The last row is the placeholder that opens the sheet of cell types; a cell added there
        // goes to the end.
        AppDriver.tap(row(list.adapter!!.itemCount - 1).findViewById<View>(R.id.placeHolder))
        val chips = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.cellTypeList)
        AppDriver.tap((0 until chips.childCount).map { chips.getChildAt(it).findViewById<TextView>(R.id.cellTypeChip) }
            .first { it.text.toString() == "Qualifications" })
        AppDriver.tap(R.id.checkArrow)

        // the storage service keeps the layout, in the new order
        assertTrue(AppDriver.waitUntil { storedLayout() != null })
        // Android's JSONObject keeps keys in the order of the stored text, so this checks which
        // cells were kept and their order, with Qualifications last after being added again.
        assertEquals(listOf("Configurable_Cell", "UpNext", "Feature_Bar", "Documents", "Statistics", "Qualification_Recencies",
            "Duty_Swaps", "Trade_Board", "Leave_Manager_Events", "Leave_Manager_Swaps", "Leave_Results_Published",
            "Pairing_In_Advance", "Off-Days", "Chat", "Qualifications"), JSONObject(storedLayout()!!).keys().asSequence().toList())

        // home shows the new order after leaving the maker and the settings ...
        AppDriver.tap(R.id.backArrow)
        // A system back leaves settings; follow() then moves AppDriver onto home.
        AppDriver.follow().onBackPressed()
        AppDriver.follow()
        assertInNewOrder(DashboardSteps.dashboardTexts())
        // ... and when the app is started again
        AppDriver.launch()
        check(AppDriver.waitUntil { AppDriver.follow() is HomeActivity })
        assertInNewOrder(DashboardSteps.dashboardTexts())
    }

    private fun assertInNewOrder(texts: List<String>) {
        // Index on home of one known text per cell, in the expected order; every index must be
        // found and ascending, so [2, 5, 6, 7, 9, 12] passes while documents after statistics
        // fails.
        val positions = listOf("Some of your documents expire soon.", "Statistics: Current month", "TAKEOFFS",
            "3 take-offs in 90 days", "You have pending requests in Duty Swaps.", "Some of your qualifications expire soon.").map { texts.indexOf(it) }
        assertTrue("$positions in $texts", positions.all { it >= 0 } && positions == positions.sorted())
    }

    @Test
    fun leavingWithoutSavingAsksAndKeepsTheLayout() {
        openMaker()
        AppDriver.tap(row(index(CellType.QUALIFICATIONS)).findViewById<View>(R.id.removeIcon))
        AppDriver.tap(R.id.backArrow)
        val dialog = ShadowDialog.getLatestDialog()
        // Confirming the leave discards the change: nothing is stored and home still shows
        // qualifications.
        assertEquals("Leave without saving?", dialog.findViewById<TextView>(R.id.dialogtitle).text.toString())
        AppDriver.tap(dialog.findViewById<View>(R.id.dialogyes))
        AppDriver.follow().onBackPressed()
        AppDriver.follow()
        assertNull(storedLayout())
        assertTrue("Some of your qualifications expire soon." in DashboardSteps.dashboardTexts())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun cancelOnLeavingWithoutSavingStaysInTheMaker() {
        openMaker()
        AppDriver.tap(row(index(CellType.QUALIFICATIONS)).findViewById<View>(R.id.removeIcon))
        AppDriver.tap(R.id.backArrow)
        val dialog = ShadowDialog.getLatestDialog()
        // Cancelling keeps the maker open with the unsaved removal, so the qualifications cell is
        // still absent (-1).
        AppDriver.tap(dialog.findViewById<View>(R.id.dialogno))
        assertFalse(dialog.isShowing)
        assertTrue(AppDriver.follow() is DashboardMakerActivity)
        assertEquals(-1, index(CellType.QUALIFICATIONS))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun recencyCellShowsItsItemsAfterSavingInTheMaker() {
        // Checks the recency items on home before any maker change, then scrolls home back to the
        // top; showMaker is called directly, without openMaker's wait.
        AppDriver.login()
        val items = listOf("3 take-offs in 90 days", "3 landings in 90 days", "Special airport KTM")
        assertTrue(DashboardSteps.dashboardTexts().containsAll(items))
        AppDriver.view<RecyclerView>(R.id.dashboardCellsList).scrollToPosition(0)
        AppDriver.idle()
        showMaker()
        AppDriver.tap(row(index(CellType.QUALIFICATIONS)).findViewById<View>(R.id.removeIcon))
        AppDriver.tap(R.id.checkArrow)
        assertTrue(AppDriver.waitUntil { storedLayout() != null })
        AppDriver.tap(R.id.backArrow)
        AppDriver.follow().onBackPressed()
        AppDriver.follow()
        val texts = DashboardSteps.dashboardTexts()
        // After saving a layout without qualifications, the recency cell must still list all three
        // items.
        assertTrue("$items in $texts", texts.containsAll(items))
    }
}
