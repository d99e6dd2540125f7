/*
 * Shows the duty swap requests the user has sent, using the same presenter contract as the
 * received tab but passing true to getDutySwaps and getDutySwapsList. The view is inflated in
 * onCreateView. In onActivityCreated, initPointers wires a lifecycle-observing presenter to the
 * inflated views and starts the first load. Results come back through setSwapRequestsToAdapter or
 * showEmptyView. While resumed, sticky bus events trigger a fresh read of the sent list and a
 * redraw on the UI thread.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.contracts.bidding.individualswap.DutySwapSentReceivedFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest
import com.ixvilix.crewmobile.events.DutySwapsRequestObjectUpdatedEvent
import com.ixvilix.crewmobile.presenters.bidding.individualswap.DutySwapSentReceivedFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.DutySwapReceivedSentTabAdapter
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.greenrobot.eventbus.Subscribe

class DutySwapsSentFragment : Fragment(), DutySwapSentReceivedFragmentContract.View {
    /**
     * Holds the inflated layout from onCreateView, and initPointers looks up every child view
     * through it.
     */
    private var rootView: View? = null
    private var sentList: RecyclerView? = null
    /**
     * Null until sent requests first arrive; onDestroyView resets it so a recreated view builds
     * its own adapter.
     */
    private var sentAdapter: DutySwapReceivedSentTabAdapter? = null
    private var emptyView: SparkFontTextView? = null
    private var emptyLayout: ConstraintLayout? = null
    private var presenter: DutySwapSentReceivedFragmentContract.Presenter? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated layout supplies emptyRoot, emptyView and dutySwapsRecyclerView, which
        // initPointers looks up by id.
        return inflater.inflate(R.layout.fragment_duty_swap_received, container, false)
                .also { this.rootView = it }
    }

    private fun initPointers() {
        // The previous presenter, if any, is removed as an observer before it is replaced.
        presenter?.let { lifecycle.removeObserver(it) }
        presenter = DutySwapSentReceivedFragmentPresenter(requireContext(), this)
        // The cast to the concrete presenter type is what lets it be passed to addObserver.
        lifecycle.addObserver(presenter as DutySwapSentReceivedFragmentPresenter)

        emptyLayout = rootView?.findViewById(R.id.emptyRoot)
        emptyView = rootView?.findViewById(R.id.emptyView)
        emptyView?.setText(getString(R.string.duty_swap_sent_empty_view))
        sentList = rootView?.findViewById(R.id.dutySwapsRecyclerView)
        sentList?.visibility = View.GONE

        // The flag true asks the presenter for sent requests; the result arrives later through the
        // view callbacks.
        presenter?.getDutySwaps(true)
    }

    /**
     * Called by the presenter when there are no sent requests to show; it hides the list and shows
     * the empty message.
     */
    override fun showEmptyView() {
        sentList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    /**
     * The parameter keeps the contract's name but carries the sent requests here.
     */
    override fun setSwapRequestsToAdapter(received: ArrayList<DutySwapTradeRequest>) {
        if (sentAdapter == null) {
            createSentAdapter(received)
        } else {
            sentAdapter?.setData(received)
            sentList?.visibility = View.VISIBLE
        }
        emptyLayout?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    /**
     * When the activity is null, the adapter stays null and the list is left without an adapter
     * until a later call.
     */
    private fun createSentAdapter(list: ArrayList<DutySwapTradeRequest>) {
        ThreadUtils.runOnUiThread {
            if (this.activity != null) {
                sentAdapter = DutySwapReceivedSentTabAdapter(this.activity!!)
                sentAdapter?.frManager = childFragmentManager
            }
            sentList?.adapter = sentAdapter
            sentList?.layoutManager = LinearLayoutManager(this.activity)
            sentAdapter?.setData(list)
            sentList?.visibility = View.VISIBLE
        }
    }

    /**
     * Requests a fresh load of the sent swaps through the presenter.
     */
    fun redrawFragment() {
        presenter?.getDutySwaps(true)
    }

    /**
     * Events posted while this tab is paused are not delivered to it.
     */
    override fun onPause() {
        (requireActivity().application as CrewMobileApplication).eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        // Registering only when not already registered keeps repeated resumes from failing.
        if (!(requireActivity().application as CrewMobileApplication).eventBus.isRegistered(this)) {
            (requireActivity().application as CrewMobileApplication).eventBus.register(this)
        }
        super.onResume()
    }

    /**
     * The sticky delivery replays the latest update each time the tab registers in onResume.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: DutySwapsRequestObjectUpdatedEvent) {
        try {
            // Passing true reads the sent requests, and the list is captured before switching to
            // the UI thread.
            val list = presenter?.getDutySwapsList(true)
            ThreadUtils.runOnUiThread {
                // With no sent requests, the empty message replaces the list.
                if (list == null || list.isEmpty()) {
                    showEmptyView()
                    return@runOnUiThread
                }
                if ((this.activity != null) && (sentAdapter != null)) {
                    sentAdapter?.setData(list)
                    sentList?.visibility = View.VISIBLE
                    emptyLayout?.visibility = View.GONE
                    emptyView?.visibility = View.GONE
                }
                // A missing adapter is created only while the fragment is attached; the lines
                // below attach it and load the list in every non-empty case.
                if ((this.activity != null) && (sentAdapter == null)) {
                    sentAdapter = DutySwapReceivedSentTabAdapter(requireActivity())
                    sentAdapter?.frManager = childFragmentManager
                }
                sentList?.adapter = sentAdapter
                sentList?.layoutManager = LinearLayoutManager(this.activity)
                sentAdapter?.setData(list)
                sentList?.visibility = View.VISIBLE
                emptyLayout?.visibility = View.GONE
                emptyView?.visibility = View.GONE
            }
        } catch (ex: Exception) {
            // Ignore
        }
    }

    /**
     * This tab's chat popup and badge callbacks have no effect, whereas the received tab forwards
     * them to DutySwapsActivity.
     */
    override fun showChatPopup(text: String) {

    }

    override fun updateChatBadge() {

    }

    /**
     * The adapter is released together with the view so it is not reused with a later
     * RecyclerView.
     */
    override fun onDestroyView() {
        sentAdapter = null
        super.onDestroyView()
    }
}
