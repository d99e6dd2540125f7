package com.ixvilix.crewmobile.ui.components.controllers.schedule

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.data.model.schedule.HybridScheduleRecyclerViewItemData
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.HybridScheduleAdapter
import com.ixvilix.crewmobile.ui.components.adapters.schedulehybridrecyclerview.PairingViewAdapter
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeCheckings
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.ListenerForOpenTimeEvents
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.uilib.components.SparkFontTextView
import java.util.Date

class HybridListController
/***
 * Controller that manages displaying the schedule list of flights and activities and the pairing view.
 *
 */(private val flightlist: RecyclerView,
    private val selectedDateIndicator: SparkFontTextView,
    private val listAdapter: HybridScheduleAdapter,
    private val pairingView: RecyclerView,
    private val listenerForOTEvents: ListenerForOpenTimeEvents,
    private val otCheckingsListener: ListenerForOpenTimeCheckings,
    private val recyclerViewBackground: RelativeLayout,
    private val emptyViewCard: CardView) {

    private var pairingViewAdapter: PairingViewAdapter? = null

    /***
     * Method populates schedule list with provided data
     * @param dataItems data that should be populated (flights or activities)
     * @param date date which flight list should be scrolled to
     */
    fun populateActivitiesList(dataItems: List<HybridScheduleRecyclerViewItemData>, date: Date) {
        // Each call makes the list visible and hides the empty card, so this undoes
        // hideActivitiesList.
        flightlist.visibility = View.VISIBLE
        emptyViewCard.visibility = View.GONE
        val viewDays = dataItems.filterIsInstance<HybridScheduleRecyclerViewItemData.ViewDay>()
        // With several days (or none), jump straight to the requested day. With exactly one day,
        // smooth-scroll back to the top.
        if (viewDays.size != 1) {
            // If no day matches, the index stays one past the last item.
            var monthStartIndex = dataItems.size
            val month = dataItems.filterIsInstance<HybridScheduleRecyclerViewItemData.ViewDay>()
            // A match needs the ViewDay date to equal the requested date with its time portion
            // stripped.
            val day = month.find{ it.date == DataUtil.getDateWithoutTimePortion(date)}
            if (day != null) {
                monthStartIndex = dataItems.indexOf(day)
            }

            // This scroll is issued before the new items are set below.
            flightlist.layoutManager?.scrollToPosition(monthStartIndex)
        } else {
            flightlist.layoutManager?.smoothScrollToPosition(this.flightlist, RecyclerView.State(), 0)
        }
        listAdapter.setItems(emptyList())
        listAdapter.setItems(dataItems)
    }

    /***
     * Method hides schedule list
     */
    fun hideActivitiesList() {
        // Also detaches the pairing adapter, so setPairingView must run again to show a pairing.
        listAdapter.setItems(emptyList())
        flightlist.invalidate()
        flightlist.visibility = View.GONE
        pairingView.visibility = View.GONE
        emptyViewCard.visibility = View.VISIBLE
        pairingView.adapter = null
    }

    /***
     * Method sets text which notifies user about which duty is selected for duty swap
     * @param text text which notifies user about which duty is selected for duty swap
     */
    fun setTextForDutySwapDetailsHeader(text: String) {
        // Posted to the UI thread, so this may be called from any thread.
        ThreadUtils.runOnUiThread {
            // Only text starting with "Choose" is shown. Any other text hides the indicator and
            // leaves the old text in it.
            if (text.contains(Regex("^Choose.*"))) {
                this.selectedDateIndicator.text = text
                this.selectedDateIndicator.visibility = View.VISIBLE
            } else
                this.selectedDateIndicator.visibility = View.GONE
        }
    }

    /***
     * Method adds Pairing view
     * @param pairing Pairing model which should be added to Pairing view
     */
    fun setPairingView(context: Context, pairing: Pairing) {
        pairingView.visibility = View.VISIBLE
        // A new adapter is built on every call and replaces the previous one.
        pairingViewAdapter = PairingViewAdapter(context, listenerForOTEvents, otCheckingsListener, recyclerViewBackground)
        pairingView.layoutManager = LinearLayoutManager(context)
        pairingView.adapter = pairingViewAdapter
        pairingViewAdapter?.setItems(listOf(pairing))
    }

    // Does nothing until setPairingView has created an adapter.
    fun setUnpublished(isUnpublished: Boolean) {
        pairingViewAdapter?.setUnpublished(isUnpublished)
    }

    /***
     * Method hides Pairing view
     */
    fun hidePairingView() {
        // Unlike hideActivitiesList, the adapter stays attached.
        pairingView.visibility = View.GONE
    }
}
