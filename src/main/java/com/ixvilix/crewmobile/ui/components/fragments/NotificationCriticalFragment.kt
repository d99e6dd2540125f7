/*
 * Shows the critical notifications as a list of pairings, or an empty state, and gives feedback
 * when they are acknowledged. onCreateView inflates the layout and calls initPointers, which reads
 * the history flag, builds a CriticalNotificationPresenter registered as a lifecycle observer,
 * binds the views and asks the presenter to check for emptiness. The
 * CriticalNotificationContract.View methods below are the presenter-facing entry points:
 * populateNotificationsList and showEmptyView pick the list or empty state, and
 * notificationAcknowledged and showFailedAcknowledgeDialog report the outcome of an
 * acknowledgement. The progress dialog belongs to the hosting NotificationsActivity and is
 * borrowed in onActivityCreated.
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
import com.ixvilix.crewmobile.contracts.CriticalNotificationContract
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.managers.linearlayoutmanager.CustomItemDecoration
import com.ixvilix.crewmobile.presenters.CriticalNotificationPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.Notification20ListAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.v2.rosterbuster.data.RosterBusterRepository
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.android.ext.android.inject

/**
 * Shows the critical (schedule change) notifications, which have to be acknowledged.
 * The pairings are listed with a [Notification20ListAdapter].
 */
class NotificationCriticalFragment : Fragment(), CriticalNotificationContract.View {
    private var mView: View? = null
    /**
     * Taken from the hosting NotificationsActivity rather than created here, and cleared in
     * onDetach so the fragment stops referencing the activity's dialog once detached.
     */
    private var mProgress: ProgressDialog? = null
    private var mEmptyLayout: ConstraintLayout? = null
    private var mEmptyView: SparkFontTextView? = null
    private var mNotificationIcon: ImageView? = null
    private var mAcknowledgementRequiredLabel: SparkFontTextView? = null

    /**
     * Resolved through Koin on first access, which happens when populateNotificationsList builds
     * the adapter.
     */
    private val rosterBusterRepository : RosterBusterRepository by inject()


    private var presenter: CriticalNotificationContract.Presenter? = null
    private var mPairingsAdapter: Notification20ListAdapter? = null
    private var mPairingsRecyclerView: RecyclerView? = null
    /**
     * Stays false unless the IS_NOTIFICATIONS_HISTORY argument is present; when true it hides the
     * icon and acknowledgement label and is passed to both the presenter and the adapter.
     */
    private var isNotificationsFromHistory = false

    /**
     * Inflate the view of this fragment
     * @return layout root view
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.fragment_notification_20, container, false)
        // Must run after mView is assigned, because every view lookup in initPointers goes through
        // mView.
        initPointers()
        CrewMobileApplication.application.analytics?.tagEvent(UXActionName.NOTIFICATION_CRITICAL_UI_LOADED.actionName)
        return mView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Done here instead of in onCreateView because it needs the hosting activity.
        createProgressDialog()
    }

    /**
     * Initialize presenter, views and the acknowledgement failed dialog
     */
    private fun initPointers() {
        if (arguments != null) {
            if (requireArguments().containsKey("IS_NOTIFICATIONS_HISTORY")) {
                isNotificationsFromHistory = requireArguments().getBoolean("IS_NOTIFICATIONS_HISTORY")
            }
        }
        // Uses the application context when attached and falls back to
        // CrewMobileApplication.context otherwise.
        val criticalPresenter = CriticalNotificationPresenter(if (activity != null) requireActivity().applicationContext else CrewMobileApplication.context, this, isNotificationsFromHistory)
        presenter = criticalPresenter
        // Added on every onCreateView and removed in onDestroyView, so a recreated view does not
        // register the same presenter twice.
        lifecycle.addObserver(criticalPresenter)
        mEmptyLayout = mView?.findViewById(R.id.emptyRoot)
        // Hard casts like this throw if the view is missing, while the safe cast for the label
        // below just yields null.
        mEmptyView = mView?.findViewById<View>(R.id.emptyView) as SparkFontTextView
        mEmptyView?.text = getString(R.string.notifications_critical_inbox_empty)
        mNotificationIcon = mView?.findViewById<View>(R.id.notificationIcon) as ImageView
        mAcknowledgementRequiredLabel = mView?.findViewById<View>(R.id.notificationAcknowledgementRequiredLabel) as? SparkFontTextView
        if (isNotificationsFromHistory) {
            mNotificationIcon?.visibility = View.GONE
            mAcknowledgementRequiredLabel?.visibility = View.GONE
        }
        // The default label text is replaced only when a custom message exists for this label.
        val noticeString = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.scheduleChanges_explanation)
        if (noticeString != null) {
            mAcknowledgementRequiredLabel?.text = noticeString
        }
        mPairingsRecyclerView = mView?.findViewById(R.id.pairings_recycler_view)
        // Runs before the dialog setup, so the list or empty view may be chosen while the views
        // have just been bound.
        presenter?.checkIfNotificationsEmpty()
        setUpDialog()
    }

    internal var acknowledgementFailedDialog: Dialog? = null

    protected fun setUpDialog() {
        // Without an activity the dialog stays null; showFailedAcknowledgeDialog then tries to
        // build it again before showing.
        if(activity != null) {
            acknowledgementFailedDialog = Dialog(requireActivity())
            acknowledgementFailedDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            acknowledgementFailedDialog!!.setContentView(R.layout.dialog_confirm_dismiss_action_with_title)
            val dialogDismiss = acknowledgementFailedDialog!!.findViewById<View>(R.id.dialogActionButton) as TextView
            val dialogTitle = acknowledgementFailedDialog!!.findViewById<View>(R.id.dialogTitle) as TextView
            val dialogBody = acknowledgementFailedDialog!!.findViewById<View>(R.id.dialogBody) as TextView
            dialogTitle.text = getString(R.string.notifications_acknowledgement_failed_title)
            dialogBody.text = getString(R.string.notifications_acknowledgement_failed_body)
            dialogDismiss.text = getString(R.string.action_label_dismiss)
            dialogDismiss.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    // Dismiss only cancels the dialog; nothing else is retried.
                    acknowledgementFailedDialog?.cancel()
                }
            }))
        } else {
            acknowledgementFailedDialog = null
        }
    }

    private fun createProgressDialog() {
        try {
            // If the host is not a NotificationsActivity the cast fails, mProgress stays null and
            // showProgress and hideProgress do nothing.
            mProgress = (requireActivity() as NotificationsActivity).mProgress
        } catch (ignored: ClassCastException) {
        }
    }

    /**
     * Fill the recycler view with the critical notifications and hide the empty view.
     */
    override fun populateNotificationsList() {
        // Without the recycler view nothing happens, so the empty view keeps whatever visibility
        // it had.
        if (mPairingsRecyclerView != null) {
            mPairingsAdapter = Notification20ListAdapter(requireActivity(), mPairingsRecyclerView!!, isNotificationsFromHistory, rosterBusterRepository)
            val application = requireActivity().applicationContext as CrewMobileApplication
            val pairingDeltaIds = application.notifications?.pairingDeltaIds
            if (pairingDeltaIds != null) {
                // Dividers are added only when there is more than one pairing delta, for example
                // two ids get a decoration while one id or a null list gets none.
                if (pairingDeltaIds.size > 1) {
                    mPairingsRecyclerView!!.addItemDecoration(CustomItemDecoration(requireActivity()))
                }
            }
            mPairingsRecyclerView!!.layoutManager = LinearLayoutManager(activity)
            mPairingsRecyclerView!!.adapter = mPairingsAdapter
            mPairingsRecyclerView!!.visibility = View.VISIBLE
            mEmptyView?.visibility = View.GONE
            mEmptyLayout?.visibility = View.GONE
        }
    }

    override fun onDetach() {
        super.onDetach()
        mProgress = null
    }

    /**
     * Show the empty view to the user
     */
    override fun showEmptyView() {
        // The acknowledgement label is hidden as well, since there is nothing to acknowledge.
        mPairingsRecyclerView?.visibility = View.GONE
        mAcknowledgementRequiredLabel?.visibility = View.GONE
        mEmptyView?.visibility = View.VISIBLE
        mEmptyLayout?.visibility = View.VISIBLE
    }

    override fun notificationAcknowledged() {
        // Returns when detached, because getString and setImageResource below need a context.
        if(context == null)
            return

        mPairingsRecyclerView?.invalidate()
        mPairingsAdapter?.setAcknowledged()
        mAcknowledgementRequiredLabel?.text = getString(R.string.notifications_all_schedule_changes_acknowledged)
        mNotificationIcon?.setImageResource(R.mipmap.icon_notifications_green)
        // After marking the list acknowledged, the presenter is asked whether broadcasts also need
        // acknowledging.
        presenter?.checkIfBroadcastsShouldBeAcknowledged()

        // Tabs are re-enabled through the parent NotificationFragment; a NullPointerException from
        // this call is printed and not propagated.
        try {
            (parentFragment as NotificationFragment).enableTabs()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Show to the user the progress dialog
     */
    override fun showProgress() {
        // requireFragmentManager throws if the fragment is not attached; a null mProgress skips
        // the call.
        mProgress?.show(requireFragmentManager(), "progress")
    }

    /**
     * Hide the progress dialog
     */
    override fun hideProgress() {
        // An IllegalStateException from dismiss is printed and swallowed.
        try {
            mProgress?.dismiss()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }

    override fun showFailedAcknowledgeDialog() {
        // Reuses the dialog when it exists, otherwise builds it first; any exception during that
        // rebuild is printed instead of thrown.
        if (acknowledgementFailedDialog != null) {
            acknowledgementFailedDialog!!.show()
        } else {
            try {
                setUpDialog()
                acknowledgementFailedDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Chat popups are not shown from this fragment.
     */
    override fun showChatPopup(text: String) {
        // DO NOTHING
    }

    /**
     * This fragment keeps no chat badge.
     */
    override fun updateChatBadge() {
        // DO NOTHING
    }

    /**
     * Unlike notificationAcknowledged, this goes to the hosting NotificationsActivity rather than
     * the parent fragment.
     */
    override fun enableTabs() {
        (activity as NotificationsActivity).enableTabs()
    }

    override fun onDestroyView() {
        // Undoes the addObserver in initPointers before the view is torn down.
        presenter?.let { lifecycle.removeObserver(it) }
        super.onDestroyView()
    }
}
