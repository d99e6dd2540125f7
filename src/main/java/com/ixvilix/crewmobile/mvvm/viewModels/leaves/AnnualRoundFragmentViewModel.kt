/*
 * Holds one round's leave bid sheets for a crew member's event: it loads them from the application
 * cache, lets the screen reorder, remove, add or fill sheets, and sends every change to the
 * server. The sheets live in currentBidSheets, a private copy of the cache, which is flattened
 * into a header-plus-bids list and posted to bidSheets on load or to reorderedBidSheets after an
 * edit. Each edit launches submitBidSheetsToServer on a background scope; it posts a JSON copy of
 * the sheets and, on success, writes that copy back into the cache, while errors go to
 * serverError. setRoundNumberAndEventId must be called first, since it sets the ids and limits the
 * other methods read.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.leaves

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.data.model.bidding.leaves.Bid
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheet
import com.ixvilix.crewmobile.data.model.bidding.leaves.BidSheetHeader
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.Round
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.RoundAction
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.PostBidSheetsRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.BiddingUtils
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory

import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import kotlin.coroutines.CoroutineContext

class AnnualRoundFragmentViewModel(private val application: CrewMobileApplication, retrofitFactory: RetrofitFactory) : ViewModel(), LifecycleObserver {

    /**
     * Coroutines launched here are children of this job and run on Dispatchers.Default, so
     * LiveData is always updated with postValue.
     */
    private val parentJob = Job()

    private val coroutineContext : CoroutineContext
        get() = parentJob + Dispatchers.Default

    private val scope = CoroutineScope(coroutineContext)

    val bidSheets = MutableLiveData<ArrayList<UIBid>>()
    /**
     * Receives the flattened list after local edits, while bidSheets receives it only on load.
     */
    val reorderedBidSheets = MutableLiveData<ArrayList<UIBid>>()


    var currentBidSheets = arrayListOf<BidSheet>()

    /**
     * Both limits stay 0 when the cached event lacks them, so bidSheetsAmountLessThenMax is then
     * false and any non-empty sheet fails checkIfBidCouldBeMoved.
     */
    private var maxBidsBidSheets = 0
    private var maxBidsPerBidSheet = 0

    private var round = Round()
    private var roundNumber = 0
    private var eventId = 0

    val serverError = MutableLiveData<CrewMobileServerError?>()
    private var postBidSheetsRepository : PostBidSheetsRepository? = null

    init {
        val requests = retrofitFactory.builder.create(PostRequest::class.java)
        this.postBidSheetsRepository = PostBidSheetsRepository(requests)
    }

    fun setRoundNumberAndEventId(roundNumber: Int, eventId: Int) {
        this.eventId = eventId
        this.roundNumber = roundNumber

        getBidSheetsFor(roundNumber)
    }

    private fun getBidSheetsFor(roundNumber: Int) {
        scope.launch {
            // Only the cache is read; when the round has no entry nothing is posted and the limits
            // keep their earlier values.
            val bidSheetsData = application.bidSheets[roundNumber]
            if (bidSheetsData != null) {
                maxBidsPerBidSheet = bidSheetsData.crewMemberEvent?.maxNumberOfBidsPerBidSheet ?: 0
                maxBidsBidSheets = bidSheetsData.crewMemberEvent?.maxNumberOfBidSheetsPerCrewMember ?: 0

                currentBidSheets = copyOfSheets(bidSheetsData.bidSheets ?: arrayListOf())

                // Falls back to an empty Round, whose allowedAction then decides getAllowedAction
                // and bid editability.
                round = bidSheetsData.crewMemberEvent?.rounds?.find { round -> round.roundNumber == roundNumber } ?: Round()

                bidSheets.postValue(reworkBidsToShowInOneList(bidSheetsData.bidSheets))
            }
        }
    }

    // Copies each sheet and its bid list, so edits of the working list (orders, bids) never reach
    // the application cache before the server accepts them.
    private fun copyOfSheets(sheets: ArrayList<BidSheet>): ArrayList<BidSheet> = sheets.mapTo(arrayListOf()) { sheet ->
        BidSheet().apply { id = sheet.id; version = sheet.version; order = sheet.order; bids = sheet.bids?.let { ArrayList(it) } }
    }

    // Flattens the bid sheets into one list: a header per sheet followed by its bids
    private fun reworkBidsToShowInOneList(bidSheets: ArrayList<BidSheet>?): ArrayList<UIBid> {
        val allBids = arrayListOf<UIBid>()

        bidSheets?.forEachIndexed { index, bidSheet ->

            val size = bidSheet.bids?.size ?: 0

            // Each header carries its sheet's bid count and the per-sheet maximum; for example,
            // two sheets with 3 and 0 bids give H1(3), b, b, b, H2(0, isLast).
            allBids.add(BidSheetHeader(bidSheet.id, bidSheet.version,
                    bidSheet.order, size, maxBidsPerBidSheet).apply {
                if (index == bidSheets.size - 1) {
                    isLast = true
                }
            })

            bidSheet.bids?.let { bids -> allBids.addAll(bids) }
        }
        return allBids
    }

    fun submitBidSheets(bidSheets: ArrayList<UIBid>? = null) {
        // With no argument the existing sheets are only reposted and sent again.
        bidSheets?.let { makeBidSheetsFromUiBids(it) }

        reorderedBidSheets.postValue(reworkBidsToShowInOneList(currentBidSheets))
        scope.launch {
            submitBidSheetsToServer()
        }
    }

    private suspend fun submitBidSheetsToServer() : Boolean {
        // The copy and its JSON are taken together under the lock, so the cache later receives
        // exactly the sheets that were serialized even if an edit follows.
        val (sentBidSheets, sentJson) = synchronized(this) {
            copyOfSheets(currentBidSheets).let { it to BiddingUtils.convertBidSheetsToJSONArray(it) }
        }
        val response = postBidSheetsRepository?.postBidSheets(eventId.toString(), roundNumber.toString(), sentJson)

        return if (response != null) {

            // A non-null response can still fail; the repository keeps the error in its own
            // responseError field, read after the call.
            if (postBidSheetsRepository?.responseError != null) {
                serverError.postValue(postBidSheetsRepository?.responseError)
                false
            } else {

                // The cache changes only when the server accepted the sheets.
                application.bidSheets[roundNumber]?.bidSheets = sentBidSheets

                true
            }

        } else {

            serverError.postValue(postBidSheetsRepository?.responseError)
            false
        }
    }

    // Rebuilds the bid sheets from the flat UI list and renumbers the bids within each sheet
    private fun makeBidSheetsFromUiBids(bidSheets: ArrayList<UIBid>) {
        val result = arrayListOf<BidSheet>()
        var bidSheet: BidSheet? = null

        // Walks the flat list, starting a new sheet at each header; bids that come before the
        // first header have no sheet and are dropped.
        bidSheets.forEachIndexed { index, bid ->

            if (bid is BidSheetHeader) {

                if (bidSheet != null) {
                    result.add(bidSheet!!)
                }

                bidSheet = BidSheet().apply {
                    id = bid.id
                    order = bid.order
                    version = bid.version
                    bids = arrayListOf()
                }
            } else if (bid is Bid) {
                val newBid = Bid().apply {
                    days = bid.days
                    offset = bid.offset
                    order = bid.order
                    pointsUsed = bid.pointsUsed
                }

                bidSheet?.bids?.add(newBid)
            }

            // The sheet still open at the last element is closed here, because no later header
            // will add it.
            if (index == (bidSheets.size - 1)) {
                if (bidSheet != null) {
                    result.add(bidSheet!!)
                }
            }

        }

        // Position wins over the old numbers: bids ordered 3, 1, 2 in list order become 1, 2, 3.
        result.forEach { sheet ->
            sheet.bids?.forEachIndexed { index, bid ->
                bid.order = index + 1
            }
        }
        this.currentBidSheets = result
    }

    @Synchronized
    fun bidSheetMoved(order: Int, upwards: Boolean) {
        // Finds the position of the sheet with this order; if no sheet matches, index stays 0.
        var index = 0

        currentBidSheets.forEachIndexed { i, bidSheet ->
            if (bidSheet.order == order) {
                index = i
            }
        }

        // Swaps with the neighbour, then renumbers; moving order 3 upwards among four sheets swaps
        // positions 2 and 1, so it becomes order 2.
        if (upwards) {
            Collections.swap(currentBidSheets, index, index - 1)
        } else {
            Collections.swap(currentBidSheets, index, index + 1)
        }

        currentBidSheets.forEachIndexed { i, bidSheet ->
            bidSheet.order = i + 1
        }

        reorderedBidSheets.postValue(reworkBidsToShowInOneList(currentBidSheets))

        scope.launch {
            submitBidSheetsToServer()
        }
    }

    @Synchronized
    fun bidSheetRemoved(order: Int) {
        // Removing order 2 of sheets 1, 2, 3 leaves the former sheet 3 renumbered as order 2.
        currentBidSheets.removeIf { bidSheet -> bidSheet.order == order }

        currentBidSheets.forEachIndexed { i, bidSheet -> bidSheet.order = i + 1 }

        reorderedBidSheets.postValue(reworkBidsToShowInOneList(currentBidSheets))

        scope.launch {
            submitBidSheetsToServer()
        }
    }

    @Synchronized
    fun bidSheetAdded() {

        val bidSheet = BidSheet().apply {
            // The new sheet has no id or bids and is appended with the next order, e.g. 4 after
            // three sheets.
            order = currentBidSheets.size + 1
        }

        currentBidSheets.add(bidSheet)

        scope.launch {
           // The new list is shown only after the server accepts it; on failure the sheet is
           // removed again under the same lock the mutators use.
           if(submitBidSheetsToServer()) {
               reorderedBidSheets.postValue(reworkBidsToShowInOneList(currentBidSheets))
           } else {
               synchronized(this@AnnualRoundFragmentViewModel) { currentBidSheets.remove(bidSheet) }
           }
        }

    }

    fun bidSheetsAmountLessThenMax() : Boolean  = currentBidSheets.size < maxBidsBidSheets

    fun getAllowedAction() = round.allowedAction

    fun usePoints(): Boolean {
        // Returns the event's usePoints when the dashboard has the event, and true otherwise.
        application.leaveDashboard?.crewMemberEvents?.find { event -> event.id == eventId }?.let { crewMemberEvent ->

            return crewMemberEvent.usePoints
        }

        return true
    }

    fun addBidToBidSheet(order: Int, bid: Bid): ArrayList<UIBid> {
        // An unknown order returns an empty list and sends nothing.
        val bidSheet = currentBidSheets.find { bidSheet -> bidSheet.order == order } ?: return arrayListOf()

        val size = bidSheet.bids?.size ?: 0

        // The bid is appended at the end with the next order, e.g. 3 for a sheet holding two bids.
        bid.order = size + 1
        bid.isEditable = true

        bidSheet.bids?.add(size, bid)

        this.scope.launch {
            submitBidSheetsToServer()
        }

        // Every item's editability is set from whether the round allows MANAGE, overriding the
        // flag just set on the new bid.
        return reworkBidsToShowInOneList(currentBidSheets).apply {
            forEach { uiBid ->
                uiBid.isEditable = getAllowedAction() == RoundAction.MANAGE
            }
        }
    }

    fun checkIfBidCouldBeMoved(arrayList: java.util.ArrayList<UIBid>) : Boolean {
        // A new list holding the same sheet objects, so the previous arrangement can be restored.
        val bidSheetsBufer = arrayListOf<BidSheet>().apply {
            addAll(currentBidSheets)
        }

        // Replaces currentBidSheets with sheets rebuilt from the dragged list.
        makeBidSheetsFromUiBids(arrayList)



        var success = true

        // Rejects the move when any rebuilt sheet holds more bids than the per-sheet maximum,
        // reposting the previous arrangement.
        if (currentBidSheets.find { bidSheet -> bidSheet.bids?.size?.let { it > maxBidsPerBidSheet } == true } != null) {
            currentBidSheets = bidSheetsBufer

            reorderedBidSheets.postValue(reworkBidsToShowInOneList(bidSheetsBufer))
            success = false
        } else {
            // Without an argument this posts the rebuilt sheets and sends them to the server.
            submitBidSheets()
        }
        return success
    }
}
