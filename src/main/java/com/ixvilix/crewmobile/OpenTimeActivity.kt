package com.ixvilix.crewmobile

import android.os.Bundle
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeRequest
import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeSearchData
import com.ixvilix.crewmobile.databinding.ActivityOpenTimeBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.callbacks.NetworkErrorClickable
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeViewModel
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.HomeActivityViewPager
import com.ixvilix.crewmobile.ui.components.TopBarTabLayout
import com.ixvilix.crewmobile.ui.components.adapters.TopPagerAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeRequestsFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeSearchFragment
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Open Time main activity. Houses the main _OpenTime_ view layout, along with it's 2 fragments:
 * 1. _OpenTimeRequestsFragment_.
 * 2. _OpenTimeSearchFragment_.
 */
class OpenTimeActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface, NetworkErrorClickable {

    // <editor-fold desc="Properties">

    // View Model
    private val viewModel: OpenTimeViewModel by viewModel()

    // Views
    internal var binding: ActivityOpenTimeBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    var mTabLayout: TopBarTabLayout? = null
    internal var mViewPager: HomeActivityViewPager? = null

    // Fragments
    var openTimeRequestsFragment: OpenTimeRequestsFragment? = null
    var openTimeSearchFragment: OpenTimeSearchFragment? = null

    //Data
    private var progressShown = false

    // </editor-fold>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()
        // Registering the view model as an observer passes the activity's lifecycle callbacks to
        // it.
        lifecycle.addObserver(viewModel)
        binding = DataBindingUtil.setContentView(this@OpenTimeActivity, R.layout.activity_open_time)
        headerBinding = binding?.headerOpenTime
        headerBinding?.activityHeader = this
        initUI()
    }

    private fun initUI() {
        //Setup the ActivityHeader.
        binding = DataBindingUtil.setContentView(this@OpenTimeActivity, R.layout.activity_open_time)
        headerBinding = binding?.headerOpenTime
        headerBinding?.activityHeader = this

        //Setup the Tabbed Layout.
        mViewPager = binding?.openTimeViewPager
        mViewPager?.isSwipeEnabled = true
        // Both fragments exist before the pager is built and before the observers below can pass
        // them data. After a recreation the pager shows the fragments the manager restored, so
        // those are kept.
        openTimeRequestsFragment = supportFragmentManager.fragments.filterIsInstance<OpenTimeRequestsFragment>().firstOrNull() ?: OpenTimeRequestsFragment()
        openTimeSearchFragment = supportFragmentManager.fragments.filterIsInstance<OpenTimeSearchFragment>().firstOrNull() ?: OpenTimeSearchFragment()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                withContext(Dispatchers.Main) {
                    try {
                        //Setup the Pager - Back on the Main thread.
                        setupViewPager()
                        mTabLayout = binding?.tabsOpenTime
                        runOnUiThread { mTabLayout?.setupWithViewPager(mViewPager) }
                        // Extras are handled only after the pager has its adapter and both
                        // fragments exist, so page selection and search calls have targets. The
                        // pager adds the fragments on its next layout, so this waits for it.
                        mViewPager?.post { handleIntentsExtras(intent.extras) }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        initBottomSheet()
        // The error layout must exist here, because the cast fails when the binding or its root is
        // null.
        errorMessageLayout = binding?.errLayout?.root as RelativeLayout
        error = errorMessageLayout?.findViewById<SparkFontTextView>(R.id.errormsg) as SparkFontTextView
        errorBinding = binding?.errLayout
        errorBinding?.networkErrorClickable = this

        // Progress is hidden even for a null error, so every emission ends the spinner.
        viewModel.serverError.observe(this) { serverError ->
            serverError?.let {
                handleError(it.errorMessage, it.isNetworkRelated)
            }
            hideProgress()
        }

        //Observe the Requests LiveData.
        viewModel.openTimeRequests.observe(this) { requests ->
            updateRequestsFragmentsList(requests)
            // Each data observer hides progress, so whichever response arrives first closes the
            // dialog shown by fetchData.
            hideProgress()
        }

        //Observe the Search data live data.
        viewModel.openTimeSearchData.observe(this) {
            it?.let {
                it.allowedActivityTypes?.let { allowedActivityTypes ->
                    openTimeSearchFragment?.setAllowedActivitiesList(allowedActivityTypes)
                }
            }
            hideProgress()
        }

        //Observe chat message LiveData.
        viewModel.chatMsg.observe(this@OpenTimeActivity) { chatString -> handleChatPopup(chatString) }

        //Show progress dialog observer.
        viewModel.showProgress.observe(this@OpenTimeActivity) {
            // The emitted value is ignored, and every emission shows the dialog.
            showProgress()
        }
    }

    /**
     * Manage incoming intent extras.
     * @param extras Bundle object containing the extras.
     */
    internal fun handleIntentsExtras(extras: Bundle?) {
        // A null bundle does nothing. When PAGE_POSITION_EXTRAS is present it takes precedence and
        // any search extras are ignored.
        extras?.let { bundle ->
            if (!bundle.containsKey("PAGE_POSITION_EXTRAS"))
                manageExtrasKeys(extras = bundle)
            else
                mViewPager?.setCurrentItem(bundle.getInt("PAGE_POSITION_EXTRAS"), true)
        }
    }

    /**
     * Manage the intent extras keys and trigger the search data relative to the extras keys.
     * @param extras Bundle object containing the extras keys.
     */
    private fun manageExtrasKeys(extras: Bundle) {
        extras.apply {
            // A date search needs both start and end. Pattern labels and pairing id are passed
            // only when both are present. Otherwise EXTRA_OPEN_TIME_PATTERN_LABELS is read as a
            // parcelable list, which is null if the key is absent.
            if (containsKey("EXTRA_OPEN_TIME_START") && containsKey("EXTRA_OPEN_TIME_END"))
                if (containsKey("EXTRA_OPEN_TIME_PATTERN_LABELS") &&
                    containsKey("EXTRA_OPEN_TIME_PAIRING_ID")
                )
                    openTimeSearchFragment?.initiateSearchForDates(
                        getLong("EXTRA_OPEN_TIME_START"),
                        getLong("EXTRA_OPEN_TIME_END"), getString("EXTRA_OPEN_TIME_PATTERN_LABELS"),
                        getString("EXTRA_OPEN_TIME_PAIRING_ID")
                    )
                else openTimeSearchFragment?.initiateSearchForDates(
                    getLong("EXTRA_OPEN_TIME_START"),
                    getLong("EXTRA_OPEN_TIME_END")
                )
            else
                openTimeSearchFragment?.initiateSearchForDates(getParcelableArrayList("EXTRA_OPEN_TIME_PATTERN_LABELS"))
        }
    }

    /** Add the latest fetched requests to the Requests list. */
    private fun updateRequestsFragmentsList(list: List<OpenTimeRequest>) {
        openTimeRequestsFragment?.addToList(list)
    }

    /** Setup the view pager with its fragments. */
    internal fun setupViewPager() {
        runOnUiThread {
            val adapter = TopPagerAdapter(supportFragmentManager)
            // Page order is fixed: index 0 is Search and index 1 is History, so
            // PAGE_POSITION_EXTRAS values refer to these indices.
            adapter.addFragment(openTimeSearchFragment!!, "Search")
            adapter.addFragment(openTimeRequestsFragment!!, "History")
            mViewPager?.adapter = adapter
            // A limit of 2 covers both pages, so neither fragment is torn down when the user
            // switches tabs and both keep receiving updates.
            mViewPager?.offscreenPageLimit = 2
        }
    }

    /** Show the default progress dialog. */
    fun showProgress() {
        runOnUiThread {
            val manager = supportFragmentManager
            val ft = manager.beginTransaction()
            val prev =
                manager.findFragmentByTag("progress" + OpenTimeActivity::class.java.simpleName)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            // The flag stops repeated showProgress calls from stacking dialogs. Any dialog still
            // under the tag is removed first.
            if (!progressShown) {
                mProgress = ProgressDialog()
                mProgress?.show(ft, "progress" + OpenTimeActivity::class.java.simpleName)
                progressShown = true
            }
        }
    }

    /** Hide the progress dialog. */
    fun hideProgress() {
        try {
            runOnUiThread {
                mProgress?.dismiss()
                // Resetting the flag lets the next showProgress create a fresh dialog.
                progressShown = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Handle the chat popup: New chat and regular message. */
    private fun handleChatPopup(chatMessage: String?) {
        // Any non-null message shows a popup, with empty text for unknown kinds. The sticky event
        // is removed and the badge updated even when the message is null.
        var chatMsg: String? = ""
        chatMessage?.let {
            chatMsg = when {
                chatMessage == "new_chat" -> getString(R.string.chat_invitation_to_chat)
                chatMessage == "regular_message" -> getString(R.string.chat_direct_message_from)
                else -> ""
            }
            showChatPopup(chatMsg)
        }
        //Remove sticky event.
        removeStickyEvent(ChatMessageReceivedEvent::class.java)
        updateChatBadge()
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() =
        getString(R.string.open_time_label)

    override fun cancelNetworkErrorPopup() {
        hideErrorLayout()
    }

    override fun onDestroy() {
        viewModel.destroyViewModel()
        super.onDestroy()
    }

    /**
     * Show the progress dialog and fetch the Data.
     */
    fun fetchData() {
        // Progress is shown before the fetch, so the observers' hideProgress has a dialog to
        // dismiss.
        showProgress()
        viewModel.fetchData()
    }

}
