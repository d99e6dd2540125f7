/*
 * Shows the details of one duty swap: a two-column duty comparison, a status header, a description
 * or comment, and buttons for requesting, accepting, rejecting or cancelling the swap. The
 * activity is the passive view of a presenter picked from the launching intent. The presenter
 * calls back the setters and show/hide methods here to fill the screen. User taps are routed back
 * to the presenter, either directly or after a confirmation dialog. Two dialogs are shared across
 * methods: the bidding progress dialog and the current confirmation dialog. The views are looked
 * up in initUI before the presenter gets the intent extras, so its callbacks find them ready.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.contracts.bidding.individualswap.SwapDetailsContract
import com.ixvilix.crewmobile.presenters.bidding.individualswap.SwapDetailsActivityPresenter
import com.ixvilix.crewmobile.presenters.bidding.tradeboard.TradeBoardSearchDetailsActivityPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.adapters.bidding.SwapSummaryAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.dropdowntextview.DropdownTextView
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.OnCellClickListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.DutySwapUtils
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Locale

/**
 * Class response for showing details of the swap trade.
 */
class SwapDetailsActivity : BaseBottomFeatureBarActivity(),
    SwapDetailsContract.View,
    OnCellClickListener,
    RejectAcceptDialogListener {

    /**
     * Keeps showProgress from stacking a second ProgressDialog fragment. showProgress sets it to
     * true and hideProgress sets it back to false.
     */
    private var progressShown = false
    private var biddingProgressDialog: BiddingProgressDialog? = null
    private var adapter: SwapSummaryAdapter? = null
    private var datesRange: SparkFontTextView? = null
    private var dutySwapSummary: SparkFontTextView? = null
    private var dutiesSummaryList: RecyclerView? = null
    private var errorLayout: RelativeLayout? = null
    private var errMessage: SparkFontTextView? = null
    private var errCancel: SparkFontTextView? = null
    private var comment: TextView? = null
    private var presenter: SwapDetailsContract.Presenter? = null
    /**
     * The one confirmation dialog currently referenced. showConfirmationDialog replaces it on
     * every open, and dismissClick clears it.
     */
    private var confirmDialog: RejectAcceptCancelSwapDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()
        setContentView(R.layout.activity_comparison_layout)
        // Only the presence of the "EXTRAS_TRADE_ID_FROM_SEARCH" key matters, not its value. With
        // the key present the trade-board search presenter is used, otherwise the individual swap
        // presenter. Both receive the application context and this activity as their view.
        presenter = if (intent.hasExtra("EXTRAS_TRADE_ID_FROM_SEARCH")) {
            TradeBoardSearchDetailsActivityPresenter(applicationContext, this)
        } else {
            SwapDetailsActivityPresenter(applicationContext, this)
        }
        // The presenter is registered with the lifecycle, so addObserver requires the contract's
        // Presenter type to be a LifecycleObserver. The !! cannot fail because the presenter was
        // assigned just above.
        lifecycle.addObserver(presenter!!)

        // Runs before the extras are handed over, so every view and the adapter exist by the time
        // the presenter starts calling back.
        initUI()

        val bundle = intent

        // The presenter only receives the extras when the intent carries a non-null extras Bundle.
        // Without extras, getInfoFromBundle is never called.
        bundle?.let {
            bundle.extras?.let {
                presenter?.getInfoFromBundle(bundle.extras!!)
            }
        }

        mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_SCREEN_OPENED.actionName)
    }

    override fun onStart() {
        super.onStart()
        // initUI has already built the dialog, and it is kept until onDestroy, so this block is
        // skipped.
        if (biddingProgressDialog == null) {
            biddingProgressDialog = BiddingProgressDialog(this)
            biddingProgressDialog!!.initDialog()
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before the activity goes away, and the reference is dropped.
        // Later calls that show the bidding dialog do nothing because every use goes through a
        // safe call.
        biddingProgressDialog?.hide()
        biddingProgressDialog = null
        super.onDestroy()
    }

    /**
     * Chooses the analytics event by comparing the button's current text with the string that
     * showInitiateSwapButton sets. After that call the initiate event is tagged, otherwise the
     * request event. Either way the click is then passed to the presenter.
     */
    protected fun handleRequestSwapButton() {
        if (findViewById<SparkFontTextView>(R.id.requestSwapDetailsButton).text == getString(R.string.duty_swap_initiate_swap)) {
            mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_INITIATE_SWAP_CLICK.actionName)
        } else {
            mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_REQUEST_SWAP_CLICK.actionName)
        }
        presenter?.requestSwapButtonClicked()
    }

    /**
     * Builds the screen in order: progress dialog, back arrow, header, bidding dialog, request
     * button, comparison list, error banner and bottom sheet. It ends by hiding the status header
     * until the presenter calls showStatusBar.
     */
    protected fun initUI() {
        createProgressDialog()

        setBackButton()

        chatPopupLayout = findViewById(R.id.chat_popup_message_layout)

        val header: SparkFontTextView = findViewById(R.id.headerTitle)
        header.text = this.getString(R.string.duty_swap_swap_details_label)

        biddingProgressDialog = BiddingProgressDialog(this)
        biddingProgressDialog!!.initDialog()

        val requestSwapDetailsButton: SparkFontTextView = findViewById(R.id.requestSwapDetailsButton)

        // Stays hidden until the presenter calls showConfirmButton or showInitiateSwapButton.
        requestSwapDetailsButton.visibility = View.GONE

        requestSwapDetailsButton.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                handleRequestSwapButton()
            }
        }))

        datesRange = findViewById(R.id.datesRange)
        dutySwapSummary = findViewById(R.id.dutySwapSummary)

        dutiesSummaryList = findViewById(R.id.dutiesSummaryList)
        // The activity is passed twice, as context and as the OnCellClickListener, so row taps
        // arrive in onCellClick.
        adapter = SwapSummaryAdapter(this, this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isAutoMeasureEnabled = true
        dutiesSummaryList?.layoutManager = layoutManager
        dutiesSummaryList?.adapter = adapter

        errorLayout = findViewById(R.id.error_message_layout)
        errMessage = findViewById(R.id.error)
        errCancel = findViewById(R.id.cancel)

        // The cancel tap only hides the banner. The message text stays in place until the next
        // showFloatingError overwrites it.
        errCancel?.let {
            errCancel?.setOnClickListener(SingleClickListener(object :
                SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View) {
                    errorLayout?.visibility = View.GONE
                }
            }))
        }
        comment = findViewById(R.id.comment)


        initBottomSheet()
        hideStatusBar()
    }

    /**
     * Pulls the initiating and accepting summaries from the presenter. Only when both are non-null
     * are they handed to the adapter together; otherwise the adapter keeps whatever it showed
     * before.
     */
    override fun createAdapterForSummary() {
        val myList =
            presenter?.getInitiatingSummaryForComparison()
        val otherList =
            presenter?.getAcceptingSummaryForComparison()

        if (myList != null && otherList != null) {
            adapter?.setData(myList, otherList)
        }
    }

    /**
     * The back arrow finishes without setting a result, unlike closeActivity, which reports
     * RESULT_OK.
     */
    protected fun setBackButton() {
        val backArrow: SparkFontTextView = findViewById(R.id.backArrow)
        backArrow.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                finish()
            }
        }))
        runBackArrowAnimation()
    }

    /**
     * This inline banner is for recoverable errors. showServerErrorFailed instead switches the
     * bidding dialog into its failure state and shows it.
     */
    override fun showFloatingError(error: CrewMobileServerError) {
        errorLayout?.visibility = View.VISIBLE
        errMessage?.text = error.errorMessage
    }

    override fun showServerErrorFailed(error: CrewMobileServerError) {
        biddingProgressDialog?.changeDialogOnRequestFailed(error)
        biddingProgressDialog?.show()
    }

    override fun setDatesRange(range: String?) {
        datesRange?.text = range
    }

    override fun setMyAdditionalInfo(info: String) {
        val myAdditionalInfo: SparkFontTextView = findViewById(R.id.myDutyHoursSummary)
        myAdditionalInfo.text = info
    }

    override fun setOtherAdditionalInfo(info: String) {
        val otherAdditionalInfo: SparkFontTextView = findViewById(R.id.otherDutyHoursSummary)
        otherAdditionalInfo.text = info
    }

    override fun setOtherName(name: String) {
        val otherName: SparkFontTextView = findViewById(R.id.otherLabel)
        otherName.text = name
    }

    override fun setAmountOfSwapDays(days: String) {
        dutySwapSummary?.text = days
    }

    /**
     * Runs on the UI thread because the presenter may call it from elsewhere. Any earlier fragment
     * with the same tag ("progress" plus the simple class name, e.g.
     * "progressSwapDetailsActivity") is queued for removal. The transaction is only committed by
     * show, so a call while progressShown is true leaves the screen unchanged.
     */
    override fun showProgress() {
        runOnUiThread {
            val ft = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag("progress" + javaClass.simpleName)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            if (!progressShown) {
                mProgress = ProgressDialog()
                mProgress?.show(ft, "progress" + javaClass.simpleName)
                progressShown = true
            }
        }
    }

    /**
     * Clearing the flag lets the next showProgress create a new dialog.
     */
    override fun hideProgress() {
        runOnUiThread {
            mProgress?.dismiss()
            progressShown = false
        }
    }

    /**
     * isAccepting tells which column's row was tapped. The presenter loads that flight's schedule
     * and later calls navigateToDetails.
     */
    override fun onCellClick(isAccepting: Boolean, flightNumber: String?) {
        mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_FLIGHT_CLICK.actionName)
        presenter?.getFlightScheduleForDetails(isAccepting, flightNumber)
    }

    override fun navigateToDetails() {
        NavigationUtils.navigateToActivityDetails(this)
    }

    /**
     * The same bidding dialog instance serves progress, success and failure. Each path prepares it
     * first (a refresh here, the message or error in the others) and then shows it.
     */
    override fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView()
        biddingProgressDialog?.show()
    }

    override fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    override fun showDutySwapProgressSuccess(message: String?) {
        biddingProgressDialog?.changeDialogOnRequestSuccess(message)
        biddingProgressDialog?.show()
    }

    override fun hideConfirmButton() {
        findViewById<SparkFontTextView>(R.id.requestSwapDetailsButton).visibility = View.GONE
    }

    /**
     * id is a color resource id, resolved against this context.
     */
    override fun setStatusLabelColor(id: Int) {
        findViewById<SparkFontTextView>(R.id.statusLabel).setTextColor(
            ContextCompat.getColor(
                this,
                id
            )
        )
    }

    override fun setStatusLabelText(text: String) {
        findViewById<SparkFontTextView>(R.id.statusLabel).text = text
    }

    /**
     * DutySwapUtils maps the status string to a string resource for the icon text and a color
     * resource for its tint.
     */
    override fun setStatusIcon(status: String) {
        findViewById<SparkFontTextView>(R.id.statusIcon).text =
            getString(DutySwapUtils.getStatusIcon(status))
        findViewById<SparkFontTextView>(R.id.statusIcon).setTextColor(
            ContextCompat.getColor(
                this,
                DutySwapUtils.getStatusColor(status)
            )
        )
    }

    override fun showStatusBar() {
        findViewById<ConstraintLayout>(R.id.statusHeaderSection).visibility = View.VISIBLE
    }

    /**
     * Both buttons check connectivity first; when offline, a tap opens no dialog. The labels are
     * upper-cased with the default locale, and the listeners are replaced each time this runs.
     */
    override fun showRejectAndAcceptButtons() {
        val rejectButton: SparkFontTextView = findViewById(R.id.rejectSwapButton)
        rejectButton.visibility = View.VISIBLE
        rejectButton.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                if (NetworkUtils.isConnectingToInternet(this@SwapDetailsActivity)) {
                    mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_REJECT_CLICK.actionName)
                    showConfirmationDialog(
                        getString(R.string.action_label_reject).toUpperCase(Locale.getDefault()),
                        getString(R.string.duty_swap_reject_swap_title),
                        getString(R.string.duty_swap_reject_swap_body),
                        ActionOnSwap.REJECT
                    )
                }
            }
        }))

        val acceptButton: SparkFontTextView = findViewById(R.id.acceptSwapButton)
        acceptButton.visibility = View.VISIBLE
        acceptButton.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                if (NetworkUtils.isConnectingToInternet(this@SwapDetailsActivity)) {
                    mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_ACCEPT_CLICK.actionName)
                    showConfirmationDialog(
                        getString(R.string.action_label_accept).toUpperCase(Locale.getDefault()),
                        getString(R.string.duty_swap_accept_swap_title),
                        getString(R.string.duty_swap_accept_swap_body),
                        ActionOnSwap.ACCEPT
                    )
                }
            }
        }))
    }

    /**
     * Releases the previous dialog's data before replacing it, so only one confirmation is
     * referenced at a time. This activity is both the context and the listener, so the chosen
     * action returns to acceptClick, rejectClick or cancelClick.
     */
    private fun showConfirmationDialog(
        titleAction: String,
        title: String,
        body: String,
        actionOnSwap: ActionOnSwap
    ) {
        confirmDialog?.releaseData()
        confirmDialog = RejectAcceptCancelSwapDialog(
            this,
            this,
            titleAction,
            title,
            body,
            actionOnSwap
        )
        confirmDialog?.show()
    }

    override fun hideRejectAndAcceptButtons() {
        findViewById<SparkFontTextView>(R.id.rejectSwapButton).visibility = View.GONE
        findViewById<SparkFontTextView>(R.id.acceptSwapButton).visibility = View.GONE
    }

    /**
     * Each action callback calls this first, so the dialog is closed and released before the
     * presenter request starts.
     */
    override fun dismissClick() {
        confirmDialog?.dismiss()
        confirmDialog?.releaseData()
        confirmDialog = null
    }

    override fun rejectAllClick() {

    }

    override fun acceptClick() {
        dismissClick()
        presenter?.handleAcceptRejectSwapRequest(DutySwapUtils.Action.Accept)
    }

    override fun rejectClick() {
        dismissClick()
        // Sends Reject when the application's isCanSeeDutySwapNew returns true. It sends Decline
        // when that returns false or when mApplication is null.
        presenter?.handleAcceptRejectSwapRequest(if (mApplication?.isCanSeeDutySwapNew() == true) DutySwapUtils.Action.Reject else DutySwapUtils.Action.Decline)
    }

    override fun removeClick() {

    }

    override fun cancelClick() {
        dismissClick()
        presenter?.handleAcceptRejectSwapRequest(DutySwapUtils.Action.Cancel)
    }

    override fun showConfirmButton() {
        findViewById<SparkFontTextView>(R.id.requestSwapDetailsButton).visibility = View.VISIBLE
    }

    /**
     * Reuses the reject and accept buttons under new labels. The left one becomes Back, which
     * finishes without a connectivity check or result. The right one becomes Cancel, which goes
     * through a CANCEL confirmation to cancelClick.
     */
    override fun showCancelAndBackButtons() {
        val backButton: SparkFontTextView = findViewById(R.id.rejectSwapButton)
        backButton.text = getString(R.string.action_label_back)
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_BACK_CLICK.actionName)
                finish()
            }
        }))

        val cancelButton: SparkFontTextView = findViewById(R.id.acceptSwapButton)
        cancelButton.text = getString(R.string.action_label_cancel).toUpperCase(Locale.getDefault())
        cancelButton.visibility = View.VISIBLE
        cancelButton.setOnClickListener(SingleClickListener(object :
            SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                if (NetworkUtils.isConnectingToInternet(this@SwapDetailsActivity)) {
                    mAnalytics?.tagEvent(UXActionName.SWAP_DETAILS_CANCEL_CLICK.actionName)
                    showConfirmationDialog(
                        getString(R.string.action_label_cancel).toUpperCase(Locale.getDefault()),
                        getString(R.string.cancelSwapTitle),
                        getString(R.string.duty_swap_cancel_swap_body),
                        ActionOnSwap.CANCEL
                    )
                }
            }
        }))
    }

    /**
     * Sets RESULT_OK so the caller can tell a completed swap action from a plain back-arrow
     * finish, which leaves the default cancelled result.
     */
    override fun closeActivity() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * A non-empty description goes into the expandable dropdown, titled with title, and the plain
     * title is hidden. An empty description shows only the plain title. For example, ("Note", "")
     * displays "Note" in descriptionTitle and removes the dropdown from layout.
     */
    override fun setDescriptionText(title: String, description: String) {
        if (description.isNotEmpty()) {

            findViewById<SparkFontTextView>(R.id.descriptionTitle).visibility = View.GONE

            findViewById<DropdownTextView>(R.id.description).visibility = View.VISIBLE
            findViewById<DropdownTextView>(R.id.description).setTitleText(title)

            findViewById<DropdownTextView>(R.id.description).setContentText(description)
        } else {

            findViewById<SparkFontTextView>(R.id.descriptionTitle).visibility = View.VISIBLE
            findViewById<SparkFontTextView>(R.id.descriptionTitle).text = title

            findViewById<DropdownTextView>(R.id.description).visibility = View.GONE
        }
    }

    /**
     * The dropdown is made INVISIBLE rather than GONE, so it keeps its space in the layout while
     * the plain title collapses.
     */
    override fun hideDescription() {
        findViewById<SparkFontTextView>(R.id.descriptionTitle).visibility = View.GONE
        findViewById<DropdownTextView>(R.id.description).visibility = View.INVISIBLE
    }

    override fun hideStatusBar() {
        findViewById<ConstraintLayout>(R.id.statusHeaderSection).visibility = View.GONE
    }

    /**
     * Sets the exact text that handleRequestSwapButton compares against to pick its analytics
     * event.
     */
    override fun showInitiateSwapButton() {
        val requestSwapButton: SparkFontTextView = findViewById(R.id.requestSwapDetailsButton)
        requestSwapButton.visibility = View.VISIBLE
        requestSwapButton.text = getString(R.string.duty_swap_initiate_swap)
    }

    /**
     * The parameter shadows the field, hence this.comment. The comment replaces both description
     * views rather than sitting beside them.
     */
    override fun showComment(comment: String) {
        findViewById<DropdownTextView>(R.id.description).visibility = View.GONE
        findViewById<SparkFontTextView>(R.id.descriptionTitle).visibility = View.GONE
        this.comment?.visibility = View.VISIBLE
        this.comment?.text = comment
    }
}
