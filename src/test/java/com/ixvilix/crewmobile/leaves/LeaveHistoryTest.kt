/*
 * Checks the leave request history and the cancelling of the pending request from the leave
 * manager. The cancellation is checked both on the reopened manager and in the server's stored
 * status.
 */
package com.ixvilix.crewmobile.leaves

import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.LeaveRequestsHistoryActivity
import com.ixvilix.crewmobile.testing.AppDriver
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class LeaveHistoryTest : LeaveTest() {

    @Test
    fun requestHistoryShowsEveryRequestWithItsState() {
        openLeaveManager()
        openWith("View request history", LeaveRequestsHistoryActivity::class.java)
        // The wait's result is ignored, because assertShows below fails anyway if the states never
        // appear.
        AppDriver.waitUntil(5000) { "Denied" in AppDriver.texts() }
        // newest first: the pending, the refused and the cancelled request, then the approved ones
        assertShows("Request history", "Processing", "Denied", "Canceled")
        // The approved requests sit further down the list, so scrolling to position 5 binds their
        // rows before they are read.
        AppDriver.view<RecyclerView>(R.id.historyRecyclerView).scrollToPosition(5)
        AppDriver.idle()
        assertShows("Approved")
    }

    @Test
    fun thePendingRequestCanBeCancelled() {
        // The first manager is kept so the wait below can tell the reopened instance apart from
        // it.
        val before = openLeaveManager()
        tapText("Cancel")
        // The second Cancel is the confirming button of the dialog the first tap opened.
        tapText("Cancel", ShadowDialog.getLatestDialog().window!!.decorView)
        // the leave manager opens again with the data it fetches anew
        check(AppDriver.waitUntil(8000) { AppDriver.follow().let { it is LeaveManagerActivity && it !== before } && "→" in AppDriver.texts() })
        assertEquals("CANCELED", request(4001)["status"].asString)
        assertFalse("Processing" in AppDriver.texts())
    }
}
