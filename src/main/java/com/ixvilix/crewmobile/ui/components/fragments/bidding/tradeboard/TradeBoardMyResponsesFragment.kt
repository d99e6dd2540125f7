/*
 * Shows the user's own trade board responses as a list where swiping a row left asks to cancel
 * that response. Setup waits for onActivityCreated: initPointers builds the presenter, finds the
 * views, attaches the swipe helper and the progress dialog, then asks for the first load. Data
 * arrives through the sticky TradeBoardMyResponsesReceived event, which is only delivered between
 * onResume and onPause, or through refreshList. Both paths build a new adapter from
 * presenter.tradeBoardMyResponsesList and show the list. A swipe stores the row in itemPos, and
 * the confirmation dialog's callbacks then restore that row or cancel it through the presenter.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardPostsResponsesFragmentContract
import com.ixvilix.crewmobile.events.TradeBoardMyResponsesReceived
import com.ixvilix.crewmobile.presenters.bidding.tradeboard.TradeBoardMyPostsResponsesFragmentPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.TradeBoardItemTouchHelper
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardPostsResponsesAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Locale

import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the presenter's view, the swipe listener for the list and the listener for the
 * confirmation dialog's buttons.
 */
class TradeBoardMyResponsesFragment : Fragment(), TradeBoardPostsResponsesFragmentContract.View, TradeBoardItemTouchHelper.RecyclerItemTouchHelperListener, RejectAcceptDialogListener {

    /**
     * Replaced on every initPointers call and registered as a lifecycle observer, so it follows
     * this fragment's lifecycle.
     */
    private var presenter: TradeBoardPostsResponsesFragmentContract.Presenter? = null
    private var responseList: RecyclerView? = null
    private var emptyLayout: ConstraintLayout? = null
    private var emptyView: SparkFontTextView? = null

    private var rootView: View? = null

    private var itemTouchHelperCallback: TradeBoardItemTouchHelper? = null
    private var responseAdapter: TradeBoardPostsResponsesAdapter? = null
    /**
     * Row of the last accepted swipe, with -1 meaning none yet. onSwiped sets it, and dismissClick
     * and cancelClick read it; nothing resets it afterwards.
     */
    private var itemPos: Int = -1

    private var biddingProgressDialog: BiddingProgressDialog? = null
    private var confirmDialog: RejectAcceptCancelSwapDialog? = null

    override fun showServerErrorFailed(error: CrewMobileServerError) {
        // biddingProgressDialog is only created in initPointers, so these calls rely on
        // onActivityCreated having run first.
        biddingProgressDialog!!.changeDialogOnRequestFailed(error)
        biddingProgressDialog!!.show()
    }

    override fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView()
        biddingProgressDialog?.show()
    }

    override fun showDutySwapProgressSuccess(message: String?) {
        // The hide is queued 1500 ms ahead, so the success message set below stays up for about a
        // second and a half before it closes.
        Handler(Looper.getMainLooper()).postDelayed({ biddingProgressDialog?.hide() }, 1500)
        biddingProgressDialog!!.changeDialogOnRequestSuccess(message)
        biddingProgressDialog!!.show()
    }

    /**
     * Setup is done here rather than in onCreateView because initPointers needs both the activity
     * and the inflated rootView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to the container yet; initPointers looks up the children in it
        // later.
        rootView = inflater.inflate(R.layout.fragment_duty_swap_received, container, false)
        return rootView
    }

    private fun initPointers() {
        val context = requireActivity().applicationContext
        (presenter as? TradeBoardMyPostsResponsesFragmentPresenter)?.let { lifecycle.removeObserver(it) }
        presenter = TradeBoardMyPostsResponsesFragmentPresenter(context, this)
        lifecycle.addObserver(presenter as TradeBoardMyPostsResponsesFragmentPresenter)
        emptyLayout = rootView?.findViewById(R.id.emptyRoot)
        emptyView = rootView?.findViewById(R.id.emptyView)
        emptyView?.text = getString(R.string.trade_board_responses_empty_view)
        responseList = rootView?.findViewById(R.id.dutySwapsRecyclerView)
        // The list stays hidden until onEvent or refreshList fills it.
        responseList?.visibility = View.GONE

        // The arguments 0 and LEFT give no drag directions and only a left swipe, so onSwiped only
        // ever sees LEFT.
        itemTouchHelperCallback = TradeBoardItemTouchHelper(requireActivity(), 0, ItemTouchHelper.LEFT, this)
        ItemTouchHelper(itemTouchHelperCallback!!).attachToRecyclerView(responseList)
        biddingProgressDialog = BiddingProgressDialog(requireActivity())
        biddingProgressDialog!!.initDialog()
        // Starts the first load; the rows appear only once results come back through onEvent or
        // refreshList.
        presenter?.getTradeBoardPosts(false)
    }

    override fun showEmptyView() {
        responseList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    override fun showFloatingError(error: CrewMobileServerError) {}

    override fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    // The tab has no confirm button of its own.
    override fun hideConfirmButton() {}

    override fun closeActivity() {
        activity?.finish()
    }

    /**
     * While paused the fragment is unregistered and gets no events, but a sticky event posted in
     * that time is still delivered when onResume registers it again.
     */
    override fun onPause() {
        (requireActivity().application as CrewMobileApplication).eventBus.unregister(this)
        super.onPause()
    }

    override fun onResume() {
        // EventBus throws if the same subscriber is registered twice, so the check keeps repeated
        // resumes safe.
        if (!(requireActivity().application as CrewMobileApplication).eventBus.isRegistered(this)) {
            (requireActivity().application as CrewMobileApplication).eventBus.register(this)
        }
        super.onResume()
    }

    /**
     * Being sticky, the last posted event is delivered at registration even if it was posted
     * earlier. After handling, the activity removes it so a later resume does not replay it.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: TradeBoardMyResponsesReceived) {
        try {
            // Asks for a fresh load, then reads whatever list the presenter holds on the UI
            // thread.
            presenter?.getTradeBoardPosts(false)
            ThreadUtils.runOnUiThread {
                val myResponses = presenter?.tradeBoardMyResponsesList
                activity?.let {
                    // A new adapter is built for every event; the child fragment manager is handed
                    // to it for its own use.
                    val adapter = TradeBoardPostsResponsesAdapter(it)
                    adapter.frManager = childFragmentManager
                    responseAdapter = adapter
                }
                responseList?.adapter = responseAdapter
                responseList?.layoutManager = LinearLayoutManager(activity)
                responseAdapter?.setResponsesData(myResponses!!)
                responseList?.visibility = View.VISIBLE
                emptyLayout?.visibility = View.GONE
                emptyView?.visibility = View.GONE

                // The helper is normally set by initPointers already; this only creates and
                // attaches one if it is missing.
                if (itemTouchHelperCallback == null) {
                    activity?.let {
                        itemTouchHelperCallback = TradeBoardItemTouchHelper(it, 0, ItemTouchHelper.LEFT, this)
                        ItemTouchHelper(itemTouchHelperCallback!!).attachToRecyclerView(responseList)
                    }
                }
            }
            (activity as TradeBoardPostsActivity).removeStickyEvent(TradeBoardMyResponsesReceived::class.java)
        } catch (e: Exception) {
        }
    }

    override fun rejectClick() {

    }

    override fun rejectAllClick() {

    }

    override fun removeClick() {
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {

        // When offline, the swiped row is redrawn so it slides back, and the method returns before
        // itemPos changes or the analytics event is sent.
        val checkNetworkConnection = NetworkUtils.isConnectingToInternet(requireActivity())
        if (!checkNetworkConnection) {
            showFloatingError(
                CrewMobileServerError(
                    getString(R.string.network_error_no_network_message),
                    true
                )
            )
            responseAdapter!!.notifyItemChanged(position)
            return
        }

        // Remembered so the dialog callbacks know which row to restore or cancel.
        itemPos = position
        CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.TRADE_BOARD_MY_RESPONSES_SWIPE_DELETE.actionName)

        // Only LEFT opens the dialog; any other direction is tagged in analytics and then does
        // nothing.
        when (direction) {
            ItemTouchHelper.LEFT -> {
                // The cancel label is upper-cased with the device locale and used as the dialog's
                // action text.
                val swapPostAction = getString(R.string.action_label_cancel).uppercase(Locale.getDefault())
                val titleMessage = getString(R.string.duty_swap_cancel_swap)
                val descriptionMessage = getString(R.string.duty_swap_cancel_swap_expanded_message)
                showConfirmationDialog(swapPostAction, titleMessage, descriptionMessage, ActionOnSwap.CANCEL)
            }
        }
    }

    /**
     * Passes the row position straight to the presenter, which gives the status text for that row.
     */
    override fun getStatus(position: Int): String {
        return presenter?.getStatusForPost(position)!!
    }


    override fun updateChatBadge() {

    }

    /**
     * Unlike onEvent, this leaves the screen unchanged when the presenter has no list, so the
     * empty view stays as it was.
     */
    override fun refreshList() {

        presenter?.getTradeBoardPosts(false)
        val myResponses = presenter?.tradeBoardMyResponsesList
        if (myResponses != null) {
            // The adapter and visibility changes are done on the UI thread because refreshList can
            // be called from other threads.
            ThreadUtils.runOnUiThread {
                activity?.let {
                    val adapter = TradeBoardPostsResponsesAdapter(it)
                    adapter.frManager = childFragmentManager
                    responseAdapter = adapter
                }
                responseList?.adapter = responseAdapter
                responseList?.layoutManager = LinearLayoutManager(activity)
                responseAdapter?.setResponsesData(myResponses)

                if (itemTouchHelperCallback == null) {
                    activity?.let {
                        itemTouchHelperCallback = TradeBoardItemTouchHelper(it, 0, ItemTouchHelper.LEFT, this)
                        ItemTouchHelper(itemTouchHelperCallback!!).attachToRecyclerView(responseList)
                    }
                }

                responseList?.visibility = View.VISIBLE
                emptyLayout?.visibility = View.GONE
                emptyView?.visibility = View.GONE
            }
        }

    }

    /**
     * A negative position means no row to restore; otherwise the row is redrawn in its resting
     * place.
     */
    override fun onDismissed(position: Int) {
        if (position > -1) {
            responseAdapter?.notifyItemChanged(position)
        }
    }

    private fun showConfirmationDialog(title: String, headerTitle: String, description: String, action: ActionOnSwap) {

        // The earlier dialog is released before a new one replaces it, so each swipe gets a fresh
        // dialog with its own texts and action.
        if (confirmDialog != null) {
            confirmDialog!!.releaseData()
        }
        confirmDialog = RejectAcceptCancelSwapDialog(activity as AppCompatActivity, this, title, headerTitle, description, action)
        confirmDialog!!.show()
    }

    override fun dismissClick() {
        confirmDialog?.hide()
        // Redrawing the swiped row returns it to its resting place after the dialog closes.
        if (itemPos > -1) {
            responseAdapter?.notifyItemChanged(itemPos)
        }
    }

    override fun acceptClick() {
    }

    /**
     * The row is restored first, then the presenter is asked to cancel the response at the stored
     * itemPos.
     */
    override fun cancelClick() {
        dismissClick()
        presenter?.cancelResponse(itemPos)

    }

    override fun showChatPopup(chatCount: String) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
