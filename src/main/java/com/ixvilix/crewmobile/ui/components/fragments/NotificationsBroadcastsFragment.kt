/*
 * Shows a list of broadcast messages and lets the user acknowledge them, with a presenter that
 * decides what to show and calls back into this view. On view creation the fragment looks up its
 * widgets, creates the presenter and ties it to the lifecycle. It then prepares the failure
 * dialog, borrows a progress dialog from the host activity and asks the presenter for its first
 * check. The presenter answers through showBroadcasts, showBroadcastsToAcknowledge or
 * showEmptyView, which switch the list, empty layout, label and icon on or off. After an
 * acknowledgement, broadcastsAcknowledged updates the adapter and runs the presenter's checks
 * again.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.NotificationsActivity
import com.ixvilix.crewmobile.contracts.BroadcastNotificationsContract
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.managers.linearlayoutmanager.CustomItemDecoration
import com.ixvilix.crewmobile.presenters.BroadcastNotificationsPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.NotificationsBroadcastsAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class NotificationsBroadcastsFragment : Fragment(), BroadcastNotificationsContract.View {
    private var view: View? = null
    private var presenter: BroadcastNotificationsContract.Presenter? = null

    //Views
    private var mBroadcastsList: RecyclerView? = null
    private var mEmptyView: SparkFontTextView? = null
    private var mEmptyLayout: ConstraintLayout? = null
    private var mAcknowledgementRequiredLabel: SparkFontTextView? = null
    private var mNotificationIcon: ImageView? = null

    //Dialogs
    private var mProgress: ProgressDialog? = null
    private var mAcknowledgementFailedDialog: Dialog? = null

    //Adapter
    private var mBroadcastAdapter: NotificationsBroadcastsAdapter? = null

        /**
         * Gives code in the same module the failure dialog; it is null until createFailedDialog
         * has run.
         */
        internal val acknowledgementFailedDialog: Dialog?
            get() = mAcknowledgementFailedDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initPointers reads every widget through this field, so it must be set before that call.
        view = inflater.inflate(R.layout.fragment_notification_broadcasts, container, false)
        initPointers()
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.NOTIFICATION_BROADCAST_UI_LOADED.actionName)
        return view
    }

    /**
     * The dialogs are set up before the presenter's first check, so callbacks from that check find
     * them in place.
     */
    private fun initPointers() {
        mEmptyLayout = view?.findViewById<View>(R.id.emptyRoot) as ConstraintLayout?
        mEmptyView = view?.findViewById<View>(R.id.emptyView) as SparkFontTextView?
        mEmptyView?.text = getString(R.string.broadcasts_inbox_empty)
        // The list stays hidden until an adapter is attached in createBroadcastAdapter.
        mBroadcastsList = view?.findViewById<View>(R.id.broadcasts_recycler_view) as RecyclerView?
        mBroadcastsList?.visibility = View.GONE

        mNotificationIcon = view?.findViewById<View>(R.id.notificationIcon) as ImageView?
        mAcknowledgementRequiredLabel = view?.findViewById<View>(R.id.acknowledgementRequiredLabel) as SparkFontTextView?
        val broadcastPresenter = BroadcastNotificationsPresenter<BroadcastNotificationsContract.View>(activity ?: CrewMobileApplication.context, this)
        presenter = broadcastPresenter
        // Registered as a lifecycle observer, the presenter gets this fragment's lifecycle events.
        lifecycle.addObserver(broadcastPresenter)
        createFailedDialog()
        createProgressDialog()
        presenter?.checkIfBroadcastsShouldBeShown()
    }

    /**
     * If the host is not NotificationsActivity, mProgress stays null, so showProgress and
     * hideProgress do nothing.
     */
    private fun createProgressDialog() {
        try {
            mProgress = (requireActivity() as NotificationsActivity).mProgress
        } catch (c: ClassCastException) {
            // Not hosted by NotificationsActivity: there is no shared progress dialog to use
        }

    }

    /**
     * Each call builds a new untitled dialog and replaces any earlier instance; its single button
     * cancels it through a SingleClickListener.
     */
    protected fun createFailedDialog() {
        mAcknowledgementFailedDialog = Dialog(activity ?: CrewMobileApplication.context)
        // This is non-null here because the line above assigned it.
        val mDialog: Dialog = acknowledgementFailedDialog!!
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_confirm_dismiss_action_with_title)
        val mDismiss = mDialog.findViewById<View>(R.id.dialogActionButton) as TextView
        val mTitle = mDialog.findViewById<View>(R.id.dialogTitle) as TextView
        val mBodyTV = mDialog.findViewById<View>(R.id.dialogBody) as TextView
        mTitle.text = getString(R.string.broadcasts_acknowledgement_failed_title)
        mBodyTV.text = getString(R.string.broadcasts_acknowledgement_error_body)
        mDismiss.text = getString(R.string.action_label_dismiss)
        mDismiss.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                acknowledgementFailedDialog?.cancel()
            }
        }))
    }

    //------------------------------UI methods-----------------------------------------//
    protected fun createBroadcastAdapter(broadcastList: ArrayList<Broadcast>) {
        // Each call builds a new adapter, so acknowledged state held by an earlier adapter is not
        // carried over; if the recycler view was not found, nothing happens.
        val ctx = activity ?: CrewMobileApplication.context
        val broadcastsList = mBroadcastsList
        if (broadcastsList != null) {
            mBroadcastAdapter = NotificationsBroadcastsAdapter(ctx, broadcastList, broadcastsList)
            // This method runs again from showBroadcastsToAcknowledge, and decorations stack, so
            // the decoration is added only while none is present.
            if (broadcastsList.itemDecorationCount == 0) {
                broadcastsList.addItemDecoration(CustomItemDecoration(ctx))
            }
            broadcastsList.adapter = mBroadcastAdapter
            broadcastsList.layoutManager = LinearLayoutManager(activity)
            broadcastsList.visibility = View.VISIBLE
        }
    }
    override fun showBroadcasts(broadcastList: ArrayList<Broadcast>) {
        // The first list builds the adapter; later lists refresh it, so the acknowledged state set
        // by broadcastsAcknowledged is kept.
        if (mBroadcastAdapter == null) {
            createBroadcastAdapter(broadcastList)
        } else {
            mBroadcastAdapter?.refrefreshData(broadcastList)
            mBroadcastsList?.visibility = View.VISIBLE
        }
        // A plain list needs no acknowledgement prompt, so the label, icon and empty state are
        // hidden.
        mAcknowledgementRequiredLabel?.visibility = View.GONE
        mNotificationIcon?.visibility = View.GONE
        mEmptyView?.visibility = View.GONE
        mEmptyLayout?.visibility = View.GONE
    }

    /**
     * Unlike showBroadcasts, this always rebuilds the adapter, then shows the acknowledgement
     * label and icon.
     */
    override fun showBroadcastsToAcknowledge(broadcastList: ArrayList<Broadcast>) {
        createBroadcastAdapter(broadcastList)
        mAcknowledgementRequiredLabel?.visibility = View.VISIBLE
        mAcknowledgementRequiredLabel?.text = getString(R.string.broadcasts_acknowledgement_required_label)
        mNotificationIcon?.visibility = View.VISIBLE
        mEmptyView?.visibility = View.GONE
        mEmptyLayout?.visibility = View.GONE
    }

    override fun showProgress() {
        // With no fragment manager (for example when detached), the progress dialog is not shown;
        // it is shown under the tag "progress".
        val fragmentManager = fragmentManager
        if (fragmentManager != null) {
            mProgress?.show(fragmentManager, "progress")
        }
    }

    override fun hideProgress() {
        mProgress?.dismiss()
    }

    /**
     * If the dialog was never built, it is created first so the final show has a dialog to
     * display.
     */
    override fun showFailedAcknowledgeDialog() {
        if (mAcknowledgementFailedDialog != null) {
            mAcknowledgementFailedDialog!!.show()
        } else {
            createFailedDialog()
        }
        acknowledgementFailedDialog?.show()
    }

    /**
     * The empty state replaces the list, so the list, label and icon are hidden together.
     */
    override fun showEmptyView() {
        mBroadcastsList?.visibility = View.GONE
        mAcknowledgementRequiredLabel?.visibility = View.GONE
        mNotificationIcon?.visibility = View.GONE
        mEmptyView?.visibility = View.VISIBLE
        mEmptyLayout?.visibility = View.VISIBLE
    }

    /**
     * Marks the given broadcasts in the adapter and switches the label and icon to their
     * acknowledged form. It then repeats both presenter checks, so the list and the
     * acknowledgement state are recomputed. It re-enables tabs only when the parent fragment is a
     * NotificationFragment.
     */
    override fun broadcastsAcknowledged(broadcasts: ArrayList<Broadcast>) {
        mBroadcastsList?.invalidate()
        mBroadcastAdapter?.setAcknowledged(broadcasts)
        mAcknowledgementRequiredLabel?.setText(R.string.broadcasts_acknowledged)
        mNotificationIcon?.setImageResource(R.mipmap.icon_notifications_green)
        presenter?.checkIfBroadcastsShouldBeShown()
        presenter?.checkIfNotificationsShouldBeAcknowledged()
        (parentFragment as? NotificationFragment)?.enableTabs()
    }

    override fun enableTabs() {
        // Tabs are enabled only when the host is NotificationsActivity; otherwise this does
        // nothing.
        val activity = if (activity is NotificationsActivity) activity as NotificationsActivity? else null
        activity?.enableTabs()
    }

    /**
     * The contract's chat callbacks have no effect in this fragment.
     */
    override fun showChatPopup(text: String) {}

    override fun updateChatBadge() {}

    /**
     * Lets callers outside the fragment reload the list through the presenter's usual check.
     */
    fun refreshBroadcastsList() {
        presenter?.checkIfBroadcastsShouldBeShown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
