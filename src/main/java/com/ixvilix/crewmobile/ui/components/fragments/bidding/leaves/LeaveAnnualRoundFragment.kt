/*
 * Shows one annual leave bidding round's bid sheets as a list that can be reordered by drag and
 * swiped to remove, with an add button and message panels for empty or read-only rounds. The view
 * model publishes the sheet list, a reordered list and server errors through LiveData.
 * onViewCreated attaches observers to these, then hands over the round number and event id, and
 * each published list picks a screen state from the allowed RoundAction. Edits from gestures, the
 * row menu and the full-screen dialog go back to the view model, which checks moves and receives
 * the changed list. An event bus, registered between onResume and onPause, delivers slot results
 * and bids added elsewhere.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilix.crewmobile.AnnualRoundActivity
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.RoundAction
import com.ixvilix.crewmobile.databinding.FragmentAnnualLeaveRoundBinding
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveBidAddedEventForRound
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveSlotsReceivedEvent
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.AnnualRoundFragmentViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.BidsAdapter
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.annual.holders.HeaderViewHolder
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidMenuClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidOptionsListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.BidSheetOrganizingListener
import com.ixvilix.crewmobile.util.UiUtil
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.thesurix.gesturerecycler.GestureAdapter
import com.thesurix.gesturerecycler.GestureManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The constructor values only matter at first creation; everything after reads them back from the
 * arguments bundle.
 */
class LeaveAnnualRoundFragment(eventId: Int = 0, roundNumber: Int = 0) : Fragment(),
        BidSheetOrganizingListener, BidMenuClickListener, BidOptionsListener {

    // The ids travel in the arguments, which the system hands back when it recreates the fragment
    // (rotation, process restore) instead of the values the fragment factory holds then.
    init {
        arguments = bundleOf("eventId" to eventId, "roundNumber" to roundNumber)
    }
    /**
     * requireArguments throws when no arguments are set, but the init block sets them on every
     * construction; a missing key reads as 0.
     */
    private val eventId get() = requireArguments().getInt("eventId")
    private val roundNumber get() = requireArguments().getInt("roundNumber")

    /**
     * Resolved lazily through Koin as a ViewModel scoped to this fragment, so it outlives view
     * recreation.
     */
    private val roundFragmentViewModel: AnnualRoundFragmentViewModel by viewModel()

    /**
     * Replaced by a new instance on every populateRecyclerView call. While null,
     * updateRecyclerView builds the list instead of updating it.
     */
    private var adapter: BidsAdapter? = null

    /**
     * Set to null in onDestroyView, so every access uses safe calls and does nothing while no view
     * exists.
     */
    private var binding: FragmentAnnualLeaveRoundBinding? = null

    private var floatingActionButton: FloatingActionButton? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_annual_leave_round, container, false)

        floatingActionButton = binding?.floatingActionButton

        floatingActionButton?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                onFabClick()
            }
        }))

        return binding?.root
    }

    private fun onFabClick() {
        bidSheetAdded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle, so it stops at onDestroyView. Every view
        // access below still goes through the nullable binding.
        roundFragmentViewModel?.bidSheets?.observe(viewLifecycleOwner, Observer { bidSheetsList ->
            when (roundFragmentViewModel?.getAllowedAction()) {
                // NONE shows the not-open panel even when sheets exist.
                RoundAction.NONE -> {
                    populateRoundNotOpenView()
                }
                RoundAction.VIEW_COUPLE_BIDDING_NOT_REQUESTER -> {
                    if (null == bidSheetsList || bidSheetsList.isEmpty()) {
                        populateCoupleBiddingNotRequesterEmptyView()
                    } else {
                        populateRecyclerView(bidSheetsList)
                    }
                }
                RoundAction.VIEW_ROUND_CLOSED -> {
                    if (null == bidSheetsList || bidSheetsList.isEmpty()) {
                        populateEmptyClosedView()
                    } else {
                        populateRecyclerView(bidSheetsList)
                    }
                }
                // Only MANAGE marks sheets editable. The flag is set on the published items
                // themselves before the adapter receives them.
                RoundAction.MANAGE -> {
                    if (null == bidSheetsList || bidSheetsList.isEmpty()) {
                        populateEmptyView()
                    } else {
                        bidSheetsList.forEach {
                            it.isEditable = true
                        }
                        populateRecyclerView(bidSheetsList)
                    }
                }
                // A null action is treated like a paused event.
                RoundAction.VIEW_EVENT_PAUSED, null -> if (null == bidSheetsList || bidSheetsList.isEmpty()) {
                    populatePausedEmptyView()
                } else {
                    populateRecyclerView(bidSheetsList)
                }
                else -> {
                }
            }
        })
        // Unlike the first observer, an empty reordered list shows the MANAGE empty panel whatever
        // the action. A non-empty one updates the existing adapter in place rather than rebuilding
        // it.
        if (roundFragmentViewModel != null) {
            roundFragmentViewModel!!.reorderedBidSheets?.observe(viewLifecycleOwner,
                    Observer { reOrderedBidSheetList ->
                        if (null == reOrderedBidSheetList || reOrderedBidSheetList.isEmpty()) {
                            populateEmptyView()
                        } else {
                            if (roundFragmentViewModel?.getAllowedAction() == RoundAction.MANAGE) {
                                reOrderedBidSheetList.forEach {
                                    it.isEditable = true
                                }
                            }
                            updateRecyclerView(reOrderedBidSheetList)
                        }
                    })
        }
        // A submission the server refused or that failed shows on the round's screen, and a bid
        // sheet being added stops waiting for the list.
        roundFragmentViewModel?.serverError?.observe(viewLifecycleOwner, Observer { error ->
            if (error != null) {
                (activity as? AnnualRoundActivity)?.handleError(error.errorMessage, error.isNetworkRelated)
                // Re-enables the FAB that bidSheetAdded disabled, and shows it again only if
                // enableFAB allows.
                updateFABVisibility()
                binding?.addBidSheetProgress?.visibility = View.GONE
            }
        })
        // This runs after the observers are attached, so the values it causes to be published
        // reach them.
        roundFragmentViewModel?.setRoundNumberAndEventId(roundNumber, eventId)
    }

    /**
     * A null list leaves the rows as they are but still ends the add-waiting state: the FAB is
     * re-enabled and the progress is hidden.
     */
    private fun updateRecyclerView(bidsheets: ArrayList<UIBid>?) {
        binding?.bidSheetsRecyclerView?.visibility = View.VISIBLE
        if (null != bidsheets) {
            adapter.let {
                if (null == it) {
                    populateRecyclerView(bidsheets)
                } else {
                    it.updateList(bidsheets)
                }
            }
        }
        updateFABVisibility()
        binding?.addBidSheetProgress?.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here and rebuilt in
        // onCreateView.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws on a second register, hence the check. Registering also delivers any
        // sticky LeaveBidAddedEventForRound posted while the fragment was paused.
        if (!CrewMobileApplication.application.getEventBus().isRegistered(this)) {
            CrewMobileApplication.application.getEventBus().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // The same guard keeps unregister from failing when onPause runs without a matching
        // registration.
        if (CrewMobileApplication.application.getEventBus().isRegistered(this)) {
            CrewMobileApplication.application.getEventBus().unregister(this)
        }
    }

    /**
     * Builds a new adapter and gesture setup from scratch. It runs for each list from the
     * bidSheets observer, and from updateRecyclerView when no adapter exists yet.
     */
    private fun populateRecyclerView(bidSheetsList: ArrayList<UIBid>) {
        binding?.emptyView?.setVisibility(View.GONE)
        // Without a view nothing is built and the previous adapter stays in place.
        val rv = binding?.bidSheetsRecyclerView ?: return
        rv?.setVisibility(View.VISIBLE)
        rv?.setLayoutManager(LinearLayoutManager(requireActivity()))
        rv?.setHasFixedSize(true)
        adapter = BidsAdapter(requireActivity(), eventId, roundNumber)
        adapter!!.bidSheetOrganizingListener = this
        adapter!!.bidMenuClickListener = this
        adapter!!.setData(bidSheetsList)
        // Points default to on when the view model is absent.
        adapter!!.usePoints = roundFragmentViewModel?.usePoints() ?: true
        adapter!!.setDataChangeListener(object : GestureAdapter.OnDataChangeListener<UIBid> {
            // A swipe removal submits the whole remaining list, not just the removed item.
            override fun onItemRemoved(item: UIBid, position: Int) {
                roundFragmentViewModel?.let {
                    adapter?.data.let { data ->
                        it.submitBidSheets(data as ArrayList<UIBid>)
                    }
                }
            }

            // The drag has already moved the row. If the view model rejects the new order,
            // undoLast puts it back and the snackbar names the limit.
            override fun onItemReorder(item: UIBid, from: Int, to: Int) {
                var bidMoveBlocked = false
                roundFragmentViewModel?.let {
                    adapter?.data.let { data ->
                        bidMoveBlocked = !it.checkIfBidCouldBeMoved(data as ArrayList<UIBid>)
                    }
                }
                if (bidMoveBlocked) {
                    adapter?.undoLast()
                    binding?.root?.let {
                        UiUtil.showSnackbarMessage(it, "Maximum bids per bidsheet exceeded")
                    }
                }
            }
        })
        rv?.adapter = adapter
        // The item at position 0 is excluded from swipe and drag gestures
        GestureManager.Builder(rv!!)
                .setListOfBlockedItems(arrayListOf(0))
                .setSwipeEnabled(true)
                .setSwipeFlags(ItemTouchHelper.LEFT)
                .setLongPressDragEnabled(true)
                .build()
        updateFABVisibility()
    }

    /**
     * The FAB is recalculated after the panel is shown, so it appears only in MANAGE with room for
     * more sheets; that matches the empty MANAGE text pointing to the Plus button.
     */
    private fun populateGenericEmptyView(mainText: String, subText: String) {
        binding?.bidSheetsRecyclerView?.visibility = View.GONE
        binding?.emptyView?.visibility = View.VISIBLE
        binding?.emptyText?.text = mainText
        binding?.emptySubText?.text = subText
        updateFABVisibility()
    }

    private fun populateRoundNotOpenView() {
        populateGenericEmptyView("Round is not open",
                "You cannot submit any bids")
    }

    private fun populateCoupleBiddingNotRequesterEmptyView() {
        populateGenericEmptyView("Couple bidding setting for this event is on",
                "You are not the requester and cannot place any bids")
    }

    private fun populateEmptyView() {
        populateGenericEmptyView("You have not submitted any bids",
                "Use the Plus button to add your first bid sheet")
    }

    private fun populateEmptyClosedView() {
        populateGenericEmptyView("You have not submitted any bids", "")
    }

    private fun populatePausedEmptyView() {
        populateGenericEmptyView("Event is paused", "You cannot submit any bids")
    }

    override fun bidSheetMoved(fromPosition: Int, newPosition: Int, manualMove: Boolean) {
        // newPosition is not passed on; the view model gets only the origin and whether the move
        // was manual.
        roundFragmentViewModel?.bidSheetMoved(fromPosition, manualMove)
    }

    override fun bidSheetRemoved(droppedBidSheetId: Int) {
        roundFragmentViewModel?.bidSheetRemoved(droppedBidSheetId)
    }

    /**
     * The FAB stays disabled and the progress bar visible until the list is updated again through
     * updateRecyclerView or populateRecyclerView, or the submission fails.
     */
    fun bidSheetAdded() {
        roundFragmentViewModel?.bidSheetAdded()
        binding?.addBidSheetProgress?.visibility = View.VISIBLE
        binding?.fablabel?.visibility = View.GONE
        floatingActionButton?.isEnabled = false
    }

    private fun enableFAB(): Boolean {
        // Example: in MANAGE with fewer sheets than the maximum this gives true. With any other
        // action, or with no view model (null compared to MANAGE, then the false fallback), it
        // gives false.
        return roundFragmentViewModel?.getAllowedAction() == RoundAction.MANAGE &&
                (roundFragmentViewModel?.bidSheetsAmountLessThenMax() ?: false)
    }

    private fun updateFABVisibility() {
        floatingActionButton?.visibility = if (enableFAB()) View.VISIBLE else View.GONE
        binding?.fablabel?.visibility = if (enableFAB()) View.VISIBLE else View.GONE
        // The button is enabled whether or not it is shown, which ends the disabled state set by
        // bidSheetAdded.
        floatingActionButton?.isEnabled = true
    }

    override fun bidMenuClicked(item: UIBid, position: Int, bidSheetOriginalPosition: Int) {
        // This fragment is passed to the dialog and implements the moveUp, moveDown and deleteBid
        // callbacks below. The child fragment manager ties the dialog to this fragment.
        val editing: DialogFragment = FullScreenDialog(item, position, bidSheetOriginalPosition,
                this)
        val ft = childFragmentManager.beginTransaction()
        editing.show(ft, FullScreenDialog.TAG)
    }

    override fun moveUp(bid: UIBid, position: Int) {
        // The move is applied first and checked after, so a rejected move is rolled back. Example:
        // the row at 2 goes to 1, and if the check fails, undoLast returns it to 2.
        adapter?.move(position, position - 1)
        var bidMoveBlocked = false
        roundFragmentViewModel?.let {
            adapter?.data.let { data ->
                bidMoveBlocked = !it.checkIfBidCouldBeMoved(data as ArrayList<UIBid>)
            }
        }
        if (bidMoveBlocked) {
            adapter?.undoLast()
            binding?.root?.let {
                UiUtil.showSnackbarMessage(it, "Maximum bids per bidsheet exceeded")
            }
        }

    }

    override fun moveDown(bid: UIBid, position: Int) {
        // Same check and rollback as moveUp, with the row going to position + 1.
        adapter?.move(position, position + 1)
        var bidMoveBlocked = false
        roundFragmentViewModel?.let {
            adapter?.data.let { data ->
                bidMoveBlocked = !it.checkIfBidCouldBeMoved(data as ArrayList<UIBid>)
            }
        }
        if (bidMoveBlocked) {
            adapter?.undoLast()
            binding?.root?.let {
                UiUtil.showSnackbarMessage(it, "Maximum bids per bidsheet exceeded")
            }
        }
    }

    override fun deleteBid(bid: UIBid, position: Int) {
        // Unlike a move, a deletion is not checked: the remaining list is submitted at once.
        adapter?.remove(position)
        roundFragmentViewModel?.let {
            adapter?.data.let { data ->
                it.submitBidSheets(data as ArrayList<UIBid>)
            }
        }
    }

    /**
     * The event is handled only when its position refers to a row whose view holder is currently
     * bound and is a HeaderViewHolder. Clicking its add button reuses that row's own
     * add handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LeaveSlotsReceivedEvent) {
        val recyclerView = binding?.bidSheetsRecyclerView
        if (null != recyclerView && null != recyclerView.adapter) {
            val position = event.position
            if (null != position) {
                // Rows that are not laid out have no holder here, so the event is dropped for
                // them.
                val holder = binding?.bidSheetsRecyclerView?.findViewHolderForAdapterPosition(position)
                (holder as? HeaderViewHolder)?.add?.callOnClick()
            }
        }
    }

    /**
     * Without a thread mode this runs on the posting thread. As a sticky subscriber it also
     * receives the last such event posted before registration.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: LeaveBidAddedEventForRound) {
        // Events for other rounds are left sticky for the fragment of that round.
        if (roundNumber == event.roundNumber) {
            // The list returned by addBidToBidSheet becomes the shown list. Removing the sticky
            // event afterwards keeps it from being applied again at the next registration.
            updateRecyclerView(roundFragmentViewModel?.addBidToBidSheet(event.bidSheet, event.bid))
            (activity as AnnualRoundActivity).removeStickyEvent(LeaveBidAddedEventForRound::class.java)
        }
    }
}
