/*
 * Shows the responses that crew members sent to one of the user's own trade board posts and lets
 * the user reject single responses, reject all of them, pause or resume the post, or remove it.
 * onCreate builds the views, creates the presenter and asks it for the responses of the post ID
 * passed in the intent. The presenter then drives the screen through the View callbacks: list or
 * empty view, reject-all availability, progress, success and error dialogs. Each user action (a
 * left swipe, the reject-all button, a menu option) opens a single shared confirmation dialog.
 * That dialog's listener callbacks forward to the presenter using the shared status, version,
 * tradeBoardId and itemPos fields.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardResponsesForMyPostActivityContract
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardResponse
import com.ixvilix.crewmobile.presenters.bidding.tradeboard.TradeBoardResponsesForMyPostActivityPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.TradeBoardItemTouchHelper
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardResponsesForMyPostAdapter
import com.ixvilix.crewmobile.ui.components.controllers.TradeBoardMenuController
import com.ixvilix.crewmobile.ui.components.controllers.TradeBoardMenuOptionsListener
import com.ixvilix.crewmobile.ui.components.dialogs.ActionOnSwap
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.RejectAcceptCancelSwapDialog
import com.ixvilix.crewmobile.ui.components.listeners.RejectAcceptDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.TradeBoardMenuListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Locale

/**
 * Acts as the presenter's view, the swipe listener for the list, the listener of the confirmation
 * dialog and the receiver of menu option taps, so most overrides below are callbacks from those
 * collaborators.
 */
open class TradeBoardResponsesForMyPostActivity: BaseBottomFeatureBarActivity(), TradeBoardResponsesForMyPostActivityContract.View,
    TradeBoardItemTouchHelper.RecyclerItemTouchHelperListener,
        RejectAcceptDialogListener, TradeBoardMenuOptionsListener {

    /**
     * Created in onCreate only after initUI, so every call goes through a safe call and does
     * nothing while it is null.
     */
    private var presenter: TradeBoardResponsesForMyPostActivityContract.Presenter? = null

    private var tradeBoardMenuBtn: SparkFontTextView? = null
    private var menuController: TradeBoardMenuController? = null
    private var menuLayout: ConstraintLayout? = null
    private var screenOverlay: RelativeLayout? = null

    /**
     * Read from the intent, then replaced by changeStatus only with non-empty values. It decides
     * whether the menu button is shown and is handed to the menu and to pauseResumePost.
     */
    private var status: String = ""
    private var tradeBoardId = ""
    /**
     * Kept as a string: pauseResumePost and deletePost receive it as is, while rejectAllClick
     * parses it with toInt().
     */
    private var version: String = ""
    private var biddingProgressDialog: BiddingProgressDialog? = null
    /**
     * Index of the last swiped row, or -1 before any swipe. rejectClick and dismissClick read it,
     * and nothing resets it afterwards.
     */
    private var itemPos = -1
    private var responsesList: RecyclerView? = null
    private var adapter: TradeBoardResponsesForMyPostAdapter? = null
    private var emptyView: ConstraintLayout? = null
    private var datesRange: SparkFontTextView? = null
    private var expiresIn: SparkFontTextView? = null
    private var crewResponsesLabel: SparkFontTextView? = null
    private var messageForEmptyView: SparkFontTextView? = null
    private var rejectAllBtn: SparkFontTextView? = null
    private var itemTouchHelperCallback: TradeBoardItemTouchHelper? = null
    /**
     * Only one confirmation dialog is kept. showConfirmationDialog releases the previous one
     * before replacing it.
     */
    private var confirmDialog: RejectAcceptCancelSwapDialog? = null

    private var errorLayout: RelativeLayout? = null
    private var errMessage: SparkFontTextView? = null
    private var errCancel: SparkFontTextView? = null

    /**
     * Points at menuController once initUI found the menu layout, overlay and button; it stays
     * null if any of them is missing.
     */
    var menuListener: TradeBoardMenuListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        // The layout must be inflated before initUI, because initUI looks up every view with
        // findViewById.
        setContentView(R.layout.activity_trade_board_post_details)
        initUI()
        // Registered as a lifecycle observer, so the presenter receives this activity's lifecycle
        // events.
        presenter = TradeBoardResponsesForMyPostActivityPresenter(applicationContext, this).also {
            lifecycle.addObserver(it)
        }

        status = intent.getStringExtra("EXTRAS_STATUS") ?: ""
        // The comparison ignores case, so "expired" or "COMPLETED" also hide the menu button,
        // leaving no menu actions for finished posts.
        if (status.equals("Completed", true) || status.equals("Expired", true)) {
                tradeBoardMenuBtn?.visibility = View.GONE
        }
        version = intent.getStringExtra("EXTRAS_TRADE_POST_VERSION") ?: ""
        tradeBoardId = intent.getStringExtra("EXTRAS_TRADE_ID") ?: ""
        // A missing extra makes tradeBoardId empty, and the empty string is still passed to the
        // presenter.
        presenter?.fetchResponsesForTradeBoardId(tradeBoardId)

        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESPONSES_OPEN_SCREEN.getActionName())
    }

    /**
     * The back arrow finishes without setResult, unlike closeActivity, which reports RESULT_OK.
     */
    protected fun setBackButton() {
        findViewById<SparkFontTextView>(R.id.backArrow).setOnClickListener(
                SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(v: View?) {
                        finish()
                    }
                })
        )
        runBackArrowAnimation()
    }

    /**
     * Wires every view in a fixed order: dialogs and header, the labels filled from intent extras,
     * the swipe helper, the empty view, reject-all, the error banner, the menu, and finally the
     * bottom sheet.
     */
    protected fun initUI() {
        createProgressDialog()
        setBackButton()
        findViewById<SparkFontTextView>(R.id.headerTitle).setText(getString(R.string.trade_board_post_details_label))
        chatPopupLayout = findViewById(R.id.chat_popup_message_layout)
        biddingProgressDialog = BiddingProgressDialog(this)
        biddingProgressDialog?.initDialog()
        datesRange = findViewById(R.id.datesRange)
        setDatesRange(intent?.getStringExtra("START_END_DATE") ?: "")
        expiresIn = findViewById(R.id.expiredLabel)
        setExpiresIn(intent?.getStringExtra("EXTRAS_EXPIRES_IN") ?: "")
        crewResponsesLabel = findViewById(R.id.crewResponses)
        setCrewResponsesLabel(intent?.getIntExtra("EXTRAS_CREW_RESPONSES_COUNT", 0) ?: 0)
        responsesList = findViewById(R.id.responsesList)
        // Only left swipes are configured, and onSwiped acts only on ItemTouchHelper.LEFT.
        val touchHelperCallback = TradeBoardItemTouchHelper(
            this,
            0,
                ItemTouchHelper.LEFT,
                this
        )
        itemTouchHelperCallback = touchHelperCallback
        ItemTouchHelper(touchHelperCallback).attachToRecyclerView(responsesList)
        emptyView = findViewById(R.id.tradeBoardPostDetailsEmptyView)
        messageForEmptyView = findViewById(R.id.emptyView)
        messageForEmptyView?.apply {
            text = getString(R.string.trade_board_no_responses_to_post)
        }
        rejectAllBtn = findViewById(R.id.rejectAllButton)
        rejectAllBtn?.setOnClickListener(
            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(v: View?) {
                    handleRejectAllButton()
                }
            })
        )
        menuLayout = findViewById(R.id.tradeBoardMenuLayout)
        screenOverlay = findViewById(R.id.screenOverlay)
        errorLayout = findViewById(R.id.error_message_layout)
        errMessage = findViewById(R.id.error)
        errCancel = findViewById(R.id.cancel)
        errCancel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View?) {
                errorLayout?.visibility = View.GONE
            }
        }))
        tradeBoardMenuBtn = findViewById(R.id.menuIcon)
        // The menu controller is built only when all three views exist. Otherwise the menu button
        // gets no click listener at all.
        menuLayout?.let { layout ->
            screenOverlay?.let { overlay ->
                tradeBoardMenuBtn?.let { btn ->
                    menuController = TradeBoardMenuController(
                        this,
                        layout,
                        overlay,
                        btn,
                        this
                    )
                    menuListener = menuController

                    btn.setOnClickListener(
                            SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                                override fun onSingleClick(v: View?) {
                                    // Toggles on the menu layout's current visibility. showMenu
                                    // receives the current status, which changeStatus may have
                                    // changed since onCreate.
                                    if (layout.visibility == View.VISIBLE) {
                                        menuListener?.hideMenu()
                                    } else {
                                        menuListener?.showMenu(status)
                                    }
                                }
                            })
                    )
                }
            }
        }
        initBottomSheet()
    }

    /**
     * A count of 0 hides the label. A count of 3 shows it, with "3" formatted into the string
     * resource.
     */
    private fun setCrewResponsesLabel(crewResponsesCount: Int) {
        when {
            crewResponsesCount == 0 -> {
                crewResponsesLabel?.visibility = View.GONE
            }
            else -> {
                crewResponsesLabel?.visibility = View.VISIBLE
                crewResponsesLabel?.text = String.format(
                getString(R.string.trade_board_crew_responses_amount), crewResponsesCount.toString()
                )
            }
        }
    }

    /**
     * An empty string hides the label instead of showing a blank one.
     */
    private fun setExpiresIn(expiresIn: String) {
        if (expiresIn.isNotEmpty()) {
            this.expiresIn?.visibility = View.VISIBLE
            this.expiresIn?.text = expiresIn
        } else {
            this.expiresIn?.visibility = View.GONE
        }
    }

    /**
     * When offline, a tap does nothing and shows no error, unlike a swipe. When online it shows
     * the same dialog as rejectAllClicked but tags a different analytics event.
     */
    private fun handleRejectAllButton() {
        if (NetworkUtils.isConnectingToInternet(this)) {
            mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESPONSES_REJECT_ALL.getActionName())
            val actionLabel = getString(R.string.action_label_reject).uppercase(Locale.getDefault())
            val dialogTitle = getString(R.string.trade_board_reject_all_responses_title)
            val dialogMessage = getString(R.string.trade_board_reject_all_responses_body)
            showConfirmationDialog(actionLabel, dialogTitle, dialogMessage, ActionOnSwap.REJECT_ALL)
        }
    }

    private fun setDatesRange(dates: String) {
        datesRange?.let {
            it.text = dates
        }
    }

    override fun hideProgress() {
        // Wrapped in runOnUiThread so it can be called from any thread.
        runOnUiThread {
            mProgress?.dismiss()
        }
    }

    /**
     * Builds a new adapter on every call and replaces the previous one. It shows the list and
     * hides the empty view, but leaves reject-all visibility to showRejectAllButton and
     * hideRejectAllButton.
     */
    override fun createAdapterForResponses(responses: ArrayList<TradeBoardResponse>) {
        adapter = TradeBoardResponsesForMyPostAdapter(this)
        adapter?.frManager = supportFragmentManager
        val layoutManager = LinearLayoutManager(this)
        layoutManager.isAutoMeasureEnabled = true
        responsesList?.layoutManager = layoutManager
        responsesList?.adapter = adapter
        adapter?.setData(responses)
        responsesList?.visibility = View.VISIBLE
        findViewById<View>(R.id.splitterAboveList).visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }

    /**
     * Also hides the reject-all button, but does not tell menuController, unlike
     * hideRejectAllButton.
     */
    override fun showEmptyView() {
        responsesList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        rejectAllBtn?.visibility = View.GONE
        findViewById<View>(R.id.splitterAboveList).visibility = View.GONE
    }

    /**
     * Keeps the on-screen button and the menu's reject-all entry in step.
     */
    override fun showRejectAllButton() {
        rejectAllBtn?.visibility = View.VISIBLE
        menuController?.handleRejectAllAvailability(true)
    }

    /**
     * The banner stays visible until the user taps its cancel view.
     */
    override fun showFloatingError(error: CrewMobileServerError) {
        errorLayout?.visibility = View.VISIBLE
        errMessage?.text = error.errorMessage
    }

    override fun showServerErrorFailed(error: CrewMobileServerError) {
        // Reuses the progress dialog, switched into its failed state, rather than opening a
        // separate dialog.
        biddingProgressDialog?.changeDialogOnRequestFailed(error)
        biddingProgressDialog?.show()
    }

    override fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView()
        biddingProgressDialog?.show()
    }

    /**
     * Required by the contract; this screen has no confirm button to hide.
     */
    override fun hideConfirmButton() {}

    override fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    /**
     * Shows the success state, then hides it after 1500 ms on the main looper. The screen closes
     * only if the message matches the post-removed string exactly (case-sensitive). For example, a
     * pause success message leaves the screen open, and a null message never matches.
     */
    override fun showDutySwapProgressSuccess(message: String?) {
        biddingProgressDialog?.changeDialogOnRequestSuccess(message)
        biddingProgressDialog?.show()

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            biddingProgressDialog?.hide()
            if(message.equals(getString(R.string.trade_board_post_removed_message), false)) {
                closeActivity()
            }
        }, 1500L)
    }

    override fun hideRejectAllButton() {
        menuController?.handleRejectAllAvailability(false)
        rejectAllBtn?.visibility = View.GONE
    }

    override fun closeActivity() {
        // RESULT_OK tells the launching screen that the post changed, for example after it was
        // removed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun changeStatus(status: String) {
        // An empty status is ignored, so the previously known status is kept.
        if (status.isNotEmpty()) {
            this.status = status
        }
    }

    override fun setVersion(version: Int?) {
        this.version = version.toString()
    }

    /**
     * The action parameter is the dialog title and info is its body text. Any earlier dialog is
     * released first, so only the newest one is active.
     */
    private fun showConfirmationDialog(actionLabel: String, action: String, info: String, swapActionType: ActionOnSwap) {
        confirmDialog?.let {
            if(confirmDialog != null) confirmDialog?.releaseData()
        }
        confirmDialog = RejectAcceptCancelSwapDialog(
                this,
                this,
                actionLabel,
                action,
                info,
                swapActionType
        )
        confirmDialog?.show()
    }

    /**
     * Intentionally empty.
     */
    override fun cancelClick() {

    }

    /**
     * Rebinding the swiped row makes it slide back into place instead of staying swiped away.
     * Because itemPos is never reset, it may also rebind the last swiped row after other dialogs.
     */
    override fun dismissClick() {
        confirmDialog?.dismiss()
        if (itemPos > -1) {
            adapter?.notifyItemChanged(itemPos)
        }
    }

    /**
     * Passes the current status, so the presenter can tell whether to pause or resume.
     */
    override fun acceptClick() {
        confirmDialog?.dismiss()
        presenter?.pauseResumePost(status, version, tradeBoardId)
    }

    /**
     * Rejects the response at the position stored by the last onSwiped call.
     */
    override fun rejectClick() {
        confirmDialog?.dismiss()
        presenter?.handleRejectResponseForPosition(itemPos)
    }

    override fun removeClick() {
        confirmDialog?.dismiss()
        presenter?.deletePost(version, tradeBoardId)
    }

    override fun rejectAllClick() {
        confirmDialog?.dismiss()
        // Here version is converted with toInt(), so it must hold a numeric string at this point.
        presenter?.rejectAllResponses(tradeBoardId, version.toInt())
    }

    override fun pauseResumeClicked(status: String) {
        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESPONSES_PAUSE_RESUME_MENU.getActionName())
        // A case-insensitive match with the paused label opens the resume dialog. Any other status
        // opens the pause dialog.
        if (status.equals(getString(R.string.trade_board_status_paused), true)) {                  // Resume menu
            val actionLabel = getString(R.string.action_label_resume).uppercase(Locale.getDefault())
            val dialogTitle = getString(R.string.trade_board_resume_post)
            val dialogMessage = getString(R.string.trade_board_resume_post_expanded_message)
            showConfirmationDialog(actionLabel, dialogTitle, dialogMessage, ActionOnSwap.RESUME)
        } else {
            val actionLabel = getString(R.string.action_label_pause).uppercase(Locale.getDefault())
            val dialogTitle = getString(R.string.trade_board_pause_post)
            val dialogMessage = getString(R.string.trade_board_pause_post_expanded_message)
            showConfirmationDialog(actionLabel, dialogTitle, dialogMessage, ActionOnSwap.PAUSE)
        }
    }

    /**
     * Shows the same confirmation as the on-screen reject-all button, but skips the network check
     * and tags the menu analytics event.
     */
    override fun rejectAllClicked() {
        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESPONSES_REJECT_ALL_MENU.getActionName())
        val actionLabel = getString(R.string.action_label_reject).uppercase(Locale.getDefault())
        val dialogTitle = getString(R.string.trade_board_reject_all_responses_title)
        val dialogMessage = getString(R.string.trade_board_reject_all_responses_body)
        showConfirmationDialog(actionLabel, dialogTitle, dialogMessage, ActionOnSwap.REJECT_ALL)
    }

    override fun deleteClicked() {
        mAnalytics?.tagEvent(UXActionName.TRADE_BOARD_RESPONSES_REMOVE_MENU.getActionName())
        val actionLabel = getString(R.string.action_label_remove).uppercase(Locale.getDefault())
        val dialogTitle = getString(R.string.trade_board_remove_post)
        val dialogMessage = getString(R.string.trade_board_remove_post_expanded_message)
        showConfirmationDialog(actionLabel, dialogTitle, dialogMessage, ActionOnSwap.REMOVE)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int) {
        // When offline, shows the banner and rebinds the row so it returns to place. itemPos is
        // left unchanged in this case.
        if (!NetworkUtils.isConnectingToInternet(this)) {
            showFloatingError(CrewMobileServerError(getString(R.string.network_error_no_network_message), true))
            adapter?.notifyItemChanged(position)
            return
        }

        // Stored before the direction check, so a swipe in another direction would still update
        // itemPos without opening a dialog.
        itemPos = position
        if (direction == ItemTouchHelper.LEFT) {
            val actionLabel = getString(R.string.action_label_reject).uppercase(Locale.getDefault())
            val dialogTitle = getString(R.string.duty_swap_reject_swap)
            val dialogMessage = getString(R.string.trade_board_reject_answer_post_expanded_message)
            showConfirmationDialog(actionLabel, dialogTitle, dialogMessage, ActionOnSwap.REJECT)
        }
    }

    /**
     * Lets the touch helper ask for each row's status. It returns an empty string while the
     * presenter is null.
     */
    override fun getStatus(position: Int): String {
        return presenter?.getStatusForPost(position) ?: ""
    }

    /**
     * Rebinds the row so it redraws unswiped; a position of -1 is ignored.
     */
    override fun onDismissed(position: Int) {
        if (position > -1) {
            adapter?.notifyItemChanged(position)
        }
    }

}
