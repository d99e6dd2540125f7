/*
 * Shows the duty swap requests the user has received in a RecyclerView, or an empty-state message
 * when there are none. After the activity is created, initPointers builds a presenter, registers
 * it as a lifecycle observer, binds the child views and asks the presenter to load swaps with the
 * flag false. The presenter answers through setSwapRequestsToAdapter or showEmptyView. While
 * resumed, the fragment is also registered on the application event bus, and each
 * DutySwapsRequestObjectUpdatedEvent re-reads the list from the presenter and redraws on the UI
 * thread.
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
import com.ixvilix.crewmobile.DutySwapsActivity
import com.ixvilix.crewmobile.contracts.bidding.individualswap.DutySwapSentReceivedFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.DutySwapTradeRequest
import com.ixvilix.crewmobile.events.DutySwapsRequestObjectUpdatedEvent
import com.ixvilix.crewmobile.presenters.bidding.individualswap.DutySwapSentReceivedFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.DutySwapReceivedSentTabAdapter
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.greenrobot.eventbus.Subscribe

class DutySwapsReceivedFragment : Fragment(), DutySwapSentReceivedFragmentContract.View {
    /**
     * Set in onCreateView and read by initPointers to find the child views, so initPointers must
     * run after the view has been inflated.
     */
    private var rootView: View? = null
    private var receivedList: RecyclerView? = null
    /**
     * Stays null until the first non-empty list arrives, is built by createReceivedAdapter or
     * onEvent, and is cleared in onDestroyView.
     */
    private var receivedAdapter: DutySwapReceivedSentTabAdapter? = null
    private var emptyView: SparkFontTextView? = null
    private var emptyLayout: ConstraintLayout? = null
    private var presenter: DutySwapSentReceivedFragmentContract.Presenter? = null

    /**
     * Setup runs here because it needs both a context and the rootView that onCreateView has
     * already set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_duty_swap_received, container, false)
                .also { this.rootView = it }
    }

    private fun initPointers() {
        // Any earlier presenter is detached first, so a repeated call never leaves two observers
        // on the lifecycle.
        presenter?.let { lifecycle.removeObserver(it) }
        presenter = DutySwapSentReceivedFragmentPresenter(requireContext(), this)
        lifecycle.addObserver(presenter!!)

        emptyLayout = rootView?.findViewById(R.id.emptyRoot)
        emptyView = rootView?.findViewById(R.id.emptyView)
        emptyView?.setText(getString(R.string.duty_swap_received_empty_view))
        receivedList = rootView?.findViewById(R.id.dutySwapsRecyclerView)
        // The list stays hidden until the presenter supplies data.
        receivedList?.visibility = View.GONE

        // The flag false selects received requests; the sent tab passes true to the same presenter
        // methods.
        presenter?.getDutySwaps(false)
    }

    override fun showEmptyView() {
        receivedList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    /**
     * On the first data the adapter is built on the UI thread; later calls only replace its data
     * and show the list.
     */
    override fun setSwapRequestsToAdapter(received: ArrayList<DutySwapTradeRequest>) {
        if (receivedAdapter == null) {
            createReceivedAdapter(received)
        } else {
            receivedAdapter?.setData(received)
            receivedList?.visibility = View.VISIBLE
        }
        emptyLayout?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    /**
     * Work is posted to the UI thread so that view and adapter changes happen on the main thread,
     * whatever thread the caller uses. If the fragment is detached, no adapter is made and the
     * list is given a null adapter.
     */
    private fun createReceivedAdapter(list: ArrayList<DutySwapTradeRequest>) {
        ThreadUtils.runOnUiThread {
            if (this.activity != null) {
                receivedAdapter = DutySwapReceivedSentTabAdapter(this.activity!!)
                receivedAdapter?.frManager = childFragmentManager
            }
            receivedList?.adapter = receivedAdapter
            receivedList?.layoutManager = LinearLayoutManager(this.activity)
            receivedAdapter?.setData(list)
            receivedList?.visibility = View.VISIBLE
        }
    }

    /**
     * Reloads the received swaps through the presenter when code outside this fragment asks for
     * it.
     */
    fun redrawFragment() {
        presenter?.getDutySwaps(false)
    }

    /**
     * While paused, no bus events reach this fragment.
     */
    override fun onPause() {
        (requireActivity().application as CrewMobileApplication).eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        // The check avoids EventBus's exception for registering the same subscriber twice.
        if (!(requireActivity().application as CrewMobileApplication).eventBus.isRegistered(this)) {
            (requireActivity().application as CrewMobileApplication).eventBus.register(this)
        }
        super.onResume()
    }

    /**
     * Because the subscription is sticky, EventBus delivers the last posted event again on
     * registration, so a resumed tab catches up on updates it missed while paused.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: DutySwapsRequestObjectUpdatedEvent) {
        try {
            // The list is read on the posting thread, and only the view work is queued to the UI
            // thread.
            val list = presenter?.getDutySwapsList(false)
            ThreadUtils.runOnUiThread {
                // A null or empty list shows the empty state and skips all adapter work.
                if (list == null || list.isEmpty()) {
                    showEmptyView()
                    return@runOnUiThread
                }
                // An existing adapter gets the data here, and a missing one is created while the
                // fragment is attached. The steps after this block then attach the adapter and
                // layout manager and set the data in either case.
                if ((this.activity != null) && (receivedAdapter != null)) {
                    receivedAdapter?.setData(list)
                    receivedList?.visibility = View.VISIBLE
                    emptyLayout?.visibility = View.GONE
                    emptyView?.visibility = View.GONE
                } else if ((this.activity != null) && (receivedAdapter == null)) {
                    receivedAdapter = DutySwapReceivedSentTabAdapter(requireActivity())
                    receivedAdapter?.frManager = childFragmentManager
                }
                receivedList?.adapter = receivedAdapter
                receivedList?.layoutManager = LinearLayoutManager(this.activity)
                receivedAdapter?.setData(list)
                receivedList?.visibility = View.VISIBLE
                emptyLayout?.visibility = View.GONE
                emptyView?.visibility = View.GONE
            }
        } catch (ex: Exception) {
            // Ignore
        }
    }

    /**
     * The cast assumes the host is DutySwapsActivity; any other host throws ClassCastException.
     */
    override fun showChatPopup(text: String) {
        (activity as DutySwapsActivity).showChatPopup(text)
    }

    override fun updateChatBadge() {
        (activity as DutySwapsActivity).updateChatBadge()
    }

    /**
     * The adapter is dropped along with the view, so the next view gets a new adapter bound to its
     * new RecyclerView.
     */
    override fun onDestroyView() {
        receivedAdapter = null
        super.onDestroyView()
    }
}
