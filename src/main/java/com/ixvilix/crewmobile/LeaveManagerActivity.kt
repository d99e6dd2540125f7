/*
 * Runs the leave manager screen: a three-tab pager with the dashboard, scheduled and requests
 * fragments, a top tab bar, a header, a back arrow, an error banner and an optional options menu.
 * onCreate builds the fragments and a LeaveManagerActivityPresenter, registers the presenter as a
 * lifecycle observer, then calls initUI to wire the views and fill the pager. The presenter then
 * drives the screen through the View contract methods: progress dialog, network error, finishing
 * or restarting, and the chevron and spinner states it forwards to the dashboard fragment. The
 * fragment fields live from onCreate until onDestroy clears them.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import com.ixvilix.crewmobile.contracts.bidding.leaves.LeaveManagerActivityContract
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.events.LeaveEvents.EnteredLeaveManagerEvent
import com.ixvilix.crewmobile.presenters.bidding.leaves.LeaveManagerActivityPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.HomeActivityViewPager
import com.ixvilix.crewmobile.ui.components.TopBarTabLayout
import com.ixvilix.crewmobile.ui.components.adapters.TopPagerAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.LeaveOptionsDialogFragment
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.LeavesDashboardFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.LeavesRequestsFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.LeavesScheduledFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveChangeOptionsListener
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also acts as the LeaveChangeOptionsListener handed to the options dialog, so the dialog's
 * choices call back into this activity.
 */
class LeaveManagerActivity : BaseBottomFeatureBarActivity(), LeaveManagerActivityContract.View, LeaveChangeOptionsListener {

    /**
     * Set in onCreate; while null, calls made through it are skipped.
     */
    private var presenter: LeaveManagerActivityContract.Presenter? = null

    var mViewPager: HomeActivityViewPager? = null
    var mTabLayout: TopBarTabLayout? = null

    /**
     * setupViewPager dereferences these with !!, so they must be assigned before initUI runs,
     * which onCreate does.
     */
    private var dashboardFragment: LeavesDashboardFragment? = null
    private var scheduledFragment: LeavesScheduledFragment? = null
    private var requestsFragment: LeavesRequestsFragment? = null

    /**
     * Reused across show and hide calls; replaced only when it has no fragment manager.
     */
    var progressDialog: ProgressDialog? = null
    private var menuIcon: SparkFontTextView? = null

    override fun getViewActivity(): Activity {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_leave_manager)
        menuIcon = findViewById(R.id.menuDots)
        // The menu can appear only when the application allows searching leaves and the dashboard
        // has at least one crew member event. The null check before it ensures isNotEmpty() is not
        // null when !! is applied.
        if (CrewMobileApplication.application.isCanSeeSearchLeaves && CrewMobileApplication.application.leaveDashboard?.crewMemberEvents != null &&
            CrewMobileApplication.application.leaveDashboard?.crewMemberEvents?.isNotEmpty()!!) {
            // Only the first AD_HOC event is checked. If there is none, adHocEvent is null, the
            // status comparison is false, and the menu stays hidden.
            val adHocEvent = CrewMobileApplication.application.leaveDashboard?.crewMemberEvents?.firstOrNull { it.leaveDomainCode == "AD_HOC" }
            if (adHocEvent?.status == "OPENED") {
                menuIcon?.visibility = View.VISIBLE
                menuIcon?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {

                    override fun onSingleClick(v: View) {
                        // The dialog receives this activity as its listener, so a chosen option
                        // arrives in firstOptionClicked or secondOptionClicked.
                        val leavesOptionsDialogFragment: DialogFragment = LeaveOptionsDialogFragment(this@LeaveManagerActivity)
                        val transaction = supportFragmentManager.beginTransaction()
                        leavesOptionsDialogFragment.show(transaction, FullScreenDialog.TAG)
                    }
                }))
            } else {
                menuIcon?.visibility = View.GONE
            }
        } else {
            menuIcon?.visibility = View.GONE
        }

        dashboardFragment = LeavesDashboardFragment()
        scheduledFragment = LeavesScheduledFragment()
        requestsFragment = LeavesRequestsFragment()

        // Registering the presenter with the lifecycle lets it follow this activity's lifecycle
        // events. It gets the application context rather than the activity.
        val leaveManagerPresenter = LeaveManagerActivityPresenter(applicationContext, this)
        presenter = leaveManagerPresenter
        lifecycle.addObserver(leaveManagerPresenter)

        //Header Text
        val headerText = findViewById<SparkFontTextView>(R.id.headerTitle)
        // A custom label from the parser takes precedence. A null result falls back to the
        // leaves_label string resource.
        val customLabel = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.leaveManager)
        if (customLabel != null) {
            headerText.text = customLabel
        } else {
            headerText.text = getString(R.string.leaves_label)
        }

        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)

        initUI()

        // Sticky posting keeps the event on the bus, so subscribers that register later still
        // receive it. If mApplication is null, nothing is posted.
        mApplication?.eventBus?.postSticky(EnteredLeaveManagerEvent())


    }

    protected fun initUI() {

        // Created first so a dialog object already exists before any showProgress call.
        createProgressDialog()

        //Setup the References
        mViewPager = findViewById(R.id.leaveManagerViewPager)
        mViewPager?.isSwipeEnabled = true
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout


        //Create the Tabs from a background coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            setupViewPager()

            //Push the assigning of the controls back to the Main Thread.
            withContext(Dispatchers.Main) {
                mTabLayout = findViewById(R.id.tabsLeaveManager)

                // The code is already on the main thread here, so runOnUiThread runs the block at
                // once.
                this@LeaveManagerActivity.runOnUiThread {
                    mTabLayout?.setupWithViewPager(mViewPager)
                }

            }

        }

        //Bottom Sheet
        initBottomSheet()

        //Initialize back Arrow
        val backArrowContainer = findViewById<SparkFontTextView>(R.id.backArrow)
        backArrowContainer.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                handleBackButtonClick()
            }
        }))

        runBackArrowAnimation()

        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)
        // The banner's cancel button only hides the banner and leaves its message text as it is.
        errorMessageLayout?.findViewById<SparkFontTextView>(R.id.cancel)?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                errorMessageLayout?.visibility = View.GONE
            }
        }))
    }

    /**
     * Keeps the existing dialog while it is attached. A new one is made when there is none or the
     * current one has no fragment manager.
     */
    override fun createProgressDialog() {
        if (progressDialog == null || progressDialog!!.fragmentManager == null) {
            progressDialog = ProgressDialog()
        }
    }

    private fun handleBackButtonClick() {
        presenter?.backButtonClicked()
    }


    /**
     * The order of addFragment calls sets the tab order: overview, scheduled, requests. With three
     * pages, a limit of 3 keeps every created fragment alive, so switching tabs does not rebuild
     * them.
     */
    private fun setupViewPager() {
        this@LeaveManagerActivity.runOnUiThread {
            val adapter = TopPagerAdapter(supportFragmentManager)
            adapter.addFragment(dashboardFragment!!, getString(R.string.leaves_overview_label))
            adapter.addFragment(scheduledFragment!!, getString(R.string.leaves_scheduled_label))
            adapter.addFragment(requestsFragment!!, getString(R.string.leaves_requests_label))

            mViewPager?.adapter = adapter
            mViewPager?.offscreenPageLimit = 3
        }
    }

    /**
     * The system back press finishes the activity directly, while the on-screen back arrow goes
     * through the presenter instead.
     */
    override fun onBackPressed() {
        finishActivity()
    }

    override fun showErrorInFetchingData() {
        val errorMessage = getString(R.string.network_error_fetching_data)
        handleError(errorMessage, true)
    }

    /**
     * When there is no connection, no spinner is shown at all. Otherwise the dialog is shown only
     * if it is not already added. Its tag is "progress" plus the class simple name, e.g.
     * "progressLeaveManagerActivity".
     */
    override fun showProgress() {
        //makes sure we have internet connection...
        if (!NetworkUtils.isConnectingToInternet(this)) {
            return
        }
        this@LeaveManagerActivity.runOnUiThread {
            if (progressDialog == null || progressDialog!!.fragmentManager == null) {
                createProgressDialog()
                progressDialog?.show(supportFragmentManager, "progress" + this@LeaveManagerActivity::class.java.simpleName)
            } else if (progressDialog?.isAdded != true) {
                progressDialog?.show(supportFragmentManager, "progress" + this@LeaveManagerActivity::class.java.simpleName)
            }
        }
    }

    /**
     * The dialog is dismissed only when it exists, is not hidden and is attached to a fragment
     * manager. Otherwise the call does nothing.
     */
    override fun hideProgress() {
        this@LeaveManagerActivity.runOnUiThread {
            if ((progressDialog != null) && (!progressDialog!!.isHidden) && (progressDialog?.fragmentManager != null)) {
                progressDialog!!.dismiss()
            }
        }
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * The activity is restarted with the same intent, so the new instance receives the same
     * extras.
     */
    override fun restartActivity() {
        finish()
        startActivity(intent)
    }


    override fun firstOptionClicked(leaveRequest: LeaveRequest?) {

    }

    /**
     * Opens the search screen for crew on leave. The leaveRequest argument is not used.
     */
    override fun secondOptionClicked(leaveRequest: LeaveRequest?) {
        NavigationUtils.navigateToSearchCrewOnLeaveActivity(this)
    }

    /**
     * Each card-state call is forwarded to the dashboard fragment and does nothing after onDestroy
     * has cleared it.
     */
    override fun showChevronOnAnnualLeaveCard() {
        dashboardFragment?.showChevronOnAnnualLeaveCard()
    }

    override fun showChevronOnAdHocLeaveCard() {
        dashboardFragment?.showChevronOnAdHocLeaveCard()
    }

    override fun showSpinnerForAnnualLeaveCard() {
        dashboardFragment?.showSpinnerOnAnnualLeaveCard()
    }

    override fun showSpinnerForAdHocLeaveCard() {
        dashboardFragment?.showSpinnerOnAdHocLeaveCard()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is notified before the fragment references are dropped.
        presenter?.onDestroyPresenter()
        dashboardFragment = null
        requestsFragment = null
        scheduledFragment = null
    }
}
