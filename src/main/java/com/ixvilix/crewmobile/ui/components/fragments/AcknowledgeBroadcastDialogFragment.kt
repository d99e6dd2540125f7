/*
 * Shows, full screen, the broadcasts that must be acknowledged before check-in, and lets the user
 * leave only through that acknowledgement. onCreateView inflates the layout, builds the presenter,
 * borrows the progress dialog from the host activity and asks the presenter whether broadcasts
 * should be shown. The presenter then drives the screen through the view callbacks:
 * showBroadcastsToAcknowledge fills the list, and showProgress/hideProgress wrap the work. After
 * that, either broadcastsAcknowledged or showFailedAcknowledgeDialog is called. On success,
 * enableTabs tells the CheckInListener to proceed, releases presenter, listener and adapter, and
 * dismisses the dialog, so setListener must be called before then.
 */
package com.ixvilix.crewmobile.ui.components.fragments

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.DetailsActivity
import com.ixvilix.crewmobile.HomeActivity
import com.ixvilix.crewmobile.contracts.AcknowledgeBroadcastDialogFragmentContract
import com.ixvilix.crewmobile.contracts.BroadcastNotificationsContract
import com.ixvilix.crewmobile.data.model.Broadcast
import com.ixvilix.crewmobile.managers.linearlayoutmanager.CustomItemDecoration
import com.ixvilix.crewmobile.presenters.AcknowledgeBroadcastDialogFragmentPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.NotificationsBroadcastsAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * Full-screen dialog that shows the broadcasts which must be acknowledged before check-in.
 */
class AcknowledgeBroadcastDialogFragment : DialogFragment(), BroadcastNotificationsContract.View {
    /**
     * Created in onCreateView and set to null in enableTabs, after which every presenter?.call
     * here does nothing.
     */
    private var presenter: AcknowledgeBroadcastDialogFragmentContract.Presenter? = null
    /**
     * Set through setListener and called once by sendBackResult before enableTabs clears it.
     */
    private var listener: CheckInListener? = null
    /**
     * Borrowed from the host activity in createProgressDialog, not created by this fragment.
     */
    private var mProgress: ProgressDialog? = null
    /**
     * Built on the first showBroadcastsToAcknowledge call and reused by later calls.
     */
    private var mBroadcastAdapter: NotificationsBroadcastsAdapter? = null
    private var mBroadcastsList: RecyclerView? = null
    private var mNotificationIcon: ImageView? = null
    private var mAcknowledgementRequiredLabel: SparkFontTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate, before onCreateDialog builds the dialog, so the full-screen style
        // is used.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then, which forces the dialog to
            // fill the screen.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Disable back press
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The back key does nothing, so the dialog closes only through dismiss in enableTabs.
        return object : Dialog(activity as Context, theme) {
            override fun onBackPressed() {
                // do nothing.
            }
        }
    }

    override fun showBroadcastsToAcknowledge(broadcastList: ArrayList<Broadcast>) {
        // The first call builds the adapter and shows the list; later calls hand the new list to
        // the existing adapter.
        if (mBroadcastAdapter == null) {
            createBroadcastAdapter(broadcastList)
        } else {
            mBroadcastAdapter!!.refrefreshData(broadcastList)
        }

        // The label and icon appear only once there is a list to acknowledge.
        mAcknowledgementRequiredLabel?.visibility = View.VISIBLE
        mAcknowledgementRequiredLabel?.text = getString(R.string.broadcasts_acknowledgement_for_checkin_required_label)

        mNotificationIcon?.visibility = View.VISIBLE
    }

    override fun showChatPopup(text: String) {
    }

    override fun updateChatBadge() {
    }

    override fun showEmptyView() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Setup dialog
        dialog?.setTitle(getString(R.string.broadcasts_acknowledge_broadcasts))

        // Not attached to container, so the fragment system adds the view; with no activity this
        // is null and every view lookup below stays null.
        val acknowledgeDialogLayout = activity?.layoutInflater?.inflate(R.layout.dialog_fullscreen_acknowledge_broadcast, container, false)
        mBroadcastsList = acknowledgeDialogLayout?.findViewById<RecyclerView>(R.id.broadcasts_recycler_view)
        // Kept hidden until createBroadcastAdapter makes it visible.
        mBroadcastsList?.visibility = View.GONE

        mNotificationIcon = acknowledgeDialogLayout?.findViewById(R.id.notificationIcon)
        mAcknowledgementRequiredLabel = acknowledgeDialogLayout?.findViewById(R.id.notificationAcknowledgementRequiredLabel)

        // Falls back to the application context when the fragment has no activity.
        presenter = AcknowledgeBroadcastDialogFragmentPresenter(activity ?: CrewMobileApplication.context, this)

        // The progress dialog is fetched before the presenter check, because that check may call
        // showProgress.
        createProgressDialog()
        presenter?.checkIfBroadcastsShouldBeShown()

        return acknowledgeDialogLayout
    }

    fun setListener(listener: CheckInListener?) {
        this.listener = listener
    }

    /**
     * The host must be HomeActivity or DetailsActivity; any other host fails the cast to
     * DetailsActivity.
     */
    private fun createProgressDialog() {
        //Pulls the pre-existing Progress Dialog from HomeActivity to use for all fragments under HomeActivity
        if (activity is HomeActivity) {
            (activity as HomeActivity).createProgressDialog()
            // HomeActivity builds its progress dialog first, so this reads the new instance.
            mProgress = (activity as HomeActivity).mProgress
        } else {
            //Pulls the pre-existing Progress Dialog from DetailsActivity to use for all fragments under DetailsActivity
            mProgress = (activity as DetailsActivity).mProgress
        }
    }

    /**
     * Returns null when the fragment has no activity; the dismiss button cancels only this error
     * dialog.
     */
    protected fun createFailedDialog(): Dialog? {
        activity?.run {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_confirm_dismiss_action_with_title)
            dialog.findViewById<TextView>(R.id.dialogTitle).text = getString(R.string.broadcasts_acknowledgement_failed_title)
            dialog.findViewById<TextView>(R.id.dialogBody).text = getString(R.string.broadcasts_acknowledgement_error_body)
            dialog.findViewById<TextView>(R.id.dialogActionButton).apply {
                text = getString(R.string.action_label_dismiss)
                setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View) {
                        dialog.cancel()
                    }
                }))
            }
            return dialog
        }
        return null
    }

    protected fun createBroadcastAdapter(broadcastList: ArrayList<Broadcast>) {
        // Runs only when the recycler view exists, taking the activity as context or else the
        // application context.
        mBroadcastsList?.run {
            activity?.run {
                mBroadcastAdapter = NotificationsBroadcastsAdapter(this, broadcastList, mBroadcastsList!!)
            } ?: run {
                mBroadcastAdapter = NotificationsBroadcastsAdapter(CrewMobileApplication.context, broadcastList, mBroadcastsList!!)
            }

            // Added once, since this runs only while the adapter is null.
            mBroadcastsList?.addItemDecoration(CustomItemDecoration(activity))
            mBroadcastsList?.adapter = mBroadcastAdapter
            mBroadcastsList?.layoutManager = LinearLayoutManager(activity)
            mBroadcastsList?.visibility = View.VISIBLE
        }
    }

    override fun showBroadcasts(broadcastList: ArrayList<Broadcast>) {

    }

    override fun showProgress() {
        fragmentManager?.let {
            // Shown only when a fragment manager exists, under a tag built from this class's
            // simple name.
            mProgress?.show(it, "progress" + AcknowledgeBroadcastDialogFragment::class.java.simpleName)
        }
    }

    override fun hideProgress() {
        mProgress?.dismiss()
    }

    override fun broadcastsAcknowledged(broadcastList: ArrayList<Broadcast>) {
        // The adapter first marks the given broadcasts as acknowledged and then receives an empty
        // list; the label and icon switch to the acknowledged state just before enableTabs
        // dismisses the dialog.
        presenter?.clearBroadcasts()
        mBroadcastsList?.invalidate()
        mBroadcastAdapter?.setAcknowledged(broadcastList)
        mBroadcastAdapter?.refrefreshData(ArrayList())

        mAcknowledgementRequiredLabel?.setText(R.string.broadcasts_acknowledged)
        mNotificationIcon?.setImageResource(R.mipmap.icon_notifications_green)

        enableTabs()
    }

    override fun showFailedAcknowledgeDialog() {
        createFailedDialog()?.show()
    }

    override fun enableTabs() {
        // The result is sent before the listener is cleared; otherwise proceedToCheckin would
        // never be reached. The presenter is destroyed and dropped, and dismiss comes last.
        sendBackResult()
        listener = null
        presenter?.onDestroyPresenter()
        presenter = null
        mBroadcastAdapter = null
        dismiss()
    }

    fun sendBackResult() {
        // Does nothing if setListener was never called or enableTabs already cleared the listener.
        listener?.proceedToCheckin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
