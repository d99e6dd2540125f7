/*
 * Shows a two-tab screen of received and sent duty swap requests, driven by a presenter that
 * fetches the requests and calls back into this view to redraw the tabs, show a fetch error,
 * toggle the progress dialog or close the screen. onCreate builds the presenter and registers it
 * as a lifecycle observer before initPointers starts the fetch. initPointers then builds both tab
 * fragments off the main thread and wires the pager and tabs back on the main thread. The back
 * arrow and the system back key both hand control to the presenter, and onDestroy tells the
 * presenter to release itself.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.contracts.bidding.individualswap.DutySwapsActivityContract
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.presenters.bidding.individualswap.DutySwapsActivityPresenter
import com.ixvilix.crewmobile.ui.components.TopBarTabLayout
import com.ixvilix.crewmobile.ui.components.adapters.TopPagerAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.fragments.bidding.DutySwapsReceivedFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.DutySwapsSentFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DutySwapsActivity : BaseBottomFeatureBarActivity(), DutySwapsActivityContract.View {

    private var presenter: DutySwapsActivityContract.Presenter? = null
    /**
     * Set by showProgress and cleared by hideProgress, so repeated showProgress calls before a
     * hide create only one dialog.
     */
    private var progressShown: Boolean = false
    var mViewPager: ViewPager? = null
    var mTabLayout: TopBarTabLayout? = null
    override var mAnalytics: Analytics? = null
    var receivedFragment: DutySwapsReceivedFragment? = null
    var sentFragment: DutySwapsSentFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_duty_swaps)
        // Assigned before initPointers because that method reaches the presenter through a safe
        // call, and the fetch would be skipped silently if the presenter were still null.
        presenter = DutySwapsActivityPresenter(this, this).also { activity ->
            lifecycle.addObserver(activity)
        }

        initPointers()

        findViewById<SparkFontTextView>(R.id.backArrow).setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    handleBackButtonClick()
                }
            })
        )
        runBackArrowAnimation()
        //handle heading title
        val headerTitle = findViewById<SparkFontTextView>(R.id.headerTitle)
        // Uses the custom label when one is available and falls back to the bundled string
        // otherwise.
        headerTitle.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.dutySwap) ?: getString(R.string.duty_swap_label)
        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)
        val cancel = errorMessageLayout?.findViewById<SparkFontTextView>(R.id.cancel)
        cancel?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    // Only hides the error banner; it does not retry the fetch.
                    errorMessageLayout?.visibility = View.GONE
                }
            })
        )

        mAnalytics?.tagEvent(UXActionName.DUTY_SWAPS_SCREEN_OPENED.actionName)

    }

    private fun initPointers() {
        createProgressDialog()
        // The fetch starts before the pager exists, and redrawFragments uses safe calls, so a
        // redraw that arrives before the fragments are built does nothing.
        presenter?.fetchDutySwapRequests()

        mViewPager = findViewById(R.id.dutySwapsViewPager)
        // The fragments are constructed on the IO dispatcher and attached on Main, and each level
        // swallows exceptions after printing them, so a failure leaves the screen without tabs
        // instead of crashing.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                receivedFragment = DutySwapsReceivedFragment()
                sentFragment = DutySwapsSentFragment()
                withContext(Dispatchers.Main) {
                    try {
                        setupViewPager()
                        // The page jump is applied here, after the adapter is set, so the index
                        // maps to a real page; for example, an extra of 1 selects the sent tab.
                        if (intent.hasExtra("PAGE_POSITION_EXTRAS")) {
                            goToPage(intent.getIntExtra("PAGE_POSITION_EXTRAS", 0))
                        }
                        mTabLayout = findViewById<TopBarTabLayout>(R.id.tabsDutySwaps)
                        mTabLayout?.setupWithViewPager(mViewPager)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        if (intent.hasExtra("PAGE_POSITION_EXTRAS")) {
            val pagePosition = intent.getIntExtra("PAGE_POSITION_EXTRAS", 0)
            goToPage(pagePosition)
        }

        initBottomSheet()
    }

    override fun onBackPressed() {
        handleBackButtonClick()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Throws if the presenter is null, which cannot happen after onCreate has run.
        presenter!!.onDestroyPresenter()
    }

    private fun handleBackButtonClick() {
        presenter!!.backButtonClicked()
    }

    private fun setupViewPager() {
        val pagerAdapter = TopPagerAdapter(supportFragmentManager)
        // The order of the two addFragment calls fixes the page indices: received is 0 and sent is
        // 1. Both fragments must be non-null here, which holds because the only caller runs after
        // both are assigned.
        pagerAdapter.addFragment(
            receivedFragment!!, getString(R.string.duty_swap_received_tab)
        )
        pagerAdapter.addFragment(
            sentFragment!!, getString(R.string.duty_swap_sent_tab)
        )

        mViewPager?.adapter = pagerAdapter
        // A limit of 2 keeps both pages alive, so redrawFragments can reach the page that is not
        // currently shown.
        mViewPager?.offscreenPageLimit = 2
    }

    /**
     * Redraw the fragments
     */
    override fun redrawFragments() {
        receivedFragment?.redrawFragment()
        sentFragment?.redrawFragment()
    }

    override fun showErrorInFetchingRequests() {
        handleError(getString(R.string.network_error_fetching_data), true)
    }

    override fun finishActivity() {
        finish()
    }


    private fun goToPage(pagePosition: Int) {
        mViewPager?.currentItem = pagePosition
    }

    override fun showProgress() {
        runOnUiThread {
            // Any earlier dialog under the same tag is removed in the same transaction, and the
            // transaction is added to the back stack before the new dialog is shown.
            val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
            val prev: Fragment? = supportFragmentManager.findFragmentByTag("progress" + DutySwapsActivity::class.java.simpleName)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)
            if (!progressShown) {
                mProgress = ProgressDialog()
                mProgress?.show(ft, "progress" + DutySwapsActivity::class.java.simpleName)
                progressShown = true
            }
        }

    }

    override fun hideProgress() {
        // Clearing the flag lets the next showProgress create a fresh dialog.
        runOnUiThread {
            mProgress?.dismiss()
            progressShown = false
        }
    }

}
