/*
 * Shows the trade board screen: a header, a back arrow, a floating error banner and a tab pager of
 * trade board fragments, with loading and navigation handed to a presenter. onCreate builds the
 * presenter and registers it as a lifecycle observer before initPointers runs, so the presenter
 * exists when initPointers asks it to fetch posts. initPointers creates the fragments on an IO
 * coroutine, then moves to the main thread to fill the pager, attach the tabs and jump to a page
 * named in the intent. Through the contract methods the presenter can show or hide progress,
 * report fetch errors, redraw the my posts tab or finish the screen.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardPostsActivityContract
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.presenters.bidding.tradeboard.TradeBoardPostsActivityPresenter
import com.ixvilix.crewmobile.ui.components.HomeActivityViewPager
import com.ixvilix.crewmobile.ui.components.TopBarTabLayout
import com.ixvilix.crewmobile.ui.components.adapters.TopPagerAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardHistoryFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardMyPostsFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardMyResponsesFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard.TradeBoardSearchFragment
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.uilib.components.SparkFontTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the contract's View side, so the presenter reaches progress, errors, redraws and
 * finishing only through these overrides.
 */
class TradeBoardPostsActivity : BaseBottomFeatureBarActivity(), TradeBoardPostsActivityContract.View {

    var mTabLayout: TopBarTabLayout? = null

    override var mAnalytics: Analytics? = null

    var mViewPager: HomeActivityViewPager? = null
    var myPostsFragment: TradeBoardMyPostsFragment? = null
    var myResponsesFragment: TradeBoardMyResponsesFragment? = null
    var searchFragment: TradeBoardSearchFragment? = null
    /**
     * Stops showProgress from stacking a second dialog; hideProgress sets it back to false.
     */
    private var progressShown: Boolean = false
    /**
     * One main-looper handler is shared by every showFloatingError call, so a new call can cancel
     * the pending hide from an earlier one.
     */
    private val hideErrorHandler = Handler(Looper.getMainLooper())
    private var historyFragment: TradeBoardHistoryFragment? = null
    /**
     * Assigned once in onCreate; other classes can read it but only this activity can replace it.
     */
    var presenter: TradeBoardPostsActivityContract.Presenter? = null
        private set


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_trade_board)
        val tradeBoardHeader = findViewById<SparkFontTextView>(R.id.headerTitle)
        // The header uses the custom message label when one exists and falls back to the bundled
        // string resource.
        val labelfromkeymap = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.tradeBoard)
        tradeBoardHeader.text = labelfromkeymap ?: getString(R.string.trade_board_label)
        presenter = TradeBoardPostsActivityPresenter(this, this)
        // Registration must follow the presenter's creation and come before initPointers, which
        // calls into the presenter.
        lifecycle.addObserver(presenter!!)
        initPointers()
        // The on-screen back arrow and the system back button both go to handleBackButtonClick, so
        // the presenter decides what back does in both cases.
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById<SparkFontTextView>(R.id.backArrow), SingleClickListener(object : SingleClickListener.OnSingleClickListener{
            override fun onSingleClick(v: View?) {
                handleBackButtonClick()
            }
        }))

        runBackArrowAnimation()
        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)
        // Cancel hides the banner at once, but a pending auto-hide still runs later and just sets
        // it GONE again.
        errorMessageLayout?.findViewById<SparkFontTextView>(R.id.cancel)?.let {
            InstrumentationCallbacks.setOnClickListenerCalled(it, SingleClickListener(object :
                SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    errorMessageLayout?.visibility = View.GONE
                }
            }))
        }
        // Tags the screen-open event only when mAnalytics has been assigned; while it is null the
        // ?. call does nothing.
        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_SCREEN_OPENED.actionName)
    }


    fun showFloatingError(msg: String) {
        error?.text = msg
        errorMessageLayout?.visibility = View.VISIBLE

        //added delay for removing the layout automatically
        val handler = hideErrorHandler
        // The error hides itself after 2000 ms even if cancel is never pressed; each call replaces
        // any earlier pending hide.
        handler.removeCallbacksAndMessages(null)
        // Example: calls at 0 ms and 1500 ms leave only the second hide, so the banner disappears
        // at 3500 ms.
        handler.postDelayed({
            errorMessageLayout?.visibility = View.GONE
        }, 2000)
    }

    private fun initPointers() {

        createProgressDialog()

        mViewPager = findViewById(R.id.tradeBoardViewPager)
        // With swiping off, the page changes only through the tabs or goToPage.
        mViewPager?.isSwipeEnabled = false

        // The cast needs chat_popup_message_layout to be a RelativeLayout in the layout file.
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout

        // Fragments are created off the main thread, the pager and tabs are set up on it
        CoroutineScope(Dispatchers.IO).launch {
            try {
                myPostsFragment = TradeBoardMyPostsFragment()
                myResponsesFragment = TradeBoardMyResponsesFragment()
                searchFragment = TradeBoardSearchFragment()
                historyFragment = TradeBoardHistoryFragment()
                presenter?.fetchTradeBoardPosts()
                // setupViewPager dereferences all four fragments, so it runs only after they are
                // assigned; an exception here is printed and the tabs stay unattached.
                withContext(Dispatchers.Main) {
                    try {
                        setupViewPager()
                        mTabLayout = findViewById<View>(R.id.tabsTradeBoard) as TopBarTabLayout?
                        runOnUiThread {
                            mTabLayout?.setupWithViewPager(mViewPager)
                        }
                        // The index follows the tab order set in setupViewPager, so 0 opens My
                        // Posts when isCanSeeDutySwapNew is true and Search otherwise.
                        if (intent.hasExtra("PAGE_POSITION_EXTRAS")) {
                            goToPage(intent.getIntExtra("PAGE_POSITION_EXTRAS", 0))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // This fetch runs on the calling thread straight away, apart from the coroutine's own
        // fetch above.
        presenter?.fetchTradeBoardPosts()

        initBottomSheet()
    }

    override fun onBackPressed() {
        handleBackButtonClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroyPresenter()
    }

    private fun handleBackButtonClick() {
        presenter?.backButtonClicked()
    }

    /**
     * Fills the pager with four tabs (my posts, my responses, search, history) when
     * isCanSeeDutySwapNew is true, or three tabs starting with search and no history when false.
     * The !! calls need initPointers to have created the fragments and mApplication to be set.
     */
    internal fun setupViewPager() {

        runOnUiThread {
            val tabAdapter = TopPagerAdapter(supportFragmentManager)

            if ((mApplication!!).isCanSeeDutySwapNew()){
                tabAdapter.addFragment(myPostsFragment!!, getString(R.string.trade_board_my_posts))
                tabAdapter.addFragment(myResponsesFragment!!, getString(R.string.trade_board_my_responses))
                tabAdapter.addFragment(searchFragment!!, getString(R.string.trade_board_search))
                tabAdapter.addFragment(historyFragment!!, getString(R.string.trade_board_history))
            } else {
                tabAdapter.addFragment(searchFragment!!, getString(R.string.trade_board_search))
                tabAdapter.addFragment(myPostsFragment!!, getString(R.string.trade_board_my_posts))
                tabAdapter.addFragment(myResponsesFragment!!, getString(R.string.trade_board_my_responses))
            }


            mViewPager?.adapter = tabAdapter
            // A limit of 4 pages on each side covers the largest tab count here, so every tab's
            // fragment stays alive off screen.
            mViewPager?.getOffscreenPageLimit()?.let { mViewPager?.setOffscreenPageLimit(4) }
        }

    }

    /**
     * Fetch failures go through the inherited handleError with isPersistent set, unlike the 2000
     * ms banner of showFloatingError.
     */
    override fun showErrorInFetchingRequests() {
        val error = getString(R.string.network_error_fetching_data)
        handleError(
            error,
            isPersistent = true
        )
    }

    override fun finishActivity() {
        finish()
    }

    /**
     * The dialog tag is "progress" plus the class's simple name; any dialog already under that tag
     * is removed in the same transaction, which is also put on the back stack.
     */
    override fun showProgress() {
        runOnUiThread {
            val ft = supportFragmentManager.beginTransaction()
            val prev: Fragment? =
                supportFragmentManager.findFragmentByTag("progress" + this@TradeBoardPostsActivity::class.java.simpleName)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)
            // Create and show the dialog.
            if (!progressShown) {
                mProgress = ProgressDialog()
                mProgress?.show(
                    ft, "progress"
                            + this@TradeBoardPostsActivity::class.java.simpleName
                )
                progressShown = true
            }
        }
    }

    /**
     * Dismissal and the flag reset happen together on the UI thread, so the next showProgress can
     * create a fresh dialog.
     */
    override fun hideProgress() {
        try {
            runOnUiThread {
                mProgress?.dismiss()
                progressShown = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Called only for the intent's starting page; the move is posted to the UI thread.
     */
    private fun goToPage(currentPosition: Int) {
        runOnUiThread {
            mViewPager?.setCurrentItem(currentPosition)
        }
    }

    /**
     * Only the my posts tab is redrawn, and nothing happens if that fragment has not been created
     * yet.
     */
    override fun redrawMyPostsFragment() {
        myPostsFragment?.redrawFragment()
    }

    /**
     * Hands the presenter this activity as its Activity.
     */
    override fun getViewActivity(): Activity {
        return this
    }
}
