/*
 * Lists the member's scheduled leaves and handles the actions taken on them. A sticky event-bus
 * event makes it read the presenter's scheduledLeavesDashboard. On the UI thread it then either
 * builds the adapter the first time or refills it, and it shows the empty view when there is
 * nothing to list. A row's change action opens a dialog, and the dialog's two options either send
 * the leave's details to the swap search screen or pass the request back to the adapter's exchange
 * handling.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveActualLeavesRecievedEvent
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.LeavesScheduledRequestAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.LeaveChangeDialogFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveActionsClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveChangeOptionsListener
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.greenrobot.eventbus.Subscribe

class LeavesScheduledFragment : BaseLeaveRequestsScheduledFragment(), LeaveActionsClickListener,
    LeaveChangeOptionsListener {


    /**
     * Runs after the base setup, then reuses the history link to show the schedule-history text
     * and routes clicks to the presenter with true.
     */
    override fun initPointers() {
        super.initPointers()
        historyLink = view?.findViewById<SparkFontTextView>(R.id.viewLiveHistoryLink)
        historyLink?.text = getString(R.string.leaves_view_schedule_history)
        historyLink?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                    presenter?.handleHistoryClick(true)
                }
        }))

    }


    /**
     * Sticky delivery means an event posted before this subscriber registered still reaches it
     * once it registers.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: LeaveActualLeavesRecievedEvent) {
        // Any exception raised in this block is discarded without logging.
        try {
            hideProgressBar()
            val scheduledLeavesDashboard : ArrayList<LeaveRequest>? = presenter?.scheduledLeavesDashboard
            if (scheduledLeavesDashboard != null && scheduledLeavesDashboard.isNotEmpty()) {
                ThreadUtils.runOnUiThread {
                    // No activity means nothing is drawn. The first event with an activity builds
                    // and attaches the adapter. Later events reuse it, so a first event with three
                    // leaves creates it and the next event only calls setData again.
                    if (activity == null || (leavesRequestsAdapter == null)) {
                        if (activity != null) {
                            leavesRequestsAdapter = LeavesScheduledRequestAdapter(activity as Activity)
                            leavesRequestsAdapter?.leaveActionsClickListener = this
                            leavesRequestsList?.adapter = leavesRequestsAdapter
                            leavesRequestsList?.layoutManager = LinearLayoutManager(activity)
                            leavesRequestsAdapter?.setData(scheduledLeavesDashboard, true)
                            leavesRequestsList?.visibility = View.VISIBLE
                        }
                    } else {
                        leavesRequestsAdapter?.setData(scheduledLeavesDashboard, true)
                        leavesRequestsList?.visibility = View.VISIBLE
                    }
                }
            } else {
                    // Reached when the dashboard is null or empty; the list's visibility is not
                    // changed here.
                    showEmptyView()
                    emptyView?.text = getString(R.string.leaves_no_scheduled_leaves_message)
                }
        } catch (ignored: Exception) {
        }
    }


    /**
     * The dialog is shown through childFragmentManager, and this fragment receives its option
     * callbacks.
     */
    override fun changeLeaveClicked(request: LeaveRequest) {
        val leaveChangeDialog =
            LeaveChangeDialogFragment(request, this, true)
        val transaction = childFragmentManager.beginTransaction()
        leaveChangeDialog.show(transaction, FullScreenDialog.TAG)
    }

    override fun firstOptionClicked(request: LeaveRequest?) {
        val bundle = Bundle()
        // A null request or date becomes 0L. A null request also yields the text "null" for points
        // and days, because calling toString on a null value gives that string.
        bundle.putLong("EXTRA_LEAVE_START_DAY", request?.startDateLocal?.time?:0L)
        bundle.putLong("EXTRA_LEAVE_END_DAY", request?.endDateLocal?.time?:0L)
        bundle.putString(
            "EXTRA_LEAVE_POINTS_COUNT", String.format(
                getString(R.string.leave_manager_amount_points),
                request?.points.toString(),
                UiUtil.correctEnding(request?.points?.toLong()?:0L)
            )
        )
        bundle.putString(
            "EXTRA_LEAVE_DAYS_COUNT", String.format(
                getString(R.string.leave_manager_amount_days),
                request?.days.toString(),
                UiUtil.correctEnding(request?.days?.toLong()?:0L)
            )
        )
        // Id and version fall back to 0 when absent.
        bundle.putInt("EXTRAS_LEAVE_REQUEST_ID", request?.id?:0)
        bundle.putInt("EXTRA_LEAVE_VERSION", request?.version?:0)
        NavigationUtils.navigateToLeaveSwapSearchActivity(requireContext(), bundle)
    }

     /**
      * A null request is ignored.
      */
     override fun secondOptionClicked(request: LeaveRequest?) {
         request?.let {
             leavesRequestsAdapter?.handleExchangeClick(it)
         }
    }

    /**
     * Left empty, so menu taps on a row do nothing.
     */
    override fun menuLeaveRequestClicked(request: LeaveRequest) {}

    /**
     * Adds no cleanup of its own beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
