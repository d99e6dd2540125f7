/*
 * Lets a crew member pick the first and last day of a leave on a calendar and submit it, as an ad
 * hoc request, an annual bid, an exchange or a swap, depending on the Intent extras read in
 * onCreate. Calendar callbacks such as onDaySelected, onDaysSelected and clickOnInvalidDate are
 * passed to the presenter, which calls back the view methods (setFirstDateOfLeave,
 * populateDaysUsed, showDSProgress and the rest) to fill the bottom sheet and show progress. Many
 * of those view methods switch to the UI thread first, since the presenter may call them from
 * another thread. The presenter has to exist before initUIForCreation or initUIforExchange runs,
 * because both start fetches through it. The event bus is registered only between onResume and
 * onPause, so a split chosen on the split screen arrives as a sticky event when this screen comes
 * back to the front.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeaveCreateRequestContract
import com.ixvilix.crewmobile.crewaccesscalendar.CrewAccessCalendarFactory
import com.ixvilix.crewmobile.crewaccesscalendar.ICrewAccessCalendar
import com.ixvilix.crewmobile.crewaccesscalendar.listeners.DaySelectedListenerForOuterActions
import com.ixvilix.crewmobile.crewaccesscalendar.models.Day
import com.ixvilix.crewmobile.crewaccesscalendar.selection.LeaveSelectionManager
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSlot
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.events.LeaveEvents.SplitDaysSelectedEvent
import com.ixvilix.crewmobile.presenters.bidding.leaves.LeaveCreateRequestPresenter
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.ConfirmationDialog
import com.ixvilix.crewmobile.ui.components.listeners.ConfirmationDialogListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import kotlin.Pair

import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray

class CreateLeaveRequestActivity : BaseActivity(), DaySelectedListenerForOuterActions, ConfirmationDialogListener, LeaveCreateRequestContract.View {


    /**
     * Created in onCreate and set to null in onDestroy; every call goes through ?. so calls made
     * after destroy do nothing.
     */
    var presenter: LeaveCreateRequestContract.Presenter? = null

    private var header: SparkFontTextView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Built the first time setCalendar runs; later calls reuse it and only refresh its cells.
     */
    private var calendar: ICrewAccessCalendar? = null
    private var daysUsed: SparkFontTextView? = null
    private var daysLeft: SparkFontTextView? = null
    private var pointsUsed: SparkFontTextView? = null
    private var pointsLeft: SparkFontTextView? = null
    private var startDate: SparkFontTextView? = null
    private var endDate: SparkFontTextView? = null
    private var requestingLeaveFor: SparkFontTextView? = null
    private var biddingProgressDialog: BiddingProgressDialog? = null
    private var confirmationDialog: ConfirmationDialog? = null

    private var resetDates: SparkFontTextView? = null
    private var submitButton: SparkFontTextView? = null
    private var mBottomSheet: LinearLayout? = null
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    private var subHeader: SparkFontTextView? = null
    private var additionalSplitHeader: SparkFontTextView? = null
    private var splitLeaveActionLabel: SparkFontTextView? = null
    private var removeSplitLabel: SparkFontTextView? = null
    /**
     * Filled from EXTRAS_ANNUAL_LEAVE_ID as an int or from EXTRAS_LEAVE_REQUEST_ID as a parsed
     * string; if both extras are present the string one wins because it is read second.
     */
    var leaveId: Int? = null
    /**
     * Holds the app-wide calendar selection manager captured just before the split screen opens,
     * so setCalendar can put this screen's selection back when the calendar already exists.
     */
    var temporaryStoreSelectionManager: LeaveSelectionManager? = null
    private val animUtils = CAAnimationUtils()
    /**
     * Month key taken from the annual bidding slot; the calendar scrolls to it when it is first
     * built.
     */
    private var dateStr: String? = null
    /**
     * Days picked on the split screen; non-null means a split is active, which switches the label
     * to "modify" and sends these days back when the split screen is reopened.
     */
    var splittedDays: JSONArray? = null
    private var bidSheetSpinner: Spinner? = null
    /**
     * Starts as true, but onCreate replaces it with an extra that defaults to false, so a missing
     * extra means bidding mode.
     */
    private var adHoc = true
    private var bidSheetNamesList: ArrayList<String> = arrayListOf()

    override fun getViewActivity(): Activity? = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        setContentView(R.layout.activity_create_leave_request)
        // The presenter is built next and immediately stores the current calendar settings;
        // onDestroy restores them through restoreMainCalendarSettings.
        GlobalSettingsUtil.checkForRecreationAndApplySettingsIfNeeded(false)
        presenter = LeaveCreateRequestPresenter(this, this)
        presenter?.storePreviousCalendarSettingsWhileLeaveCreationSession()
        if (intent.hasExtra("EXTRAS_ANNUAL_BIDDING_SLOT")) {
            val slot: LeaveSlot? = intent.getParcelableExtra("EXTRAS_ANNUAL_BIDDING_SLOT")
            slot?.apply {
                // Pads one-digit months so the key is always year, two-digit month, then "01":
                // month 3 gives the year followed by "0301", and month 11 gives the year followed
                // by "1101".
                dateStr = if (month < 10)
                    StringBuilder().apply {
                        append(year)
                        append('0')
                    }.append(month).append("01").toString()
                else
                    StringBuilder().append(year).append(month).append("01").toString()
            }
        }
        // Read before initUI runs, because initUI picks labels and shows or hides the bid sheet
        // spinner based on this flag.
        adHoc = intent.getBooleanExtra("EXTRAS_IS_AD_HOC_LEAVE_CREATE", false)
        // Stays -1 when the extra is absent and is passed unchanged to createBidSheetsList.
        val biddingRound = intent.getIntExtra("EXTRA_LEAVE_ROUND_NUMBER", -1)
        if (intent.hasExtra("EXTRAS_ANNUAL_BIDDING_BID_SHEETS"))
            // The list must be filled before initUI, because initUI builds the spinner adapter
            // from it when not ad hoc.
            bidSheetNamesList = presenter?.createBidSheetsList(intent.getParcelableArrayListExtra("EXTRAS_ANNUAL_BIDDING_BID_SHEETS"), biddingRound) as ArrayList<String>
        if (intent.hasExtra("EXTRAS_ANNUAL_LEAVE_ID"))
            leaveId = intent.getIntExtra("EXTRAS_ANNUAL_LEAVE_ID", -1)
        if (intent.hasExtra("EXTRAS_LEAVE_REQUEST_ID"))
            leaveId = intent.getStringExtra("EXTRAS_LEAVE_REQUEST_ID")?.toInt()
        // Set before either init path, because initUI reads it to choose the submit button label.
        isForSwaps = intent.getBooleanExtra("EXTRAS_FOR_SWAPS", false)
        // Exchange mode loads an existing request through fetchDetails; every other mode starts
        // from the available start dates.
        if (intent.getBooleanExtra("EXTRAS_FOR_EXCHANGE", false))
            initUIforExchange(isForSwaps)
        else
            initUIForCreation()
    }

    override fun onResume() {
        super.onResume()
        // The guard prevents double registration when onResume runs again; a sticky
        // SplitDaysSelectedEvent is delivered to onEvent on registration.
        if (!CrewMobileApplication.getApplication().eventBus.isRegistered(this))
            CrewMobileApplication.getApplication().eventBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        if (CrewMobileApplication.getApplication().eventBus.isRegistered(this))
            CrewMobileApplication.getApplication().eventBus.unregister(this)
    }


    /**
     * Back never closes the screen directly; the activity finishes only when the exit dialog is
     * confirmed in confirmClick.
     */
    override fun onBackPressed() = showExitConfirmationDialog()

    private fun initUIForCreation() {
        initUI()
        // A null leaveId is passed through unchanged to the presenter.
        presenter?.fetchStartDates(adHoc, leaveId)
        if (presenter?.usePoints() == false) hidePointsView()
    }

    private fun initUIforExchange(forSwaps: Boolean) {
        initUI()
        // A missing request id is sent as an empty string, while the other extras may be null.
        presenter?.fetchDetails(intent.getStringExtra("EXTRAS_LEAVE_REQUEST_ID") ?: "",
                forSwaps,
                intent.getStringExtra("EXTRA_DEASSIGN_DAYS"),
                intent.getStringExtra("EXTRA_SWAP_LEAVE_ID_FROM"),
                intent.getStringExtra("EXTRA_SWAP_LEAVE_ID_TO"))
        if (presenter?.usePoints() == false) hidePointsView()
        // Swap mode shows only used days and points, never what is left.
        if (forSwaps) hideLeftDaysAndPoints()
    }

    private fun hideLeftDaysAndPoints() {
        pointsLeft?.visibility = View.GONE
        daysLeft?.visibility = View.GONE
    }

    private fun initUI() {
        header = findViewById(R.id.headerTitle)
        // The event name stays empty until the presenter calls setHeaderName.
        header?.text = getString(R.string.leaves_leave_request_with_placeholder, "")
        createProgressDialog()
        progressBar = findViewById(R.id.calendarProgressBar)
        findViewById<SparkFontTextView>(R.id.backArrow).setOnClickListener(SingleClickListener(
                object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View?) = showExitConfirmationDialog()
                }
        ))
        runBackArrowAnimation()
        errorMessageLayout = findViewById(R.id.errLayout)
        error = findViewById(R.id.errormsg)
        errorMessageLayout?.findViewById<SparkFontTextView>(R.id.cancel)?.setOnClickListener(SingleClickListener(
                object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View?) {
                        errorMessageLayout?.visibility = View.GONE
                    }
                }
        ))
        // The bottom sheet starts hidden and first appears in setFirstDateOfLeave.
        initBottomSheet()
        biddingProgressDialog = BiddingProgressDialog(this)
        biddingProgressDialog?.initDialog()

        daysUsed = findViewById(R.id.daysUsed)
        daysLeft = findViewById(R.id.daysLeft)
        pointsUsed = findViewById(R.id.pointsUsed)
        pointsLeft = findViewById(R.id.pointsTotal)

        startDate = findViewById(R.id.startDate)
        // Empty text is the "not chosen" state that handleSubmitButtonClick and runNeededAnimation
        // test for.
        startDate?.text = ""
        endDate = findViewById(R.id.endDate)
        endDate?.text = ""
        resetDates = findViewById(R.id.changeStartDateLabel)
        // INVISIBLE rather than GONE, so the layout keeps its space until onDaySelected shows the
        // label.
        resetDates?.visibility = View.INVISIBLE
        resetDates?.setOnClickListener(SingleClickListener(
                object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View?) = handleChangeStartDateClick()
                }
        ))
        submitButton = findViewById(R.id.submitButton)
        submitButton?.setOnClickListener(SingleClickListener(
                object : SingleClickListener.OnSingleClickListener {
                    override fun onSingleClick(view: View?) = handleSubmitButtonClick()
                }
        ))
        subHeader = findViewById(R.id.subHeader)
        additionalSplitHeader = findViewById(R.id.additionalSplitInfoTV)
        splitLeaveActionLabel = findViewById(R.id.splitLeaveLabel)
        removeSplitLabel = findViewById(R.id.removeSplitLabel)
        removeSplitLabel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View?) {
                handleRemoveSplitClick()
            }
        }))
        requestingLeaveFor = findViewById(R.id.requestingLeaveFor)
        // Ad hoc exchanges get either the swap or the exchange header and label (the exchange
        // header uses a custom message when one is available); a plain ad hoc request reads
        // "requesting leave for", and bidding reads "bidding for".
        requestingLeaveFor?.text = if (adHoc) {
            if (intent.getBooleanExtra("EXTRAS_FOR_EXCHANGE", false)) {
                if (intent.getBooleanExtra("EXTRAS_FOR_SWAPS", false)) {
                    header?.text = getString(R.string.leave_swaps_calendar_header)
                    getString(R.string.leave_swaps_calendar_swap_to)
                } else {
                    header?.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.exchangeRequest)
                            ?: getString(R.string.leaves_exchange_request)
                    getString(R.string.leaves_exchanging_to)
                }
            } else
                getString(R.string.leaves_requesting_leave_for)
        } else getString(R.string.leaves_bidding_for)
        // The button label follows the same modes: select for swaps, exchange for exchanges,
        // submit for ad hoc, and submit bid for bidding.
        submitButton?.text = if (adHoc) {
            if (isForSwaps)
                getString(R.string.leave_swaps_calendar_select_button)
            else if (intent.getBooleanExtra("EXTRAS_FOR_EXCHANGE", false))
                getString(R.string.leaves_exchange_button_label)
            else
                getString(R.string.action_label_submit)
        } else
            getString(R.string.leaves_submit_bid_label)
        bidSheetSpinner = findViewById(R.id.bidSheetSpinner)
        bidSheetSpinner?.visibility = if (adHoc) View.GONE else View.VISIBLE
        // Only bidding mode shows the spinner; its selection is read back in getChosenBidSheet.
        if (!adHoc) {
            val adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bidSheetNamesList)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            bidSheetSpinner?.adapter = adapter
        }
    }


    private var isForSwaps: Boolean = false

    /**
     * Returns the selected swap dates as a string and the points as an int to the caller; either
     * extra is left out when the presenter returns null.
     */
    override fun swapSelectedDatesClicked() {
        val result = Intent()
        presenter?.getSwapSelectedDates()?.let {
            result.putExtra("selectedDates", it.toString())
        }
        presenter?.getSwapSelectedPoints()?.let {
            result.putExtra("pointsUsed", it.toInt())
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Clears the split both in the presenter and locally, so showSplitActionLabel goes back to the
     * "split this leave" label.
     */
    private fun handleRemoveSplitClick() {
        presenter?.resetDeassignDatesAndFetchStartDates()
        splittedDays = null
        splitLeaveActionLabel?.text = getString(R.string.leaves_split_this_leave)
        removeSplitLabel?.visibility = View.GONE

    }

    /**
     * Submits only when both dates show text; null text counts as -1 and blocks. For example,
     * start filled and end empty animates only the end date field.
     */
    private fun handleSubmitButtonClick() {
        if ((startDate?.text?.length ?: -1) > 0 && (endDate?.text?.length ?: -1) > 0)
            presenter?.handleSubmitBtn(adHoc)
        else
            runNeededAnimation(ClickableView.BUTTON)

    }

    private fun handleChangeStartDateClick() {
        presenter?.handleChangeStartDateClick()
    }

    private fun initBottomSheet() {
        mBottomSheet = findViewById(R.id.bottom_sheet_create_leave)
        if (mBottomSheet != null)
            bottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet!!)

        // Hidden at first; clearSelections later only collapses it and does not hide it again.
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onStateChanged(bottomSheet: View, newState: Int) {

            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
    }

    /**
     * Tells runNeededAnimation whether a calendar cell or the submit button triggered the hint.
     */
    enum class ClickableView {
        CELL, BUTTON
    }

    /**
     * Points the user to the missing field: with no dates both fields pulse, and with only a start
     * date the end field pulses. A cell tap with both dates set pulses submit and reset instead,
     * while a button tap in that state does nothing.
     */
    private fun runNeededAnimation(view: ClickableView) {
        ThreadUtils.runOnUiThread {
            when (view) {
                ClickableView.CELL ->
                    if ((startDate?.text?.length ?: -1) > 0 && (endDate?.text?.length ?: -1) == 0) {
                        animUtils.runAnimation(endDate, true)
                    } else if ((startDate?.text?.length ?: -1) == 0 && (endDate?.text?.length ?: -1) == 0) {
                        animUtils.runAnimation(startDate, true)
                        animUtils.runAnimation(endDate, true)
                    } else if ((startDate?.text?.length ?: -1) > 0 && (endDate?.text?.length ?: -1) > 0) {
                        animUtils.runAnimation(submitButton)
                        animUtils.runAnimation(resetDates as View)
                    }
                ClickableView.BUTTON ->
                    if ((startDate?.text?.length ?: -1) > 0 && (endDate?.text?.length ?: -1) == 0) {
                        animUtils.runAnimation(endDate, true)
                    } else if ((startDate?.text?.length ?: -1) == 0 && (endDate?.text?.length ?: -1) == 0) {
                        animUtils.runAnimation(startDate, true)
                        animUtils.runAnimation(endDate, true)
                    }
            }
        }
    }

    /**
     * The dialog is built once and reused, and it is shown only when it is not already visible.
     */
    fun showExitConfirmationDialog() {
        if (confirmationDialog == null)
            confirmationDialog = ConfirmationDialog(this, this, getString(R.string.general_label_ok),
                    getString(R.string.action_label_cancel), getString(R.string.leaves_exit_creating_title),
                    getString(R.string.leaves_exit_creating_dialog_body), false)
        if (confirmationDialog?.isShowing == false) confirmationDialog?.show()
    }

    override fun isAdHoc(): Boolean = adHoc

    /**
     * On later calls the stored selection manager is put back before updateAll, which restores the
     * selection saved before the split screen opened.
     */
    override fun setCalendar() {
        runOnUiThread {
            if (calendar != null) {
                mApplication.calendarSelectionManager = temporaryStoreSelectionManager
                calendar?.updateAll()
            } else {
                calendar = CrewAccessCalendarFactory.getCrewAccessCalendar(findViewById(R.id.calendar),
                        CrewAccessCalendarFactory.CrewAccessCalendarType.LEAVE_REQUEST_CALENDAR)
                // Points mode for the calendar comes from the presenter's usePoints.
                calendar?.initWithCalendarPrecision(null, presenter?.usePoints(), null)
                calendar?.setDaySelectedListener(this)
                calendar?.setFetchScheduleMonthListener(null)
                dateStr?.let {
                    calendar?.scrollToDate(it)
                }
            }
        }
    }

    override fun scrollToFirstAvailableDay(date: String) {
        // The scroll waits 250 ms on the main thread and is skipped if calendar is still null.
        Handler(Looper.getMainLooper()).postDelayed({
            calendar?.scrollToDate(date)
        }, 250)
    }

    override fun showProgressBar() {
        runOnUiThread {
            if (progressBar?.visibility != View.VISIBLE)
                progressBar?.visibility = View.VISIBLE
        }
    }

    override fun hideProgressBar() {
        runOnUiThread {
            progressBar?.visibility = View.GONE
        }
    }

    /**
     * The error layout hides itself after 2 seconds, or earlier if its cancel button is pressed.
     */
    override fun showFetchingError(msg: String) {
        runOnUiThread {
            error?.text = msg
            errorMessageLayout?.visibility = View.VISIBLE
        }
        Handler(Looper.getMainLooper()).postDelayed({
            errorMessageLayout?.visibility = View.GONE
        }, 2000)
    }

    override fun showProgressBlocker() {
        runOnUiThread {
            // Dismissing before showing keeps a repeated call from stacking a second blocker.
            mProgress?.dismiss()
            mProgress?.show(supportFragmentManager, ("progress" + CreateLeaveRequestActivity::class.java.simpleName))
        }
    }

    override fun hideProgressBlocker() {
        runOnUiThread {
            mProgress?.dismiss()
        }
    }


    override fun redrawCellsWithPossibleEndDates() {
        calendar?.updateAll()
    }

    override fun populateDaysUsed(daysUsed: String) {
        runOnUiThread {
            this.daysUsed?.text = daysUsed
        }
    }

    override fun populateDaysLeft(daysLeft: String) {
        runOnUiThread {
            this.daysLeft?.text = daysLeft
        }
    }

    override fun populatePointsUsed(pointsUsed: String) {
        runOnUiThread {
            this.pointsUsed?.text = pointsUsed
        }
    }

    override fun populatePointsLeft(pointsLeft: String) {
        runOnUiThread {
            this.pointsLeft?.text = pointsLeft
        }
    }

    override fun clearCalendarSelections() {
        calendar?.clearCalendarSelections()
    }

    /**
     * Choosing a new first day always clears the end date, so a range never mixes an old end with
     * a new start.
     */
    override fun setFirstDateOfLeave(day: Day) {
        ThreadUtils.runOnUiThread {
            endDate?.text = ""
            startDate?.text = DataUtil.getDateStringWithDateMonthYear(day.calendar.time)
            mBottomSheet?.visibility = View.VISIBLE
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
    }

    override fun setSecondDateOfLeave(day: Day) {
        ThreadUtils.runOnUiThread {
            endDate?.text = DataUtil.getDateStringWithDateMonthYear(day.calendar.time)
        }
    }

    override fun showDSProgress() {
        biddingProgressDialog?.refreshDialogView(getString(R.string.leave_manager_leave_submitting_request))
        biddingProgressDialog?.show()
    }

    /**
     * The success message stays for one second, then the screen finishes.
     */
    override fun showDSProgressSuccess(msg: String) {
        biddingProgressDialog?.changeDialogOnRequestSuccess(msg)
        Handler(Looper.getMainLooper()).postDelayed({
            finish()
        }, 1000)
    }

    /**
     * The failure state shows for one second and is then hidden, leaving the user on this screen
     * to retry.
     */
    override fun showDSProgressFailure(error: CrewMobileServerError) {
        biddingProgressDialog?.changeDialogOnRequestFailed(error)
        biddingProgressDialog?.show()
        Handler(Looper.getMainLooper()).postDelayed({
            biddingProgressDialog?.hide()
        }, 1000)
    }

    override fun setHeaderName(eventName: String) {
        header?.text = getString(R.string.leaves_leave_request_with_placeholder, eventName)
    }

    override fun setHeaderNameWithOriginalDates(msgForHeader: String) {
        runOnUiThread {
            subHeader?.visibility = View.VISIBLE
            subHeader?.text = getString(R.string.leaves_exchange_original_dates, msgForHeader)
        }
    }

    /**
     * This activity is the listener of the exit dialog, so confirming it closes the screen.
     */
    override fun confirmClick() {
        confirmationDialog?.dismiss()
        finish()
    }

    /**
     * A first-day tap shows the start date, reveals the reset label and asks for valid end dates.
     * Swap mode adds the swap ids and deassign days, and both paths send the day as a key from
     * createDateKey.
     */
    override fun onDaySelected(day: Day) {
        setFirstDateOfLeave(day)
        ThreadUtils.runOnUiThread {
            resetDates?.visibility = View.VISIBLE
        }
        day.calendar.also {
            if (isForSwaps)
                presenter?.fetchEndDatesWithDeassignDaysForSwap(intent.getStringExtra("EXTRA_SWAP_LEAVE_ID_FROM"),
                        intent.getStringExtra("EXTRA_DEASSIGN_DAYS"),
                        intent.getStringExtra("EXTRA_SWAP_LEAVE_ID_TO"),
                        DataUtil.createDateKey(it.time, false))
            else
                presenter?.fetchEndDatesForSelectedDay(DataUtil.createDateKey(it.time, false), adHoc)
        }
    }

    override fun onLongClick(day: Day) = Unit

    /**
     * The pair comes from the calendar and is cast to non-null days before it is handed to the
     * presenter.
     */
    override fun onDaysSelected(selectedDays: Pair<Day?, Day?>) {
        presenter?.handleDaysSettingForLeave(selectedDays as Pair<Day, Day>)
    }

    /**
     * Resets the fields to the empty state that the submit check treats as "nothing chosen".
     */
    override fun clearSelections() {
        resetDates?.visibility = View.INVISIBLE
        startDate?.text = ""
        endDate?.text = ""
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    override fun getFirstDayOfLeave(): String = startDate?.text.toString()

    /**
     * Asks the presenter for a message, which comes back through showMessageForInvalidDate, and
     * also pulses the field that still needs input.
     */
    override fun clickOnInvalidDate(day: Day?) {
        presenter?.getMessageForInvalidDate(day)
        runNeededAnimation(ClickableView.CELL)
    }

    override fun showMessageForInvalidDate(errorMessage: String) {
        val snackbar = Snackbar.make(findViewById(R.id.leaveCreateRoot), errorMessage, Snackbar.LENGTH_LONG)
        val text = snackbar.view.findViewById(R.id.snackbar_text) as TextView
        // Raises the snackbar text limit to five lines so longer server or validation messages
        // fit.
        text.maxLines = 5
        snackbar.show()
    }

    /**
     * Returns the spinner item's text, which is one of the names from bidSheetNamesList.
     */
    override fun getChosenBidSheet(): String = bidSheetSpinner?.selectedItem.toString()

    override fun hidePointsView() {
        pointsLeft?.visibility = View.GONE
        pointsUsed?.visibility = View.GONE
        findViewById<SparkFontTextView>(R.id.pointsUsedLabel).visibility = View.GONE
    }

    override fun showSplitActionLabel() {
        runOnUiThread {
            splitLeaveActionLabel?.visibility = View.VISIBLE
            //if splitting was already init - change label action to Modify
            splitLeaveActionLabel?.text = getString(if (splittedDays != null) R.string.leaves_modify_split else R.string.leaves_split_this_leave)
            splitLeaveActionLabel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
                override fun onSingleClick(view: View?) {
                    // store calendar settings of this screen
                    temporaryStoreSelectionManager = mApplication.calendarSelectionManager as LeaveSelectionManager
                    val bundle: Bundle = Bundle()
                    splittedDays?.apply {
                        bundle.putStringArrayList("EXTRA_SPLITTED_DAYS", presenter?.reworkToListOfStrings(this@apply))
                    }
                    // Points default to true when the presenter is gone, and the id becomes -1
                    // when leaveId is null.
                    bundle.putBoolean("EXTRA_LEAVE_USE_POINTS", presenter?.usePoints() ?: true)
                    bundle.putInt("EXTRAS_LEAVE_REQUEST_ID", leaveId ?: -1)
                    bundle.putBoolean("EXTRAS_IS_SPLIT_FOR_SWAP", false)
                    NavigationUtils.navigateToLeaveSplits(this@CreateLeaveRequestActivity, bundle)
                }
            }))
        }
    }

    override fun onDestroy() {
        // Plain exchanges clear the shared start leave dates, while swaps store the presenter's
        // saved copy for whoever reads them next.
        if (intent.getBooleanExtra("EXTRAS_FOR_EXCHANGE", false) && !isForSwaps)
            mApplication.startLeaveDates = null
        else if (isForSwaps) {
            mApplication.startLeaveDates = presenter?.getTemporaryStoredStartLeaveDates()
        }
        // Restores the calendar settings saved in onCreate before the presenter is released.
        presenter?.restoreMainCalendarSettings()
        presenter?.onDestroyPresenter()
        presenter = null
        biddingProgressDialog?.hide()
        splittedDays = null
        super.onDestroy()
    }

    private fun changeSubHeadersText() {
        additionalSplitHeader?.visibility = View.VISIBLE
        additionalSplitHeader?.text = getString(R.string.leaves_splitted_from_placeholder, presenter?.getDateStringFromOriginalRequest())
    }

    /**
     * Sticky, so a split chosen while this screen was paused is delivered as soon as onResume
     * registers it.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: SplitDaysSelectedEvent) {
        // Reloads the start dates without the deassigned days, then switches the labels to modify
        // or remove.
        presenter?.fetchStartDatesWithDeassignDays(adHoc, event.deassignDays, leaveId.toString())
        splitLeaveActionLabel?.text = getString(R.string.leaves_modify_split)
        removeSplitLabel?.visibility = View.VISIBLE
        splittedDays = event.deassignDays
        changeSubHeadersText()
        // Removing the sticky event keeps it from being applied again on the next onResume.
        removeStickyEvent(SplitDaysSelectedEvent::class.java)
    }
}
