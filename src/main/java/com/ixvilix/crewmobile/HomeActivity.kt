/*
 * Hosts the app's two-page home screen (dashboard at position 0, schedule at position 1) and
 * implements the view side of HomeActivityContract. The presenter drives it through these view
 * methods, and most of them forward to whichever dashboard or schedule fragment is currently
 * attached. onCreate inflates the layout and creates the presenter. Each onResume re-registers
 * presenter subscriptions and builds the pager once, on the main thread; onPause and onStop undo
 * those registrations. Notification permission goes through an ActivityResult launcher. Location
 * permission goes through a one-time explanation dialog, then the system request with code 34, and
 * on refusal a snackbar that opens the app's settings.
 */
package com.ixvilix.crewmobile

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvilix.crewmobile.contracts.HomeActivityContract
import com.ixvilix.crewmobile.data.model.PushEventType
import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.events.GeofenceCheckinAvailableEvent
import com.ixvilix.crewmobile.presenters.HomeActivityPresenter
import com.ixvilix.crewmobile.ui.components.HomeActivityViewPager
import com.ixvilix.crewmobile.ui.components.dialogs.AcknowledgeRequiredDialog
import com.ixvilix.crewmobile.ui.components.dialogs.FullScreenDialogFragmentLocation
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.fragments.ChatListFragment
import com.ixvilix.crewmobile.ui.components.fragments.DashboardDynamicFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSelectPairingFragment
import com.ixvilix.crewmobile.ui.components.fragments.schedule.ScheduleRootFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : BaseActivity(), HomeActivityContract.View {
    /**
     * Created when onResume builds the pager, then replaced by ViewPagerAdapter.instantiateItem
     * with the instance the FragmentManager actually attached at position 0. It is null before the
     * pager is built and after onDestroy, so every forwarding call here uses ?. and does nothing
     * in those windows.
     */
    var dashboardFragment: DashboardDynamicFragment? = null
        protected set
    /**
     * Same lifecycle as dashboardFragment, but for position 1.
     */
    var scheduleFragment: ScheduleRootFragment? = null
        protected set
    /**
     * Looked up in onResume; onResume also uses its child count to decide whether the pager still
     * needs to be built.
     */
    internal var mPager: HomeActivityViewPager? = null
    private var dashboardDot: TextView? = null
    private var scheduleDot: TextView? = null
    protected var presenter: HomeActivityContract.Presenter? = null
    lateinit var sectionHdr: SparkFontTextView
    private var mDialog: AcknowledgeRequiredDialog? = null
    /**
     * Set when the explanation dialog is shown, so requestLocationPermissions shows it at most
     * once per activity instance.
     */
    private var simpleLocationExplanationWasShown = false
    private var mLocationDialog: FullScreenDialogFragmentLocation? = null
    /**
     * True from the moment onResume schedules the pager build until the main-thread block
     * finishes. A second onResume in that gap therefore does not queue another build.
     */
    private var pagerSetupPending = false

    /**
     * Registered as a property initializer so registration happens during construction, before the
     * activity is started, as the ActivityResult API requires. Both outcomes call the presenter,
     * so its flow continues whether notifications are granted or refused.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            presenter?.onPushPermissionsGranted()
        } else {
           presenter?.checkGeofenceCouldBeProceed()
        }
    }

    /**
     * The steps run in order: super, key creation, theme, layout, stub, progress UI, presenter. A
     * NullPointerException in any step skips the rest; presenter then stays null and every
     * presenter?. call in this class does nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            if (keyStoreUtils != null) {
                keyStoreUtils?.createNewKey("CREW_ACCESS_STORE_ALIAS_STAFF_NUMBER")
            }
            setTheme()
            setContentView(R.layout.activity_home)

            // Inflating replaces the stub with its layout. A ViewStub can be inflated only once,
            // and onCreate runs once per instance.
            val importInflater = findViewById<ViewStub>(R.id.stub_import)
            importInflater.inflate()
            initProgressBars()
            presenter = HomeActivityPresenter(this, this)
        } catch (ex: NullPointerException) {

        }
        // Sits outside the try block, so the listener is registered even when that block stopped
        // early. Because the activity is the lifecycle owner, results are delivered only while it
        // is started.
        initFullScreenDialogFragmentLocationListener()
    }

    private fun initFullScreenDialogFragmentLocationListener(){
        // If the result bundle lacks the key, getBoolean returns false and the result is treated
        // as a refusal.
        supportFragmentManager.setFragmentResultListener("fullscreenDialogLocationRequest", this) {
            _, bundle -> onLocationFragmentResult(bundle.getBoolean("fullscreenDialogLocationResult"))
        }
    }

    /**
     * true means the user agreed in the explanation dialog, so the system prompt follows. false
     * closes the dialog and offers the settings shortcut instead.
     */
    private fun onLocationFragmentResult(requestPermission: Boolean){
        if(requestPermission){
            showSystemPermissionsDialog()
        }else{
            mLocationDialog?.dismiss()
            showDeclinedPermissionsSnackBar()
        }
    }

    /**
     * A new dialog instance is stored each time so that onLocationFragmentResult and
     * onRequestPermissionsResult can dismiss it later. The flag is set before show, so
     * requestLocationPermissions will not open it again.
     */
    private fun showLocationDialog(){
        if(mLocationDialog != null){
            supportFragmentManager.beginTransaction().remove(mLocationDialog!!)
        }
        mLocationDialog = FullScreenDialogFragmentLocation()
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        simpleLocationExplanationWasShown = true
        mLocationDialog?.show(transaction, "LocationFrDialog")
    }

    override fun onStart() {
        super.onStart()
        presenter?.onStart()
    }

    private fun showSnackbar(errorText: Int, buttonText: Int, onClickListener: View.OnClickListener) {
        // LENGTH_INDEFINITE keeps the snackbar on screen until its action is tapped or another
        // snackbar replaces it.
        val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), getString(errorText), BaseTransientBottomBar.LENGTH_INDEFINITE).setAction(getString(buttonText), onClickListener)
        val textView:TextView = snackbar.view.findViewById(R.id.snackbar_text)
        // Raises the text's line limit to 5 so the longer permission explanation fits.
        textView.maxLines = 5
        snackbar.show()
    }

    private fun initProgressBars() {
        // This spinner stays visible until setupViewPager calls hideStubs once the adapter is
        // attached.
        val progressBar = findViewById<ProgressBar>(R.id.homeProgressBar)
        progressBar.visibility = View.VISIBLE
        createProgressDialog()
    }

    /**
     * Pops the back stack, passes back to the schedule page, or sends the app to the home screen.
     */
    override fun onBackPressed() {
        // Back-stack entries come first. That covers OpenTimeSelectPairingFragment and the
        // progress dialog, both of which are added with addToBackStack.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            // On the schedule page, back is handed to the schedule fragment and nothing else
            // happens. In every other case, including when the pager is not built yet, the device
            // home screen is launched instead of finishing this activity.
            if (mPager != null && mPager!!.currentItem == 1) {
                if (scheduleFragment != null) {
                    scheduleFragment?.backButtonPressed()
                }
            } else {
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.addCategory(Intent.CATEGORY_HOME)
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(homeIntent)
            }
        }
    }


    override fun finish() {
        // Zero for both animation resources disables the exit transition for every finish of this
        // activity.
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun onResume() {
        // Runs first so that changed global settings trigger a rebuild. recreate() does not return
        // early, so the steps below still run on this instance.
        recreateActivity()
        presenter?.registerEventBus()
        presenter?.registerForBatchUpdate()
        presenter?.refreshChannelsInPubNub()
        presenter?.refreshNewMessagesInChat()

        // Builds the pager when it has not been found yet or does not hold exactly two child
        // views, unless a build is already pending. Example: on the first resume mPager is null,
        // so a build starts; on a later resume with both page views attached (childCount 2), this
        // block is skipped.
        if ((mPager == null || mPager!!.childCount != 2) && !pagerSetupPending) {
            pagerSetupPending = true
            mPager = findViewById<View>(R.id.view_pager) as HomeActivityViewPager

            // The fragments are constructed on Main, together with all view work that touches
            // the pager.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    //It requires get result on the main thread
                    withContext(Dispatchers.Main){
                        try {
                            // New instances are created on every rebuild. FragmentPagerAdapter may
                            // still attach fragments the FragmentManager already holds, and
                            // instantiateItem then swaps these fields to those instances.
                            dashboardFragment = DashboardDynamicFragment()
                            scheduleFragment = ScheduleRootFragment()
                            setupViewPager(mPager)
                            // sectionHdr is lateinit. Reading it before this line has run throws
                            // UninitializedPropertyAccessException.
                            sectionHdr = findViewById(R.id.section_header)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        } finally {
                            // Reset even when the build failed, so the next onResume can try
                            // again.
                            pagerSetupPending = false
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        presenter?.scheduleBatchService()
        presenter?.goToNotificationIfCriticalPresent()
        chatPopupLayout = findViewById(R.id.chat_popup_message_layout)

        errorMessageLayout = findViewById(R.id.errLayoutHome)
        error = findViewById(R.id.errormsgHome)
        // setOnClickListener replaces the previous listener, so re-running this on every resume
        // does not stack handlers.
        findViewById<SparkFontTextView>(R.id.cancel).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                hideErrorLayout()
            }
        }))

        super.onResume()
    }

    private fun recreateActivity() {
        // recreate() runs only when GlobalSettingsUtil reports that recreation is needed.
        // reloadSchedule reuses this same check.
        if (GlobalSettingsUtil.checkForRecreationAndApplySettingsIfNeeded(true)) {
            recreate()
        }
    }

    private fun hideStubs() {
        // Hides the spinner that initProgressBars made visible.
        val progressBar = findViewById<ProgressBar>(R.id.homeProgressBar)
        progressBar.visibility = View.GONE
    }

    /**
     * The dashboard dot starts dark and the schedule dot light because the pager opens on position
     * 0. onPageSelected swaps the two colours on every page change.
     */
    private fun initDots() {
        dashboardDot = findViewById(R.id.dashboardDot)
        dashboardDot?.text =  Html.fromHtml("&#8226;")
        dashboardDot?.textSize = 30f
        dashboardDot?.setTextColor(ContextCompat.getColor(this, R.color.dot_dark_screen))

        scheduleDot = findViewById(R.id.scheduleDot)
        scheduleDot?.text =  Html.fromHtml("&#8226;")
        scheduleDot?.textSize = 30f
        scheduleDot?.setTextColor(ContextCompat.getColor(this, R.color.dot_light_screen))
    }

    override fun onDestroy() {
        // Listeners and the adapter are detached from the pager before the fragment references are
        // dropped.
        if (mPager != null) {
            mPager!!.clearOnPageChangeListeners()
            mPager!!.adapter = null
        }
        mDialog = null
        dashboardFragment?.onDestroyView()
        dashboardFragment = null
        scheduleFragment = null
        super.onDestroy()
        // Runs after super.onDestroy; Runtime.gc() is only a request, which the runtime may
        // ignore.
        Runtime.getRuntime().gc()
    }

    override fun onStop() {
        // Any exception from handleActivityStop is discarded. The finally block still calls
        // super.onStop, which the framework requires of every override.
        try {
            handleActivityStop()
        } catch (ex: Exception) {
        } finally {
            super.onStop()
        }
    }

    override fun onPause() {
        // Pairs with registerEventBus in onResume, so events are received only between resume and
        // pause.
        presenter?.unregisterEventBus()
        super.onPause()
    }

    /**
     * Handles duty swap and leave publish results; other results are passed to the chat list fragments.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Codes 1235 and 1236 navigate only on RESULT_OK, and they return without reaching the
        // chat fragments either way. Every other code goes to each ChatListFragment that is
        // directly in this activity's FragmentManager; child fragments are not searched.
        when (requestCode) {
            1235 -> {
                if (resultCode == Activity.RESULT_OK) {
                    NavigationUtils.navigateToDutySwaps(this, 1)
                }
                return
            }

            1236 -> {
                if (resultCode == Activity.RESULT_OK) {
                    NavigationUtils.navigateToTradeBoard(this, 1)
                }
                return
            }

            else -> {
                for(fragment in supportFragmentManager.fragments) {
                    if(fragment is ChatListFragment){
                        fragment.onActivityResult(requestCode, resultCode, data)
                    }
                }
            }
        }
    }

    /**
     * Pairs with registerForBatchUpdate in onResume.
     */
    protected fun handleActivityStop() {

        presenter?.deregisterForBatchDataUpdate()
    }

    /**
     * Adds the dashboard first and the schedule second. instantiateItem's casts and
     * onBackPressed's check for position 1 both depend on that order.
     */
    fun setupViewPager(viewPager: ViewPager?) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(dashboardFragment, "Home", resources.getString(R.string.dashboard))
        adapter.addFragment(scheduleFragment, "Schedule", resources.getString(R.string.schedule))
        // Called from the main thread in onResume, so runOnUiThread runs this block immediately.
        // offscreenPageLimit 2 keeps both pages' fragments alive while the other page is shown.
        runOnUiThread {
            viewPager?.adapter = adapter
            viewPager?.offscreenPageLimit = 2
            mPager?.visibility = View.VISIBLE
            hideStubs()
            initDots()
        }
        mPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            // Position 0 is the dashboard and any other position is the schedule. Each selection
            // tags one analytics action and swaps the dot colours.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    mAnalytics?.tagEvent(UXActionName.HOME_SWIPE_TO_DASHBOARD.actionName)

                    dashboardDot?.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.dot_dark_screen))
                    scheduleDot?.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.dot_light_screen))
                } else {
                    mAnalytics?.tagEvent(UXActionName.HOME_SWIPE_TO_CALENDAR.actionName)

                    dashboardDot?.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.dot_light_screen))
                    scheduleDot?.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.dot_dark_screen))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun navigateToDashboard() {
        mPager?.currentItem = 0
        // Clears the sticky geofence check-in event along with the switch to the dashboard, then
        // refreshes the dashboard's details cell.
        removeStickyEvent(GeofenceCheckinAvailableEvent::class.java)
        dashboardFragment?.updateDetailsCell()
    }

    /**
     * hide message indicator
     */
    override fun hideMessageIndicator() {
        // A NullPointerException from the fragment call is discarded, so hiding the badge never
        // throws here.
        try {
            dashboardFragment?.hideMessageBadge()
        } catch (e: NullPointerException) {
        }
    }

    /**
     * show and change message indicator text
     */
    override fun changeMessageIndicatorText(badgeCount: Int) {
        // Only positive counts are shown. For example, 3 sets the badge text to 3, while 0 or a
        // negative value hides the badge.
        if (badgeCount > 0) {
            dashboardFragment?.changeMessageBadgeText(badgeCount)
        } else {
            hideMessageIndicator()
        }
    }

    /**
     * Each call replaces both click listeners, so only the latest event is handled. Tapping the
     * popup passes that event to the presenter and then closes it; the cancel button only closes
     * it. Both paths remove the sticky ChatMessageReceivedEvent.
     */
    override fun showChatPopupLayout(message: String, chatMessageReceivedEvent: ChatMessageReceivedEvent) {
        chatPopupLayout?.visibility = View.VISIBLE
        floatingLayoutAutoHide()
        findViewById<SparkFontTextView>(R.id.chat_popup_message).text = message
        chatPopupLayout?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                presenter?.handleChatPopupCLick(chatMessageReceivedEvent)
                findViewById<View>(R.id.chat_popup_message_layout).visibility = View.GONE
                removeStickyEvent(ChatMessageReceivedEvent::class.java)
            }
        }))

        findViewById<View>(R.id.chat_cancel).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                findViewById<View>(R.id.chat_popup_message_layout).visibility = View.GONE
                removeStickyEvent(ChatMessageReceivedEvent::class.java)
            }
        }))
    }

    fun goToPagerTab(position: Int) {
        // Does nothing while the pager has not been looked up yet.
        mPager?.currentItem = position
    }

    override fun showPushRationalePopup() {
        notificationPermissionsDialog().show()
    }

    /**
     * The system's answer arrives in the requestPermissionLauncher callback.
     */
    override fun requestPushPermissions() {
            requestPermissionLauncher
                .launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    override fun requestLocationPermissions() {
        // After the explanation dialog has been shown once, later calls do nothing, including the
        // system prompt.
        if(!simpleLocationExplanationWasShown){
          showLocationDialog()
        }
    }

    private fun showSystemPermissionsDialog() {
        // Request code 34 is the only code that onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 34)
    }

    /**
     * Builds a new dialog on every call without showing it; showPushRationalePopup shows it. Its
     * single button closes the dialog, then starts the notification permission request.
     */
    private fun notificationPermissionsDialog(): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_dismiss_action_with_title)
        dialog.findViewById<TextView>(R.id.dialogTitle).text = getString(R.string.notifications_permission_dialog_title)
        dialog.findViewById<TextView>(R.id.dialogBody).text = getString(R.string.notifications_permission_dialog_rationale)
        dialog.findViewById<TextView>(R.id.dialogActionButton).setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                dialog.cancel()
                requestPushPermissions()
            }
        }))
        dialog.findViewById<TextView>(R.id.dialogActionButton).text = getString(R.string.general_label_ok)
        return dialog
    }

    override fun updateDashboard() {
        dashboardFragment?.updateDetailsCell()
    }

    override fun showProgress() {
        try {
            // DialogFragment.show(ft, tag) commits the transaction. Any previous dialog with the
            // same tag is removed first, and addToBackStack lets onBackPressed pop the dialog.
            this.runOnUiThread {
                val ft = supportFragmentManager.beginTransaction()
                val prev = supportFragmentManager.findFragmentByTag("progress" + HomeActivity::class.java.simpleName)
                if (prev != null) {
                    ft.remove(prev)
                }
                ft.addToBackStack(null)

                mProgress = ProgressDialog()
                mProgress?.show(ft, "progress" + HomeActivity::class.java.simpleName)
            }
        }catch (e :  IllegalStateException){
        }
    }



    override fun hideProgress() {
        if (mProgress != null) {
            // mProgress is checked again inside the posted block because it may change before the
            // block runs.
            this.runOnUiThread { if (mProgress != null) mProgress?.dismiss() }
        }
    }

    override fun navigateToSchedule() {
        // Position 1 is the schedule page, following the order setupViewPager uses.
        goToPagerTab(1)
    }

    override fun refreshSchedule() {
        scheduleFragment?.refreshCalendar()
    }

    override fun updateLeaveBadge() {
            dashboardFragment?.showBadgeOnLeaves()
    }

    override fun addLeaveSwapCell(eventType: PushEventType) {
        dashboardFragment?.addLeaveSwapCell(eventType)
    }

    override fun addLeavePublishedCell() {
        dashboardFragment?.addLeavePublishedCell()
    }

    override fun handleRunningLocationUpdatesBasedOnCheckinOpenWindow() {
        dashboardFragment?.handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
    }

    override fun showFragmentForDropOrSwapPairings(sDate: Date, eDate: Date, isInTrade: Boolean, details: CrewPairingDetails?) {
        // The fragment replaces the activity's whole content root, not a pager page. It is added
        // to the back stack under its class name, so back removes it.
        val openTimeSelectPairingFragment = OpenTimeSelectPairingFragment(sDate, eDate, mApplication, isInTrade, details)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(android.R.id.content, openTimeSelectPairingFragment)
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        fragmentTransaction.addToBackStack(OpenTimeSelectPairingFragment::class.java.simpleName)
        fragmentTransaction.commit()
    }

    /**
     * Gives the presenter this activity's FragmentManager.
     */
    override fun getCAFragmentManager(): FragmentManager {
        return this.supportFragmentManager
    }

    override fun removeFragments() {
        // Removes every OpenTimeSelectPairingFragment directly in this FragmentManager, committing
        // one transaction per fragment.
        for(fragment in supportFragmentManager.fragments){
            if(fragment is OpenTimeSelectPairingFragment){
                supportFragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            34 -> {
                // Returns when grantResults is empty, which happens when the permission
                // interaction is interrupted.
                if (grantResults.isEmpty()) {
                    return
                }
                // Only the first result is checked, which belongs to ACCESS_FINE_LOCATION because
                // it is first in the request array. An IllegalArgumentException from dismissing or
                // starting location handling is discarded.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        mLocationDialog?.dismiss()
                        handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
                    }
                    catch (e: IllegalArgumentException) {}
                } else {
                    mLocationDialog?.dismiss()
                    showDeclinedPermissionsSnackBar()
                }
            }
        }
    }

    private fun showDeclinedPermissionsSnackBar(){
        // The action opens this app's system details screen. FLAG_ACTIVITY_NEW_TASK starts it in a
        // separate task.
        showSnackbar(R.string.geofence_permission_denied_explanation, R.string.general_label_ok, {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            val uri = Uri.fromParts("package", "com.sabre.aspd.crewmobile.nextgen.prod.release", null)
            intent.data = uri
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        })
    }

    fun reloadSchedule() {
        recreateActivity()
    }

    /**
     * Does nothing in this activity.
     */
    override fun doLogin() {

    }

    override fun getViewActivity(): Activity {
        return this
    }

    /**
     * Holds three lists of pages, titles and icon strings, all indexed by page position.
     */
    inner class ViewPagerAdapter (manager: FragmentManager) : FragmentPagerAdapter(manager) {
        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()
        private val mFragmentIconList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        /**
         * Stores the fragment actually returned, which may be an existing instance the
         * FragmentManager restored rather than the one getItem supplied. Any position other than 0
         * or 1 leaves the fields unchanged.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            when (position) {
                0 -> dashboardFragment = fragment as DashboardDynamicFragment
                1 -> scheduleFragment = fragment as ScheduleRootFragment
            }
            return fragment
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment?, title: String, iconfont: String) {
            if (fragment != null) {
                mFragmentList.add(fragment)
            }
            mFragmentTitleList.add(title)
            mFragmentIconList.add(iconfont)
        }

        /**
         * Only removes the fragment's view from the pager and does not call super, so the fragment
         * itself stays attached.
         */
        override fun destroyItem(viewPager: ViewGroup, position: Int, obj: Any) {
            val view = (obj as Fragment).view
            viewPager.removeView(view)
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Joins title and icon with a colon; for position 0 this gives "Home:" followed by the
            // dashboard string.
            return mFragmentTitleList[position] + ":" + mFragmentIconList[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            // Returning POSITION_NONE for every item means that after notifyDataSetChanged the
            // pager treats all pages as removed and instantiates them again.
            return PagerAdapter.POSITION_NONE
        }
    }
}
