/*
 * A base screen for scheduled leave requests. onCreateView inflates the layout, and
 * onActivityCreated then calls initPointers, which builds a fresh presenter tied to the fragment
 * lifecycle, creates the shared progress dialog and looks up the list, empty-state, error and
 * progress views. The show* and hide* methods switch between those views and the dialog's loading,
 * success and failure states. The fragment joins the application event bus between onResume and
 * onPause. It also receives the confirm-dialog and failed-request callbacks.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeavesScheduledFragmentContract
import com.ixvilix.crewmobile.presenters.bidding.leaves.LeaveScheduledFragmentPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.TradeBoardItemTouchHelper
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.LeavesScheduledRequestAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.LeaveSwapProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.FailedRequestListener
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Open so subclasses can override the presenter, initPointers and the show* methods; callbacks
 * this class does not need are left as empty bodies.
 */
open class BaseLeaveRequestsScheduledFragment : Fragment(), LeavesScheduledFragmentContract.View, RejectAcceptDialogListener, FailedRequestListener {

    protected var leavesRequestsList: RecyclerView? = null
        private set

    protected var leavesRequestsAdapter: LeavesScheduledRequestAdapter? = null
    var leavesProgressDialog: LeaveSwapProgressDialog? = null
        private set
    protected var emptyView: SparkFontTextView? = null
        private set

    protected var errorLayout: RelativeLayout? = null
        private set

    private var scheduledProgressBar: ProgressBar? = null
    private var errMessage: SparkFontTextView? = null
    private var errCancel: SparkFontTextView? = null
    protected var historyLink: SparkFontTextView? = null
    internal var view: View? = null
    open var presenter: LeavesScheduledFragmentContract.Presenter? = null
    private var emptyLayout: ConstraintLayout? = null
    /**
     * Adapter position that acceptClick refreshes; it starts at -1 and this class never changes
     * it.
     */
    private var itemPos = -1

    private var itemTouchHelperCallback: TradeBoardItemTouchHelper? = null

    var confirmActionDialog: RejectAcceptCancelSwapDialog? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // Runs after onCreateView, so view is already inflated when initPointers searches it for
        // child views.
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        view = inflater.inflate(R.layout.fragment_leave_scheduled, container, false)
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the presenter and clears both references, so the next attach starts again from
        // initPointers.
        presenter?.onDestroyPresenter()
        itemTouchHelperCallback = null
        presenter = null
    }

    override fun getViewActivity(): Activity {
        // Throws if called while the fragment is detached, because activity is then null and the
        // cast is to a non-null type.
        return activity as Activity
    }

    // Init UI pointers
    open fun initPointers() {
        // Tears down any earlier presenter and removes it as a lifecycle observer first, so a
        // repeated call does not leave two presenters observing.
        presenter?.onDestroyPresenter()
        (presenter as? LeaveScheduledFragmentPresenter)?.let { lifecycle.removeObserver(it) }
        // Passes the application context rather than the activity context, and passes the fragment
        // as the contract view.
        presenter = LeaveScheduledFragmentPresenter(requireActivity().applicationContext, this)
        lifecycle.addObserver(presenter as LeaveScheduledFragmentPresenter)

        leavesProgressDialog =   LeaveSwapProgressDialog(requireContext(), this)
        // Built once with an empty message; the show* methods later change its content and show
        // it.
        leavesProgressDialog!!.initDialog("")

        emptyLayout = view?.findViewById(R.id.emptyRoot)
        emptyView = view?.findViewById(R.id.emptyView)

        leavesRequestsList = view?.findViewById(R.id.scheduledLeavesRecyclerView)
        // The list starts hidden, while the progress bar shown at the end of this method marks the
        // loading state.
        leavesRequestsList?.visibility = View.GONE

        errorLayout = view?.findViewById(R.id.error_message_layout)
        errMessage = view?.findViewById(R.id.error)
        errCancel = view?.findViewById(R.id.cancel)

        errCancel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                // Only hides the error layout; the message text in errMessage stays as it was.
                errorLayout?.visibility = View.GONE
            }
        }))

        scheduledProgressBar = view?.findViewById(R.id.scheduledProgressBar)

        showProgressBar()
    }

    open fun showServerErrorFailed(error: CrewMobileServerError) {
        // Requires initPointers to have run, because !! throws while the dialog is still null.
        leavesProgressDialog!!.changeDialogOnRequestFailed("Unsuccessful", error)
        leavesProgressDialog!!.show()
    }

    open fun showDutySwapProgress(message: String?) {

        leavesProgressDialog?.refreshDialogView(message)
        leavesProgressDialog?.show()
    }

    open fun showDutySwapProgressSuccess(message: String?) {
        leavesProgressDialog!!.changeDialogOnRequestSuccess(message)
        leavesProgressDialog!!.show()
    }

    /**
     * Leaves the progress bar alone, so callers hide it separately with hideProgressBar.
     */
    open fun showEmptyView() {
        leavesRequestsList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        scheduledProgressBar?.visibility = View.GONE
    }

    fun showProgressBar() {
        scheduledProgressBar?.visibility = View.VISIBLE
    }

    //region EVENT BUS CALLS

    override fun onPause() {
        (requireActivity().application as CrewMobileApplication).eventBus.unregister(this)
        // Unregistering before the fragment pauses stops bus events from reaching a screen that is
        // not in the foreground.
        super.onPause()
    }

    override fun onResume() {
        // The isRegistered check means each resume registers the fragment at most once.
        if (!(requireActivity().application as CrewMobileApplication).eventBus.isRegistered(this))
            (requireActivity().application as CrewMobileApplication).eventBus.register(this)
        super.onResume()
    }

    //endregion

    override fun showChatPopup(transactionUid: String) {
    }

    override fun dismissClick() {
        // Dismisses the dialog and drops the reference, unlike acceptClick and removeClick, which
        // only hide the dialog and keep it.
        confirmActionDialog?.dismiss()
        confirmActionDialog = null
    }

    override fun acceptClick() {
        // Requires a subclass to have set leavesRequestsAdapter, because !! throws while the
        // adapter is null.
        leavesRequestsAdapter!!.notifyItemChanged(itemPos)
        confirmActionDialog?.hide()
    }

    override fun rejectClick() {
    }

    override fun cancelClick() {
    }

    override fun rejectAllClick() {
    }

    override fun removeClick() {
        confirmActionDialog?.hide()
    }

    override fun tryAgain() {
    }

    override fun tryOtherOption() {
    }

    override fun updateChatBadge() {
    }
}
