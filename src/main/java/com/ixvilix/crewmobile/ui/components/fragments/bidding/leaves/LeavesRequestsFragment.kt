/*
 * Shows a leave manager's leave requests, split by a two-position segmented control into requests
 * that allow cancelling and requests that don't. initPointers creates the presenter, and a sticky
 * event later tells the fragment that the presenter's list is ready to display. Accept, reject and
 * cancel each run in two steps: an option click stores transactionId, version and action and opens
 * a confirmation dialog, and the dialog's callback sends the stored ids to the presenter.
 * showSuccess and closeDialog clear that pending state, and tryAgain replays the stored action.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.LeaveManagerActivity
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeavesRequestsFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveRequestsRecievedEvent
import com.ixvilix.crewmobile.presenters.bidding.leaves.LeaveRequestsFragmentPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.LeavesScheduledRequestAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.LeaveChangeDialogFragment
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.RequestActionsListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveActionsClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveChangeOptionsListener
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the adapter, dialog and presenter callback interfaces, so every list row, dialog
 * button and server result calls back into this one object.
 */
class LeavesRequestsFragment : BaseLeaveRequestsScheduledFragment(), LeavesRequestsFragmentContract.View, RequestActionsListener, LeaveActionsClickListener, LeaveChangeOptionsListener {

    /**
     * Replaced on each initPointers call, and stays null until the first call, so reloadList and
     * the event handler show nothing before then.
     */
    var requestsPresenter: LeavesRequestsFragmentContract.Presenter? = null
        private set
    /**
     * Target of the pending action. The confirmation callbacks reach the presenter only when both
     * transactionId and version are non-null.
     */
    private var transactionId: Int? = null
    private var version: Int? = null
    /**
     * Records which confirmation is pending, so tryAgain can repeat the same call.
     */
    private var action: ActionOnSwap? = null
    private var segmentedButton: SegmentedButtonGroup? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_leave_requests, container, false)
        return view
    }

    override fun initPointers() {
        super.initPointers()
        // Detaches any previous presenter first, so calling initPointers again leaves only one
        // presenter observing the lifecycle.
        requestsPresenter?.let { lifecycle.removeObserver(it) }
        requestsPresenter = LeaveRequestsFragmentPresenter(requireContext(), this)
        lifecycle.addObserver(requestsPresenter!!)
        segmentedButton = view?.findViewById(R.id.segmentedButtonGroupRequests)

        segmentedButton?.apply {
            this.visibility = View.VISIBLE

            // Position 0 shows the requests that can be cancelled, and any other position shows
            // the rest.
            setOnPositionChangedListener {
                reloadList(it)
            }
        }

        historyLink = view?.findViewById(R.id.viewLiveHistoryLink)
        historyLink?.text = getString(R.string.leaves_view_request_history_label)
        historyLink?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                requestsPresenter?.handleHistoryClick(false)
            }
        }))
    }

    /**
     * Rebuilds the shown list from the presenter's full list on every segment change, and does
     * nothing until the adapter exists. Example: A allows CANCEL, C allows only ACCEPT, and B has
     * null allowedActions. Position 0 shows [A] and position 1 shows [C], while B appears in
     * neither.
     */
    private fun reloadList(position: Int) {
        if (leavesRequestsAdapter != null) {
            val listWithoutRequests = ArrayList<LeaveRequest>()

            val currentRequests: List<LeaveRequest>? = requestsPresenter?.leaveRequests

            currentRequests?.forEach {
                val allowedActions: List<LeaveRequest.LeaveAllowedAction>? = it.allowedActions

                when (position) {
                    0 -> {
                        if (allowedActions != null && allowedActions.contains(LeaveRequest.LeaveAllowedAction.CANCEL)) {
                            listWithoutRequests.add(it)
                        }
                    }
                    else -> {
                        if (allowedActions != null && !allowedActions.contains(LeaveRequest.LeaveAllowedAction.CANCEL)) {
                            listWithoutRequests.add(it)
                        }
                    }
                }
            }

            leavesRequestsAdapter?.setData(listWithoutRequests, false)
        }
    }

    /**
     * Being sticky, the event is delivered even when it was posted before this subscriber
     * registered. The handler removes it at the end so it is not redelivered.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: LeaveRequestsRecievedEvent){
        try {
        hideProgressBar()
        // filteredList is null only when the presenter or its list is null. An empty list still
        // fills the adapter and never reaches the empty-view branch.
        val filteredList: ArrayList<LeaveRequest>? = requestsPresenter?.leaveRequests?.let { requests ->
            ArrayList<LeaveRequest>().apply {
                requests.forEach {
                    val actions: List<LeaveRequest.LeaveAllowedAction>? = it.allowedActions
                    if ( actions != null && actions.contains(LeaveRequest.LeaveAllowedAction.CANCEL)){
                        this.add(it)
                    }
                }
            }
        }

        // Fills the list only while it is hidden, so later events do not refresh a list already on
        // screen. Segment changes go through reloadList instead.
        if (leavesRequestsList?.visibility != View.VISIBLE) {
            if (filteredList != null) {
                // Moves the adapter and view changes onto the UI thread, whichever thread
                // delivered the event.
                ThreadUtils.runOnUiThread {
                    // Reuses an existing adapter, setting only the request listener. Otherwise it
                    // builds a new adapter wired to both listeners and attaches it with a layout
                    // manager.
                    if (activity != null && leavesRequestsAdapter != null) {
                        leavesRequestsAdapter?.apply {
                            listener = this@LeavesRequestsFragment
                            setData(filteredList, false)
                        }
                        leavesRequestsList?.visibility = View.VISIBLE
                    } else {
                        activity?.let {
                            leavesRequestsAdapter = LeavesScheduledRequestAdapter(it).apply {
                                listener = this@LeavesRequestsFragment
                                leaveActionsClickListener = this@LeavesRequestsFragment
                            }
                        }
                        leavesRequestsList?.adapter = leavesRequestsAdapter
                        leavesRequestsList?.layoutManager = LinearLayoutManager(activity)
                        leavesRequestsAdapter?.apply {
                            setData(filteredList, false)
                        }
                        leavesRequestsList?.visibility = View.VISIBLE
                    }
                }
            } else {
                showEmptyView()
                emptyView?.text = getString(R.string.leaves_no_requested_leaves_message)
            }
        }
        (activity as LeaveManagerActivity).apply {
            removeStickyEvent(LeaveRequestsRecievedEvent::class.java)
        }
        }catch (e: Exception){
            // Errors while showing the received requests are ignored
        }
    }

    override fun showDutySwapProgress(actionName: String?) {
        super.showDutySwapProgress(actionName)
    }

    /**
     * Runs the inherited error display on the UI thread, whatever thread reported the error.
     */
    override fun showServerErrorFailed(exception: CrewMobileServerError) {
        ThreadUtils.runOnUiThread {
            super.showServerErrorFailed(exception)
        }
    }

    /**
     * Clears the pending state before anything else, so tryAgain cannot repeat an action that
     * already succeeded.
     */
    override fun showSuccess(actionName: String?) {
        transactionId = null
        version = null
        action = null

        ThreadUtils.runOnUiThread { showDutySwapProgressSuccess(actionName) }

        // After 1500 ms it hides the progress dialog, clears the application's cached leaveDomains
        // and restarts the host activity, which reloads the data.
        Handler(Looper.getMainLooper()).postDelayed({
            leavesProgressDialog?.hide()
            CrewMobileApplication.application.leaveDomains = null
            (activity as? LeaveManagerActivity)?.restartActivity()
        }, 1500)
    }

    /**
     * Called from a list row. It stores the request's ids, opens the cancel confirmation and marks
     * CANCEL as pending.
     */
    override fun cancelClick(transactionId: Int, version: Int) {
        this.transactionId = transactionId
        this.version = version
        confirmActionDialog = RejectAcceptCancelSwapDialog(requireActivity() as AppCompatActivity, this, getString(R.string.action_label_cancel), getString(R.string.leave_swaps_cancel_swap_title), getString(R.string.leave_swaps_cancel_swap_message), ActionOnSwap.CANCEL)
        confirmActionDialog?.show()
        action = ActionOnSwap.CANCEL
    }

    /**
     * The confirmation dialog's callback. It dismisses the dialog and forwards the stored ids to
     * the presenter.
     */
    override fun cancelClick() {
        if (transactionId != null && version != null) {
            super.dismissClick()
            requestsPresenter?.handleCancelClick(transactionId!!, version!!)
        }
    }

    /**
     * Re-runs the confirm handler for the pending action. It does nothing once closeDialog or
     * showSuccess has cleared the state.
     */
    override fun tryAgain() {
        if (transactionId != null && version != null){
            when(action){
                ActionOnSwap.ACCEPT -> { acceptClick() }
                ActionOnSwap.REJECT -> { rejectClick() }
                ActionOnSwap.CANCEL -> {cancelClick()}
                else -> {}
            }
        }
    }

    /**
     * Closing any progress dialog drops the pending action, so a later tryAgain has nothing to
     * repeat.
     */
    override fun <T : BiddingProgressDialog> closeDialog(dialog: T) {
        transactionId = null
        version = null
        action = null
        super.closeDialog(dialog)
    }

    /**
     * Opens the full-screen change dialog with this fragment as its options listener.
     * firstOptionClicked then leads to accept and secondOptionClicked to reject.
     */
    override fun menuLeaveRequestClicked(request: LeaveRequest) {
        val fullScreenDialog = LeaveChangeDialogFragment(request, this, false)
        val ft: FragmentTransaction = childFragmentManager.beginTransaction()
        fullScreenDialog.show(ft, FullScreenDialog.TAG)
    }

    override fun changeLeaveClicked(request: LeaveRequest) {
        // Leave changes are not handled for requests
    }

    /**
     * A null request leaves the ids null, so a later acceptClick skips the presenter call.
     */
    override fun firstOptionClicked(request: LeaveRequest?) {
        transactionId = request?.id
        version = request?.version
        confirmActionDialog = RejectAcceptCancelSwapDialog(requireActivity() as AppCompatActivity, this, getString(R.string.action_label_accept), getString(R.string.leave_swaps_accept_swap_title), getString(R.string.leave_swaps_accept_swap_message), ActionOnSwap.ACCEPT)
        confirmActionDialog?.show()
        action = ActionOnSwap.ACCEPT
    }

    override fun acceptClick() {
        if (transactionId != null && version != null){
            super.dismissClick()
            requestsPresenter?.handleAcceptClick(transactionId!!, version!!)
        }
    }

    /**
     * Same flow as firstOptionClicked, but for rejection. The stored ids reach the presenter
     * through rejectClick.
     */
    override fun secondOptionClicked(request: LeaveRequest?) {
        transactionId = request?.id
        version = request?.version
        confirmActionDialog = RejectAcceptCancelSwapDialog(requireActivity() as AppCompatActivity, this, getString(R.string.action_label_reject), getString(R.string.leave_swaps_reject_swap_title), getString(R.string.leave_swaps_reject_swap_message), ActionOnSwap.REJECT)
        confirmActionDialog?.show()
        action = ActionOnSwap.REJECT
    }

    override fun rejectClick() {
        if (transactionId != null && version != null){
            super.dismissClick()
            requestsPresenter?.handleRejectClick(transactionId!!, version!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
