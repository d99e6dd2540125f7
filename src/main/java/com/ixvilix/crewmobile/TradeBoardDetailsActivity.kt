/*
 * Shows the details of a trade board post and lets the user publish it. onCreate builds the views
 * first, then creates the presenter, registers it as a lifecycle observer and hands it the intent
 * extras. From then on the presenter drives the screen through the View callbacks: dates, summary
 * list, publish button, progress and errors. Tapping publish opens a confirmation dialog, and its
 * accept callback asks the presenter to publish. A success result shows a message, then the screen
 * closes with RESULT_OK after a short delay.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardDetailsContract
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.presenters.bidding.tradeboard.TradeBoardDetailsActivityPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.SingleSummaryAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.OnCellClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

class TradeBoardDetailsActivity: BaseBottomFeatureBarActivity(), TradeBoardDetailsContract.View, RejectAcceptDialogListener, OnCellClickListener {
    private var presenter: TradeBoardDetailsContract.Presenter? = null
    private var confirmDialog: RejectAcceptCancelSwapDialog? = null
    private var biddingProgressDialog: BiddingProgressDialog? = null
    private var datesRange: SparkFontTextView? = null
    private var dutiesSummaryList: RecyclerView? = null
    private var adapter: SingleSummaryAdapter? = null
    private var errorLayout: RelativeLayout? = null
    private var errMessage: SparkFontTextView? = null
    private var errCancel: SparkFontTextView? = null
    /**
     * Guards showProgress so a second call before hideProgress does not add another
     * ProgressDialog; hideProgress clears it again.
     */
    private var progressShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_trade_board_post)
        // initUI runs before the presenter is created, so the views and adapter already exist if
        // getInfoFromBundle calls back into setDatesRange or createAdapterForSummary.
        initUI()
        presenter = TradeBoardDetailsActivityPresenter(applicationContext, this).also {
            lifecycle.addObserver(it)
        }
        // With no extras the presenter is never handed a bundle here.
        intent?.extras?.also {
            presenter?.getInfoFromBundle(it)
        }
        mAnalytics?.tagEvent(UXActionName.POST_DETAILS_SCREEN_OPENED.actionName)
    }

    fun setBackButton() {
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.backArrow), SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                finish()
            }
        }))
        runBackArrowAnimation()
    }

    fun initUI() {
        createProgressDialog()
        setBackButton()
        findViewById<SparkFontTextView>(R.id.headerTitle).text = getString(R.string.trade_board_post_details_label)
        // chatPopupLayout is not declared in this class, so this fills inherited state.
        chatPopupLayout = findViewById<View>(R.id.chat_popup_message_layout) as RelativeLayout
        biddingProgressDialog = BiddingProgressDialog(this).also {
            it.initDialog()
        }
        // The publish button starts hidden; the presenter reveals it through showConfirmButton,
        // and it is hidden again by hideConfirmButton or after a successful publish.
        findViewById<SparkFontTextView>(R.id.postToTradeBoardButton).visibility = View.GONE
        InstrumentationCallbacks.setOnClickListenerCalled(findViewById(R.id.postToTradeBoardButton), SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                handleRequestSwapButton()
            }
        }))
        datesRange = findViewById(R.id.datesRange)
        dutiesSummaryList = findViewById(R.id.dutiesSummaryList)
        adapter = SingleSummaryAdapter(this, this)
        dutiesSummaryList?.apply {
            layoutManager = LinearLayoutManager(this@TradeBoardDetailsActivity).apply {
                // Lets the list measure itself from its content when its height wraps.
                isAutoMeasureEnabled = true
            }
            adapter = this@TradeBoardDetailsActivity.adapter
        }
        errorLayout = findViewById(R.id.error_message_layout)
        errMessage = findViewById(R.id.error)
        errCancel = findViewById(R.id.cancel)
        errCancel?.apply {
            InstrumentationCallbacks.setOnClickListenerCalled(this, SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    // Cancel only hides the error panel; the message text stays until the next
                    // showFloatingError replaces it.
                    errorLayout?.visibility = View.GONE
                }
            }))
        }

        initBottomSheet()
    }

    private fun handleRequestSwapButton() {
        // When offline the tap does nothing at all: no analytics event and no dialog.
        if (NetworkUtils.isConnectingToInternet(this)) {
            mAnalytics?.tagEvent(UXActionName.POST_DETAILS_PUBLISH_POST_CLICK.actionName)
            val label = getString(R.string.action_label_publish).uppercase(Locale.getDefault())
            val title = getString(R.string.trade_board_publish_post_title)
            val body = getString(R.string.trade_board_publish_post_body)
            // The dialog reports the user's choice through the RejectAcceptDialogListener
            // callbacks below, and on this screen only acceptClick and dismissClick act.
            showConfirmationDialog(label, title, body, ActionOnSwap.ACCEPT)
        }
    }

    override fun setDatesRange(dates: String) {
        datesRange?.text = dates
    }

    override fun showProgress() {
        // Posts the fragment work to the main thread, so the presenter may call this from another
        // thread.
        runOnUiThread {
            val ft = supportFragmentManager.beginTransaction()
            // The tag combines "progress" with the class's simple name; any fragment already under
            // that tag is removed in the same transaction before a new one is added.
            var prev = supportFragmentManager.findFragmentByTag("progress" + javaClass.simpleName)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)
            // Create and show progress dialog
            if (!progressShown) {
                ProgressDialog().also { mProgress = it }.show(ft, "progress" + javaClass.simpleName)
                progressShown = true
            }
        }
    }

    override fun hideProgress() {
        runOnUiThread {
            // mProgress is inherited and set in showProgress; if it is null, only the flag is
            // reset.
            mProgress?.dismiss()
            progressShown = false
        }
    }

    override fun showConfirmButton() {
        findViewById<SparkFontTextView>(R.id.postToTradeBoardButton).visibility = View.VISIBLE
    }

    override fun navigateToDetails() {
        NavigationUtils.navigateToActivityDetails(this)
    }

    override fun createAdapterForSummary() {
        presenter?.getSummary()?.also {
            // The presenter's summary is cast to a map of string keys to lists of
            // ActivitySummaryInfo before the adapter gets it; a null summary leaves the adapter
            // unchanged.
            adapter?.setData(it as MutableMap<String, ArrayList<ActivitySummaryInfo>>)
        }
    }

    override fun showFloatingError(error: CrewMobileServerError) {
        errorLayout?.visibility = View.VISIBLE
        errMessage?.text = error.errorMessage
    }

    override fun showServerErrorFailed(error: CrewMobileServerError) {
        // One BiddingProgressDialog instance serves progress, failure and success; each path
        // updates its content before calling show.
        biddingProgressDialog?.changeDialogOnRequestFailed(error)
        biddingProgressDialog?.show()
    }

    override fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView()
        biddingProgressDialog?.show()
    }

    override fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    override fun hideConfirmButton() {
        findViewById<SparkFontTextView>(R.id.postToTradeBoardButton).visibility = View.GONE
    }

    override fun showDutySwapProgressSuccess(message: String?) {
        findViewById<SparkFontTextView>(R.id.postToTradeBoardButton).visibility = View.GONE
        // After 1300 ms on the main looper the dialog is hidden and closeActivity finishes the
        // screen. The success message below is set right after posting, long before that delay
        // ends.
        Handler(Looper.getMainLooper()).postDelayed({
            biddingProgressDialog?.hide()
            closeActivity()
        }, 1300)
        biddingProgressDialog?.changeDialogOnRequestSuccess(message)
        biddingProgressDialog?.show()
    }

    override fun closeActivity() {
        // Only this path sets RESULT_OK; the back arrow calls finish alone, so a caller that
        // started this screen for a result can tell the two apart.
        setResult(RESULT_OK)
        finish()
    }

    private fun showConfirmationDialog(label: String, title: String, body: String,  swap: ActionOnSwap) {
        // The old dialog's data is released before a new dialog replaces it, so repeated taps do
        // not keep several dialogs' data.
        confirmDialog?.releaseData()
        confirmDialog = RejectAcceptCancelSwapDialog(this, this, label, title, body, swap).also {
            it.show()
        }
    }

    override fun dismissClick() {
        // Hides the dialog without asking the presenter to publish.
        confirmDialog?.hide()
    }

    /**
     * The remaining listener callbacks, apart from acceptClick, do nothing on this screen.
     */
    override fun cancelClick() {}
    override fun rejectClick() {}
    override fun removeClick() {}
    override fun acceptClick() {
        // The confirmation dialog is hidden before the presenter is told to publish.
        confirmDialog?.hide()
        presenter?.publishPostButtonClicked()
    }
    override fun rejectAllClick() {}
    /**
     * Gives the presenter this activity through the View contract.
     */
    override fun getViewActivity(): Activity = this
    override fun setComment(additionalInfo: String) {}

    override fun onCellClick(isDetails: Boolean, useBaseLocation: String?) {
        // Forwards the tapped cell's flag and optional base location to the presenter unchanged.
        presenter?.getFlightScheduleForDetails(isDetails, useBaseLocation)
    }
}
