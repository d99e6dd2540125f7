/*
 * Compares the user's own leave with another crew member's leave and lets the user submit a swap
 * between them. The view model parses the intent and publishes each value as LiveData. The
 * activity copies those values into local fields, and the data-bound layout reads them through
 * computed text and visibility getters. Submitting calls the view model and shows a progress
 * dialog, which then switches to a success or failure state when successMessage or serverError
 * emits. Splitting or modifying the other leave opens CreateLeaveRequestActivity, and the dates it
 * returns are passed back to the view model.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSwapSearchResult
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.databinding.ActivityLeaveSwapComparisonLayoutBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.LeaveEvents.LeaveReloadLeaveManagerEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSwapComparisonViewModel
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.LeaveSwapProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.FailedRequestListener
import com.ixvilix.crewmobile.util.BiddingUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

/**
 * Supplies the header title and back action to the header binding, and serves as the
 * failed-request listener whose retry resends the swap and whose alternative option closes the
 * screen.
 */
class LeaveSwapComparisonActivity : BaseActivity(), ActivityHeaderInterface,
    FailedRequestListener {

    private var binding: ActivityLeaveSwapComparisonLayoutBinding? = null

    private var headerBinding: HeaderLayoutBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null


    private var otherLeave: LeaveSwapSearchResult? = null

    private var staffNumber: String = ""
    /**
     * Stays null until otherLeave first emits; every reader compares it with true, so null behaves
     * as not split.
     */
    private var otherSplitted: Boolean? = null

    private var daysString: String? = null
    private var pointsString: String? = null

    private var startDate: Date? = null
    private var endDate: Date? = null

    private var mySplitted: Boolean = false
    private var originalStartDate: Date? = null
    private var originalEndDate: Date? = null

    private val viewModel: LeaveSwapComparisonViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()

        initUI()

        // The observers below only copy values into fields. The layout reads those fields through
        // the getters when viewWrapper is assigned in the otherLeave observer, which registers a
        // plain property rather than an observable one.
        viewModel?.parseInputs(intent)

        viewModel?.staffNumber?.observe(this) {
            staffNumber = it ?: ""
        }

        viewModel?.daysString?.observe(this) {
            daysString = it
        }

        viewModel?.pointsString?.observe(this) {
            pointsString = it
        }

        viewModel?.startDate?.observe(this) {
            startDate = it
        }

        viewModel?.endDate?.observe(this) {
            endDate = it
        }

        viewModel?.originalEndDate?.observe(this) {
            originalEndDate = it
        }

        viewModel?.originalStartDate?.observe(this) {
            originalStartDate = it
        }

        viewModel?.mySplitted?.observe(this) {
            mySplitted = it!!
        }

        viewModel?.successMessage?.observe(this) { message ->
            showDutySwapProgressSuccess(message)
        }

        viewModel?.serverError?.observe(this) { error ->
            showServerErrorFailed(error!!)
        }

        viewModel?.otherLeave?.observe(this) {
            // Example: for a leave from the 1st to the 10th with a selected range of the 3rd to
            // the 10th, the start keys differ, so the leave is split. If either selected date is
            // null, it is not split.
            otherLeave = it

            // The other leave counts as split when the selected range differs from the whole leave
            otherSplitted =
                it?.selectedStart != null
                        &&
                        it.selectedEnd != null
                        &&
                        (DataUtil.createDateKey(it.selectedStart, false) != DataUtil.createDateKey(
                    it.start,
                    false
                )
                        ||
                        DataUtil.createDateKey(
                            it.selectedEnd,
                            false
                        ) != DataUtil.createDateKey(it.end, false))


            // Assigning the variable makes the binding evaluate every getter again, so the
            // displayed text reflects all the fields copied so far.
            binding?.viewWrapper = this
        }

    }

    private var biddingProgressDialog: LeaveSwapProgressDialog? = null

    private fun initUI() {
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_leave_swap_comparison_layout
        )

        headerBinding = binding?.headerLeaveSwapSearch
        headerBinding?.apply {
            activityHeader = this@LeaveSwapComparisonActivity
        }

        // Handed to the inherited error handling, which handleError uses for network failures; its
        // cancel view hides it again.
        errorMessageLayout = binding?.errorMessageLayout
        binding?.errorMessageLayout?.apply {
            findViewById<SparkFontTextView?>(R.id.cancel)?.apply {
                setOnClickListener { hideErrorLayout() }
            }
        }

        errorBinding?.apply {
            cancel.setOnClickListener { hideErrorLayout() }
        }

        runBackArrowAnimation()

    }

    override fun onStart() {
        super.onStart()
        // The dialog is created only once, so a restart after onStop reuses the existing dialog
        // and whatever state it was showing.
        if (biddingProgressDialog == null) {
            biddingProgressDialog = LeaveSwapProgressDialog(
                this,
                this
            )
            biddingProgressDialog?.initDialog(
                getString(R.string.leave_swaps_submitting)
            )
        }

    }

    override fun onDestroy() {
        // Kept across stop and start, so a dialog showing when the screen was left is still the
        // one onStart reuses. It is dismissed here so its window does not outlive the activity.
        biddingProgressDialog?.hide()
        biddingProgressDialog = null
        super.onDestroy()
    }

    override fun <T : BiddingProgressDialog> closeDialog(dialog: T) {
        super.closeDialog(dialog)
    }

    override val header: String get() {
        return getString(R.string.leave_swaps_new_swap_request_label)
    }

    val leaveDaysText: String
        get() = UiUtil.getDatesRangeInCorrectForm(this, startDate, endDate)

    val myDaysPointsText: String
        get() = daysPointsString(daysString, pointsString)

    val mySplittedFromValueText: String
        get() = UiUtil.getDatesRangeInCorrectForm(this, originalStartDate, originalEndDate)

    /**
     * Shows the original whole range of the user's own leave only when the view model reports that
     * the leave was split.
     */
    val mySplittedFromVisibility: Int
        get() = if (mySplitted) View.VISIBLE else View.GONE

    val otherLeaveDaysText: String
        get() = UiUtil.getDatesRangeInCorrectForm(this, otherLeave?.selectedStart, otherLeave?.selectedEnd)

    /**
     * Example: 5 days and 10 points give "5 days " and " 10 points", which daysPointsString joins
     * with its separator.
     */
    val otherDaysPointsText: String
        get() = daysPointsString("${otherLeave?.days} days ", " ${otherLeave?.points} points")

    val otherSplittedFromVisibility: Int
        get() = if (otherSplitted == true) View.VISIBLE else View.GONE

    val otherSplittedFromValueText: String
        get() = UiUtil.getDatesRangeInCorrectForm(this, otherLeave?.start, otherLeave?.end)

    val otherSplitBtnVisibility: Int
        get() {
            // Splitting is offered only when the other leave's SWAP action carries an event with
            // splitAllowed. A missing action, missing event or null flag yields false, and the
            // button is hidden.
            val splitAllowed =
                otherLeave?.allowedActions?.find { it.action == LeaveRequest.LeaveAllowedAction.SWAP }?.event?.splitAllowed ?: false
            return if (splitAllowed) View.VISIBLE else View.GONE
        }

    val otherSplitBtnText: String
        get() {
            val splitAllowed =
                otherLeave?.allowedActions?.find { it.action == LeaveRequest.LeaveAllowedAction.SWAP }?.event?.splitAllowed ?: false
            // The same flag decides the label: MODIFY once the other leave is already split, SPLIT
            // otherwise, and empty text when the button is hidden.
            return if (splitAllowed) {
                if (otherSplitted == true)
                    "MODIFY"
                else "SPLIT"
            } else ""
        }

    fun modifyOtherSplit() {
        // Every date of the user's own leave range is sent as the days to deassign. The other
        // leave's whole range, points and days are sent as the leave being edited.
        val allDates = DataUtil.getDatesForRange(startDate, endDate)
        val daysJsonArray = BiddingUtils.getJsonArrayOfDeassignDaysBasedOnDatesList(allDates)

        val bundle = Bundle().also {
            it.putBoolean("EXTRAS_FOR_SWAPS", true)
            it.putString("EXTRA_DEASSIGN_DAYS", daysJsonArray.toString())
            it.putBoolean("EXTRAS_IS_AD_HOC_LEAVE_CREATE", true)

            // The incoming FROM id becomes the leave request id, and the other leave's id is
            // passed on as the new FROM id.
            it.putString("EXTRAS_LEAVE_REQUEST_ID", intent.getStringExtra("EXTRA_SWAP_LEAVE_ID_FROM"))
            it.putBoolean("EXTRAS_FOR_EXCHANGE", true)

            it.putString(
                "EXTRA_LEAVE_START_DAY",
                DataUtil.getDateStringWithDateMonthYear(otherLeave?.start)
            )
            it.putString(
                "EXTRA_LEAVE_END_DAY",
                DataUtil.getDateStringWithDateMonthYear(otherLeave?.end)
            )

            it.putString(
                "EXTRA_LEAVE_POINTS_COUNT", String.format(
                    getString(R.string.leave_manager_amount_points),
                    "${otherLeave?.points}", UiUtil.correctEnding(otherLeave?.points?.toLong() ?: 0)
                )
            )

            it.putString(
                "EXTRA_LEAVE_DAYS_COUNT", String.format(
                    getString(R.string.leave_manager_amount_days),
                    "${otherLeave?.days}", UiUtil.correctEnding(otherLeave?.days?.toLong() ?: 0)
                )
            )
            it.putString("EXTRA_SWAP_LEAVE_ID_FROM", otherLeave?.id.toString())
            it.putString("EXTRA_SWAP_LEAVE_ID_TO", intent.getStringExtra("EXTRA_SWAP_LEAVE_ID_TO"))
        }

        splitLeaveLauncher.launch(Intent(this, CreateLeaveRequestActivity::class.java).apply {
            putExtras(bundle)
        })
    }

    /**
     * Starts the request and shows the progress state straight away. The outcome arrives later
     * through the successMessage or serverError observers.
     */
    fun requestSwap() {
        viewModel?.initiateLeave()
        showDutySwapProgress()
    }

    /**
     * Examples: ("3 days", "6 points") gives "3 days  |  6 points", and ("", "6 points") gives "6
     * points". In every other case, days is returned as given.
     */
    private fun daysPointsString(days: String?, points: String?): String {
        val daysIsNullOrEmpty = days?.isEmpty() ?: true
        val pointsNullOrEmpty = points?.isEmpty() ?: true
        return if (!pointsNullOrEmpty && !daysIsNullOrEmpty) {
            "${days}  |  $points"
        } else if (!pointsNullOrEmpty && daysIsNullOrEmpty) {
            "$points"
        } else "$days"
    }

    val swapBalanceText: String
        get() {
            // The leading number is taken from the user's own text up to its first space. Example:
            // "12 points" against another leave with 10 points gives myPoints 12 and a balance of
            // 2, shown as "+2 points". A balance of -1 is shown as "-1 point".
            val pointsBalanceText = otherLeave?.let { leave ->
                pointsString?.let { myPointsString ->
                    val myPoints = myPointsString.substring(0, myPointsString.indexOf(' ')).trim().toInt()
                    val pointsBalance = myPoints - leave.points
                    "${if (pointsBalance > 0) "+" else ""}$pointsBalance point${if (pointsBalance == 1 || pointsBalance == -1) "" else "s"}"
                }
            } ?: ""

            val daysBalanceText = otherLeave?.let { leave ->
                daysString?.let { myDaysString ->
                    val myDays = myDaysString.substring(0, myDaysString.indexOf(' ')).trim().toInt()
                    val daysBalance = myDays - leave.days
                    "${if (daysBalance > 0) "+" else ""}$daysBalance day${if (daysBalance == 1 || daysBalance == -1) "" else "s"}"
                }
            } ?: ""

            // Both parts are always joined with the separator, so when one part is empty the text
            // starts or ends with the separator.
            return "$daysBalanceText  |  $pointsBalanceText"
        }


    val otherPersonName: String
        get() = staffNumber

    /**
     * The balance row appears only when both sides have points to compare.
     */
    val balanceSwapVisibility: Int
        get() = if (otherLeave?.points != null && pointsString != null) View.VISIBLE else View.GONE


    override fun backArrowClicked() {
        super.onBackPressed()
    }

    /**
     * Retrying repeats the full submission, including showing the progress dialog again.
     */
    override fun tryAgain() {
        requestSwap()
    }

    override fun tryOtherOption() {
        finish()
    }

    fun showDutySwapProgress() {
        biddingProgressDialog?.refreshDialogView(getString(R.string.leave_swaps_submitting))
        biddingProgressDialog?.show()
    }

    fun hideDutySwapProgress() {
        biddingProgressDialog?.hide()
    }

    fun showDutySwapProgressSuccess(message: String?) {
        biddingProgressDialog?.changeDialogOnRequestSuccess(message)
        biddingProgressDialog?.show()

        // The event is posted sticky so that the leave manager screen reloads its data even if it
        // subscribes after this post.
        CrewMobileApplication.application.eventBus.postSticky(LeaveReloadLeaveManagerEvent())

        // Waits 1.5 seconds so the success state stays visible, then closes this screen and opens
        // the leave manager with the activities above it cleared.
        Handler(Looper.getMainLooper()).postDelayed({
            biddingProgressDialog?.hide()

            finish()
            NavigationUtils.navigateToLeaveManagerActivityClearTop(this)

        }, 1500)

    }


    fun showServerErrorFailed(error: CrewMobileServerError) {
        // Non-network failures stay inside the progress dialog in its failed state. Network
        // failures close the dialog and go to the shared error layout instead.
        if (!error.isNetworkRelated) {
            biddingProgressDialog?.changeDialogOnRequestFailed(
                getString(R.string.leave_swap_swap_request_unsuccessful),
                error
            )
            biddingProgressDialog?.show()
        } else {
            hideDutySwapProgress()
            handleError(error.errorMessage, error.isNetworkRelated)
        }


    }


    /**
     * Registered in a property initializer so the launcher exists before the activity starts,
     * which the activity result API requires.
     */
    private val splitLeaveLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_OK) {
                val intent: Intent? = result.data

                val selectedDaysEncoded = intent?.getStringExtra("selectedDates")
                // The result lists the chosen dates as date keys. The first and last keys become
                // the new range, the count becomes the day total, and pointsUsed defaults to 0.
                // Example: three keys with pointsUsed 4 give daysTotal 3 and pointsTotal 4.
                val selectedDaysJsonArray = JSONArray(selectedDaysEncoded)

                val selectedLeavePoints = intent?.getIntExtra("pointsUsed", 0) ?: 0
                val selectedDays = selectedDaysJsonArray.length()

                viewModel?.refreshData(
                    startDate = DataUtil.getDateFromDateKey(selectedDaysJsonArray[0] as String),
                    endDate = DataUtil.getDateFromDateKey(
                        selectedDaysJsonArray[selectedDaysJsonArray.length() - 1] as String
                    ),
                    pointsTotal = selectedLeavePoints,
                    daysTotal = selectedDays
                )

            }
        }


}
