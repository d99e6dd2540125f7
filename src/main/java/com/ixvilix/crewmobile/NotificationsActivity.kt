/*
 * Hosts the notifications screen, which shows either current notifications or the inbox history in
 * one container, with the choice left to a presenter. onCreate builds the presenter, wires the
 * views, asks the presenter which fragment to load, and disables the bottom bar actions while a
 * critical item still needs acknowledging. The presenter calls back through the contract methods
 * to swap fragments, fill the acknowledgement dialog's text and finish the activity.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import com.ixvilix.crewmobile.contracts.NotificationsActivityContract
import com.ixvilix.crewmobile.presenters.NotificationsActivityPresenter
import com.ixvilix.crewmobile.ui.components.dialogs.AcknowledgeRequiredDialog
import com.ixvilix.crewmobile.ui.components.fragments.InboxFragment
import com.ixvilix.crewmobile.ui.components.fragments.NotificationFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class NotificationsActivity : BaseBottomFeatureBarActivity(), NotificationsActivityContract.View {

    private var presenter: NotificationsActivityContract.Presenter? = null
    private var notificationsFragment: NotificationFragment? = null
    private var inboxHistoryFragment: InboxFragment? = null
    private var mDialog: AcknowledgeRequiredDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_notifications)
        // The presenter gets the application context plus this view, and is registered as a
        // lifecycle observer so it receives this activity's lifecycle events.
        NotificationsActivityPresenter(applicationContext,this).also {
            presenter = it
            lifecycle.addObserver(it)
        }

        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        // Created without text; populateDialogForNotifications or populateDialogForBroadcasts
        // fills it in before it is shown.
        mDialog = AcknowledgeRequiredDialog(this) // Populated later when I know what dialog to populate

        createProgressDialog()

        findViewById<SparkFontTextView>(R.id.backArrow).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View) {
                handleBackButtonClick()
            }
        }))

        runBackArrowAnimation()

        // These error views are assigned before the presenter is asked to load content.
        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)
        presenter?.checkIfCriticalOrHistoryShouldBeLoaded()

        initBottomSheet()

        // Actions stay disabled until enableTabs is called; a null presenter counts as not
        // requiring acknowledgement.
        if(presenter?.checkIfCriticalShouldBeAcknowledged() == true)
            featureBottomBarManager?.disableActions()
        else
            featureBottomBarManager?.enableActions()

        mAnalytics?.tagEvent(UXActionName.NOTIFICATION_SCREEN_OPENED.actionName)
    }

    /**
     * Handles the device's back button click.
     */
    override fun onBackPressed() {
        handleBackButtonClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps the dialog's window from outliving the activity, and nulling it
        // makes showDialogIfNotShowing do nothing afterwards.
        mDialog?.dismiss()
        mDialog = null
        presenter?.onDestroyPresenter()
    }

    /**
     * This will handle back button or software back button click
     */
    private fun handleBackButtonClick(){
        // Both the device back button and the header arrow end here, so the presenter alone
        // decides what back does.
        presenter?.backButtonClicked()
    }

    override fun setInboxHistoryFragment(){
        findViewById<SparkFontTextView>(R.id.headerTitle).text = getString(R.string.notifications_history_label)
        InboxFragment().also {
            // replace() is used, so any fragment already in the container is removed first.
            // Both fragment types share this tag.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.notifications_content_container, it, "NOTIFICATIONS_FRAGMENT")
                .commit()
            inboxHistoryFragment = it
        }
    }

    override fun setNotificationsFragment() {
        findViewById<SparkFontTextView>(R.id.headerTitle).text = getString(R.string.notifications_label)
        NotificationFragment().also {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.notifications_content_container, it, "NOTIFICATIONS_FRAGMENT")
                .commit()
            notificationsFragment = it
        }
    }

    /**
     * Only the notifications fragment is told to enable tabs; when the inbox was loaded instead,
     * only the bottom bar changes.
     */
    fun enableTabs() {
        notificationsFragment?.enableTabs()
        featureBottomBarManager?.enableActions()
    }

    override fun populateDialogForNotifications() {
        mDialog?.setTextForDismissButton(getString(R.string.general_label_ok))
        mDialog?.setBodyText(getString(R.string.notifications_acknowledgement_required_body))
    }

    /**
     * Same dismiss label as for notifications; only the body text differs.
     */
    override fun populateDialogForBroadcasts() {
        mDialog?.setTextForDismissButton(getString(R.string.general_label_ok))
        mDialog?.setBodyText(getString(R.string.broadcasts_acknowledgement_required_label))
    }

    override fun finishActivity() {
        finish()
    }

    override fun showDialogIfNotShowing() {
        // A null dialog gives null, not false, so nothing happens then. The presenter is asked
        // first so it can pick which populate method sets the text before show.
        if(mDialog?.isShowing==false){
            presenter?.checkWhatShouldBeAcknowledged()
            mDialog?.show()
        }
    }
}
