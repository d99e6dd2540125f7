/*
 * Runs a screen where the user types a search value, finds other leaves that could be swapped with
 * their own leave (identified by the intent extras), and hands a chosen pair to a comparison
 * screen. onCreate reads the extras, builds the UI and starts a details fetch; LiveData observers
 * then update the split button and the result list. Searching is blocked until the details have
 * loaded without error. Tapping a result opens a leave calendar through splitLeaveLauncher, and a
 * successful result leads to goToComparisonView. Splitting the user's own leave happens in another
 * screen, which reports back through a sticky SplitDaysSelectedEvent received while the event bus
 * is registered between onResume and onPause.
 */
package com.ixvilix.crewmobile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSwapSearchResult
import com.ixvilix.crewmobile.databinding.ActivityLeavesSwapSearchBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.LeaveEvents.SplitDaysSelectedEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSwapSearchViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.LeaveSwapsSearchResultsAdapter
import com.ixvilix.crewmobile.ui.components.listeners.BackButtonOnOpenedKeyboardListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.leaves.LeaveSwapSearchCellClickListener
import com.ixvilix.crewmobile.util.BiddingUtils
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Serves as the header callback, as the back-key listener for the text field, and as the click
 * listener for the result cells that the adapter reports.
 */
class LeaveSwapSearchActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface, BackButtonOnOpenedKeyboardListener,
    LeaveSwapSearchCellClickListener {

    private val viewModel: LeaveSwapSearchViewModel by viewModel()
    private var binding: ActivityLeavesSwapSearchBinding? = null
    private var adapter: LeaveSwapsSearchResultsAdapter? = null

    /**
     * Height returned by collapseToInvisible and reused by expandFromInvisible; it stays 0 until
     * the first collapse, and expanding only happens after a collapse.
     */
    private var initialHeightOfCollapsableView: Int = 0
    /**
     * True while the leave section is collapsed, so the back button expands it instead of closing
     * the screen.
     */
    private var isViewCollapsed: Boolean = false
    private var originalLeaveSection: ConstraintLayout? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null
    /**
     * Null until the view model emits a value; splitMyLeave falls back to true in that case.
     */
    private var usePoints: Boolean? = null
    private var leaveId: Int? = null

    /**
     * The current range, which is replaced by the split range when a split is made; the original*
     * fields below keep the values from the intent so that removing a split can restore them.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null
    private var originalStartDate: Date? = null
    private var originalEndDate: Date? = null

    /**
     * Set only by a SplitDaysSelectedEvent with days; goToComparisonView uses it to decide which
     * date extras to send.
     */
    private var splitted: Boolean = false
    private var pointsString: String? = null
    private var daysString: String? = null
    private var originalPointsString: String? = null
    private var originalDaysString: String? = null

    /**
     * Remembered when a result opens the calendar, because the launcher callback only receives
     * dates and points.
     */
    private var selectedLeave: LeaveSwapSearchResult? = null
    /**
     * Non-null means the user has made a split; it drives the split button text and the collapsed
     * sub header.
     */
    private var splittedDays: JSONArray? = null

    /**
     * Null means the details fetch has not produced a value yet; while it is null the search and
     * the keyboard flag are both blocked.
     */
    var splitAllowed: Boolean? = null
        private set
    var detailsError: String? = null
        private set

    private val animUtils = CAAnimationUtils()
    private var headerBinding: HeaderLayoutBinding? = null
    /**
     * Set on a text field click only after the details have loaded, and cleared by hideKeyBoard;
     * backButtonPressed reads it first.
     */
    var isKeyboardShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()

        // Missing date extras become Date(0), and a missing request id becomes 0.
        pointsString = intent.getStringExtra("EXTRA_LEAVE_POINTS_COUNT")
        daysString = intent.getStringExtra("EXTRA_LEAVE_DAYS_COUNT")
        originalPointsString = pointsString
        originalDaysString = daysString
        startDate = Date(intent.getLongExtra("EXTRA_LEAVE_START_DAY", 0))
        endDate = Date(intent.getLongExtra("EXTRA_LEAVE_END_DAY", 0))
        originalStartDate = Date(intent.getLongExtra("EXTRA_LEAVE_START_DAY", 0))
        originalEndDate = Date(intent.getLongExtra("EXTRA_LEAVE_END_DAY", 0))
        leaveId = intent.getIntExtra("EXTRAS_LEAVE_REQUEST_ID", 0)

        // initUI creates the binding, so it must run before the observers and the viewWrapper
        // assignment use it.
        initUI()
        // The id has to be on the view model before fetchLeaveDetails runs.
        viewModel.leaveId = leaveId
        viewModel.fetchLeaveDetails()

        // Gives the layout binding this activity, so the public getters below can act as binding
        // sources.
        binding?.viewWrapper = this

        // A result arriving ends the loading state that getLeavesForSwap started and lets the user
        // search again.
        viewModel.leavesLiveData?.observe(this) {
            binding?.searchProgressBar?.visibility = View.GONE
            binding?.searchBtn?.isEnabled = true
            setupRecyclerView(it)
        }

        // Once the details say whether splitting is allowed, the text field is enabled and the
        // split button is redrawn.
        viewModel.splitAllowed?.observe(this) { isSplitAllowed ->
            this.splitAllowed = isSplitAllowed
            binding?.crewIdEditText?.isEnabled = true
            setSplitButton()
        }

        // splitAllowed stays null on a details error, so the button shows the error text in red
        // rather than the loading text.
        viewModel.detailsServerError?.observe(this) {
            this.detailsError = it?.errorMessage ?: "Error Occured"
            setSplitButton()
        }

        viewModel.usePoints?.observe(this) {
            usePoints = it
        }

        // A failed search hides the list. A non-network error shows the server message in the
        // empty view, while a network error goes to handleError.
        viewModel.searchServerError?.observe(this) { error ->
            binding?.searchProgressBar?.visibility = View.GONE
            binding?.searchBtn?.isEnabled = true
            binding?.searchResultsRecyclerView?.visibility = View.GONE
            binding?.swapOptionsAmountLabel?.visibility = View.GONE
            if (!error!!.isNetworkRelated) {
                binding?.emptyView?.visibility = View.VISIBLE
                setAppropriateTextToEmptyView(error.errorMessage)
            } else {
                handleError(error.errorMessage, error.isNetworkRelated)
            }
        }
    }

    val originalLeaveDaysText: String get() = UiUtil.getDatesRangeInCorrectForm(this@LeaveSwapSearchActivity, originalStartDate, originalEndDate)
    /**
     * Example: days "3 days" and points "5 points" give "3 days  |  5 points"; only points give
     * the points text; otherwise the days text is shown. daysPointsStringVisibility hides the view
     * when both are empty.
     */
    val daysPointsText: String
        get() = when {
            !pointsString.isNullOrEmpty() && !daysString.isNullOrEmpty() -> "$daysString  |  $pointsString"
            !pointsString.isNullOrEmpty() && daysString.isNullOrEmpty() -> "$pointsString"
            else -> "$daysString"
        }
    val daysPointsStringVisibility:Int get() = if (pointsString.isNullOrEmpty() && daysString.isNullOrEmpty()) View.GONE else View.VISIBLE
    val splittedFromLabelText: String get() = getString(R.string.leaves_splitted_from_placeholder, UiUtil.getDatesRangeInCorrectForm(this, originalStartDate, originalEndDate))
    /**
     * The button is GONE only when splitting is explicitly disallowed; while it is null (loading
     * or failed) it stays visible to show the status text.
     */
    val splitLeaveButtonVisibility get() = if (splitAllowed == false && splitAllowed != null) View.GONE else View.VISIBLE
    /**
     * When splitAllowed is false the text is empty, but the button is hidden in that case anyway.
     */
    val splitLeaveButtonText: String get() = when {
        splitAllowed == null && detailsError == null -> "Data is still loading. Please wait..."
        splitAllowed == null && detailsError != null -> "Error occurred while fetching data. Try again later."
        splitAllowed == true && splittedDays == null -> "SPLIT THIS LEAVE"
        splitAllowed == true && splittedDays != null -> "MODIFY SPLIT"
        else -> ""
    }

    val splitLeaveButtonColor: Int get() = when {
        splitAllowed == null && detailsError == null -> R.color.subHeadlines
        splitAllowed == null && detailsError != null -> R.color.textBrightRed
        splitAllowed == true -> R.color.primaryActionBlue
        else -> R.color.subHeadlines
    }

        /**
         * The header back arrow follows the same keyboard / collapse / finish order as the system
         * back button.
         */
        override fun backArrowClicked() {
        backButtonPressed()
    }

    override val header: String get() = getString(R.string.leave_swaps_new_swap_request_label)

    /**
     * Saves the calendar settings before navigating; onDestroy restores them. Existing split days
     * are passed so the split can be modified, and the outcome comes back as a sticky
     * SplitDaysSelectedEvent instead of an activity result.
     */
    fun splitMyLeave() {
        viewModel.storePreviousCalendarSettingsWhileLeaveCreationSession()

        val bundle = Bundle()
        splittedDays?.let {
            bundle.putStringArrayList("EXTRA_SPLITTED_DAYS", BiddingUtils.reworkToListOfStrings(it))
        }
        // Falls back to true for points and -1 for the id when the view model or intent has not
        // supplied them.
        bundle.putBoolean("EXTRA_LEAVE_USE_POINTS", usePoints ?: true)
        bundle.putInt("EXTRAS_LEAVE_REQUEST_ID", leaveId ?: -1)
        bundle.putBoolean("EXTRAS_IS_SPLIT_FOR_SWAP", true)
        NavigationUtils.navigateToLeaveSplits(this, bundle)
    }

    fun removeSplitFromLeave() {
        viewModel.removeSplit()
    }

    /**
     * Reads all three split-button getters, so it must be called again after splitAllowed or
     * detailsError changes.
     */
    private fun setSplitButton() {
        binding?.splitLeaveButton?.setTextColor(ContextCompat.getColor(this, splitLeaveButtonColor))
        binding?.splitLeaveButton?.visibility = splitLeaveButtonVisibility
        binding?.splitLeaveButton?.text = splitLeaveButtonText
    }

    private fun setAppropriateTextToEmptyView(errorMessage: String?) {
        binding?.emptySubText?.text = errorMessage
    }

    /**
     * A null or empty list shows the "no swap options" empty view. Otherwise the count label is
     * built with a plural suffix, for example 1 gives "" and 3 gives "s".
     */
    private fun setupRecyclerView(data: ArrayList<LeaveSwapSearchResult>?) {
        if (data.isNullOrEmpty()) {
            binding?.searchResultsRecyclerView?.visibility = View.GONE
            binding?.swapOptionsAmountLabel?.visibility = View.GONE
            binding?.emptyView?.visibility = View.VISIBLE
            binding?.emptySubText?.text = getString(R.string.leave_swaps_no_swaps_option_for_criteria)
        } else {
            /**
            Show label
             */
            val label = getString(
                R.string.leave_swaps_swaps_options_amount,
                data.size.toString(),
                if (data.size > 1) "s" else ""
            )
            binding?.swapOptionsAmountLabel?.visibility = View.VISIBLE
            binding?.swapOptionsAmountLabel?.text = label

            /**
             * Hide empty View
             */
            binding?.emptyView?.visibility = View.GONE
            binding?.searchResultsRecyclerView?.visibility = View.VISIBLE

            // The adapter and layout manager are created on the first non-empty result only; later
            // searches just replace the adapter's data.
            if (adapter == null) {
                adapter = LeaveSwapsSearchResultsAdapter()
                adapter!!.mContext = this
                adapter!!.cellClickListener = this
                binding?.searchResultsRecyclerView?.layoutManager = LinearLayoutManager(this)
                binding?.searchResultsRecyclerView?.adapter = adapter
                adapter?.setData(data)
            } else {
                adapter?.setData(data)
            }
        }
    }

    /**
     * Builds the binding and wires the text field, search button and error layout;
     * originalLeaveSection must be set here before any collapse or expand uses it with !!.
     */
    private fun initUI() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_leaves_swap_search)

        headerBinding = binding?.headerLeaveSwapSearch
        headerBinding?.activityHeader = this

        binding?.crewIdEditText?.setListener(this)

        // Clicks while details are loading or have failed leave isKeyboardShown false, so back
        // does not try to hide a keyboard first.
        binding?.crewIdEditText?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(view: View) {

                //If details endpoint failed or still loading
                if (detailsError != null || splitAllowed == null) {

                    //do nothing if loading or details end point failed
                } else {
                    isKeyboardShown = true
                }
            }
        }))
        binding?.crewIdEditText?.showSoftInputOnFocus = true
        // The keyboard Done action runs the same search as the button and consumes the event;
        // other actions fall through.
        binding?.crewIdEditText?.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                getLeavesForSwap()
                true
            } else {
                false
            }
        }

        // The search button is active only while the field has text, and the permanent hint shows
        // only then as well.
        binding?.crewIdEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding?.apply {
                    if (s.isNotEmpty()) {
                        permanentHint.visibility = View.VISIBLE
                        searchBtn.background = ContextCompat.getDrawable(this@LeaveSwapSearchActivity, R.drawable.activebuttonbg)
                        searchBtn.isEnabled = true
                    } else {
                        permanentHint.visibility = View.GONE
                        searchBtn.background = ContextCompat.getDrawable(this@LeaveSwapSearchActivity, R.drawable.inactivebuttonbg)
                        searchBtn.isEnabled = false
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Starts inactive, matching the empty field, until the text watcher changes it.
        binding?.searchBtn?.background = ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)

        errorMessageLayout = binding?.errLayout?.root as RelativeLayout
        // Both the bound error layout and errorBinding, when present, close the error message
        // through hideErrorLayout.
        binding?.errLayout?.cancel?.setOnClickListener { hideErrorLayout() }
        if (errorBinding != null) errorBinding!!.cancel.setOnClickListener { hideErrorLayout() }
        originalLeaveSection = binding?.collapsablePartOfView
    }


    /**
     * Always hides the keyboard. The search runs only with non-empty text, loaded details and no
     * details error; it collapses the leave section first, then resets the result views and
     * queries 400 ms later.
     */
    fun getLeavesForSwap() {
        hideKeyBoard()

        if (binding?.crewIdEditText?.text.isNullOrEmpty() || detailsError != null || splitAllowed == null) {
            //Do nothing
        } else {
            animateTopViewDisappear()

            Handler(Looper.getMainLooper()).postDelayed({
                binding?.emptyView?.visibility = View.GONE
                binding?.swapOptionsAmountLabel?.visibility = View.GONE
                binding?.searchResultsRecyclerView?.visibility = View.GONE
                binding?.searchProgressBar?.visibility = View.VISIBLE
                // Stays disabled until the results observer or the search error observer
                // re-enables it.
                binding?.searchBtn?.isEnabled = false
                binding?.crewIdEditText?.text?.let {
                    viewModel.getSearchResult(it.toString())
                }
            }, 400)
        }
    }

    /**
     * Clears isKeyboardShown even when no input method is active; exceptions from the system
     * service are swallowed.
     */
    private fun hideKeyBoard() {
        try {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null && imm.isActive) {
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            isKeyboardShown = false
        } catch (e: Exception) {

        }
    }

    /**
     * Expands the leave section 100 ms later to the height saved at collapse, and hides both sub
     * headers, which only serve the collapsed state.
     */
    private fun animateTopViewAppearance() {

        Handler(Looper.getMainLooper()).postDelayed({
            animUtils.expandFromInvisible(originalLeaveSection!!, initialHeightOfCollapsableView)
        }, 100)

        binding?.apply {
            subHeader.visibility = View.INVISIBLE
            subHeaderSplittedFrom.visibility = View.INVISIBLE
        }
        isViewCollapsed = false
    }

    /**
     * Stores the height before hiding the section, so the later expand can restore it. The sub
     * header then shows the dates to be exchanged from the details when a split exists, or else
     * the original range.
     */
    private fun animateTopViewDisappear() {
        initialHeightOfCollapsableView = animUtils.collapseToInvisible(originalLeaveSection!!)

        binding?.apply {
            subHeader.visibility = View.VISIBLE
            if (subHeader != null) {

                // hide subHeaderSplittedFrom if no splits made by crew
                val leaveDates = if (splittedDays != null) {

                    subHeaderSplittedFrom.visibility = View.VISIBLE
                    subHeaderSplittedFrom.text = getString(R.string.leaves_splitted_from_placeholder, originalLeaveDaysText)


                    BiddingUtils.getDatesToBeExchanged(viewModel.leaveDetails?.days, this@LeaveSwapSearchActivity)
                } else {
                    subHeaderSplittedFrom.visibility = View.INVISIBLE


                    originalLeaveDaysText
                }

                // fill with non-splitted leave dates or with splitted ones if any splits made by crew
                subHeader.text = leaveDates
            }
        }

        isViewCollapsed = true
    }

    /**
     * Each press undoes one layer. Example: after a search with the keyboard open, the first press
     * hides the keyboard, the second expands the section, and the third finishes.
     */
    override fun backButtonPressed() {
        if (isKeyboardShown) {
            hideKeyBoard()
        } else if (isViewCollapsed) {
            animateTopViewAppearance()
        } else {
            finish()
        }
    }

    /**
     * A result that cannot be swapped only shows its reason in a snackbar. Otherwise the calendar
     * opens only once the leave details have their days.
     */
    override fun leaveClicked(leave: LeaveSwapSearchResult) {
        if (!leave.possibleForSwap) {
            binding?.let {
                UiUtil.showSnackbarMessage(it.root, leave.forbiddenSwapReason)
            }
        } else {
            val days = viewModel.leaveDetails?.days
            if (days != null) {
                openLeaveCalendar(leave, days)
            }
        }
    }

    /**
     * Registering replays the latest sticky SplitDaysSelectedEvent, so a split made in another
     * screen is applied when this screen resumes.
     */
    override fun onResume() {
        super.onResume()
        val crewMobileApplication = CrewMobileApplication.getApplication()
        if (!crewMobileApplication.eventBus.isRegistered(this)) {
            crewMobileApplication.eventBus.register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        val crewMobileApplication = CrewMobileApplication.getApplication()
        if (crewMobileApplication.eventBus.isRegistered(this)) {
            crewMobileApplication.eventBus.unregister(this)
        }
    }

    /**
     * Pairs with the storePreviousCalendarSettingsWhileLeaveCreationSession call in splitMyLeave,
     * and clears the split start dates held on the application.
     */
    override fun onDestroy() {
        viewModel.restoreMainCalendarSettings()
        mApplication?.availableStartDatesForSplit = null
        super.onDestroy()
    }

    /**
     * Opens the leave creation screen in swap mode for the chosen result. It passes this leave's
     * deassign days as JSON, plus the result's id, dates and formatted points and days; the answer
     * arrives in splitLeaveLauncher.
     */
    fun openLeaveCalendar(leave: LeaveSwapSearchResult, deassignDays: ArrayList<DeassignDay>) {
        selectedLeave = leave
        val jsonArray = BiddingUtils.getJsonArrayOfDeassignDays(deassignDays)
        val bundle = Bundle()
        bundle.putBoolean("EXTRAS_FOR_SWAPS", true)
        bundle.putString("EXTRA_DEASSIGN_DAYS", "$jsonArray")
        bundle.putBoolean("EXTRAS_IS_AD_HOC_LEAVE_CREATE", true)
        bundle.putString("EXTRAS_LEAVE_REQUEST_ID", "${leave.id}")
        bundle.putBoolean("EXTRAS_FOR_EXCHANGE", true)

        bundle.putString(
            "EXTRA_LEAVE_START_DAY",
            DataUtil.getDateStringWithDateMonthYear(leave.start)
        )
        bundle.putString("EXTRA_LEAVE_END_DAY", DataUtil.getDateStringWithDateMonthYear(leave.end))
        bundle.putString(
            "EXTRA_LEAVE_POINTS_COUNT",
            String.format(
                getString(R.string.leave_manager_amount_points),
                leave.points.toString(),
                UiUtil.correctEnding(leave.points.toLong())
            )
        )
        bundle.putString(
            "EXTRA_LEAVE_DAYS_COUNT",
            String.format(
                getString(R.string.leave_manager_amount_days),
                leave.days.toString(),
                UiUtil.correctEnding(leave.days.toLong())
            )
        )

        bundle.putString("EXTRA_SWAP_LEAVE_ID_FROM", leave.id.toString())
        bundle.putString("EXTRA_SWAP_LEAVE_ID_TO", viewModel.leaveDetails?.id.toString())

        val intent = Intent(this, CreateLeaveRequestActivity::class.java)
        intent.putExtras(bundle)
        splitLeaveLauncher.launch(intent)
    }

    /**
     * Does nothing unless a result was chosen through openLeaveCalendar. With a split it sends the
     * original range as ORIGINAL extras and the split range as the leave range; without one it
     * sends only the intent's range.
     */
    fun goToComparisonView(
        selectedStartDate: Date,
        selectedEndDate: Date,
        points: Int,
        days: Int,
    ) {
        val leave = selectedLeave

        if (leave != null) {
            val intent = Bundle()
            if (splitted) {
                intent.putLong(
                    "EXTRA_LEAVE_ORIGINAL_START_DAY",
                    this.intent.getLongExtra("EXTRA_LEAVE_START_DAY", 0)
                )
                intent.putLong(
                    "EXTRA_LEAVE_ORIGINAL_END_DAY",
                    this.intent.getLongExtra("EXTRA_LEAVE_END_DAY", 0)
                )
                intent.putLong("EXTRA_LEAVE_START_DAY", startDate?.time ?: 0)
                intent.putLong("EXTRA_LEAVE_END_DAY", endDate?.time ?: 0)
            } else {
                intent.putLong("EXTRA_LEAVE_START_DAY", this.intent.getLongExtra("EXTRA_LEAVE_START_DAY", 0))
                intent.putLong("EXTRA_LEAVE_END_DAY", this.intent.getLongExtra("EXTRA_LEAVE_END_DAY", 0))
            }
            intent.putBoolean("EXTRA_LEAVE_SPLITED", splitted)
            intent.putString("EXTRA_LEAVE_POINTS_COUNT", pointsString)
            intent.putString("EXTRA_LEAVE_DAYS_COUNT", daysString)
            intent.putString("EXTRA_SWAP_LEAVE_ID_FROM", leave.id.toString())
            intent.putString("EXTRA_SWAP_LEAVE_ID_TO", viewModel.leaveDetails?.id.toString())

            // The chosen leave is updated with the calendar selection before it is parcelled, so
            // the comparison screen receives the picked dates, points and day count.
            leave.selectedStart = selectedStartDate
            leave.selectedEnd = selectedEndDate
            leave.points = points
            leave.days = days

            intent.putParcelable("EXTRA_LEAVE_SELECTED_FOR_SWAP", leave)
            intent.putInt("EXTRAS_LEAVE_REQUEST_ID", this.intent.getIntExtra("EXTRAS_LEAVE_REQUEST_ID", 0))
            intent.putInt("EXTRA_LEAVE_VERSION", this.intent.getIntExtra("EXTRA_LEAVE_VERSION", 0))
            // The search text entered by the user is forwarded as the staff id for the swap.
            intent.putString("EXTRAS_STAFF_ID_FOR_SWAP", binding?.crewIdEditText?.text?.toString())

            NavigationUtils.navigateToLeaveSwapComparison(this, intent)
        }
    }


    /**
     * A non-null day list applies the split; a null list restores every original value and hides
     * the split labels.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: SplitDaysSelectedEvent) {

        // days to be deassigned
        val deassignDaysList = event.deassignDays

        if (deassignDaysList != null) {
            splittedDays = event.deassignDays

            binding?.daysPointsUsed?.text = event.pointsDaysString

            // The view model reworks its leave days from the event first; the date label and the
            // range below then read those updated days.
            viewModel.reworkDeassignDays(event.deassignDays)
            viewModel.leaveDetails?.days?.let {
                binding?.leaveDates?.text = BiddingUtils.getDatesToBeExchanged(it, this@LeaveSwapSearchActivity)
            }

            // points and days that user uses after split/modify if there is
            viewModel.leaveDetails?.days?.let {
                // Takes the first and last entries as the split range, so it expects the reworked
                // day list to be non-empty.
                startDate = DataUtil.getDateFromDateKey(it[0].date)
                endDate = DataUtil.getDateFromDateKey(it.last().date)
                pointsString = event.points
                daysString = event.days
                splitted = true
            }

            binding?.splitLeaveButton?.text = splitLeaveButtonText

            binding?.removeSplitLabel?.visibility = View.VISIBLE

            binding?.splittedFromLabel?.text = splittedFromLabelText
            binding?.splittedFromLabel?.visibility = View.VISIBLE
        } else {
            splittedDays = null
            splitted = false
            startDate = originalStartDate
            endDate = originalEndDate
            pointsString = originalPointsString
            daysString = originalDaysString
            binding?.daysPointsUsed?.text = daysPointsText
            binding?.leaveDates?.text = originalLeaveDaysText
            binding?.splitLeaveButton?.text = splitLeaveButtonText
            binding?.removeSplitLabel?.visibility = View.GONE
            binding?.splittedFromLabel?.visibility = View.GONE
        }

        // Removing the sticky event after handling keeps it from being replayed on the next
        // onResume registration.
        removeStickyEvent(SplitDaysSelectedEvent::class.java)
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts. Non-OK
     * results are ignored. On OK, "selectedDates" is a JSON array of date keys: its length becomes
     * the day count, and its first and last entries become the range. Example: three entries give
     * 3 days, from entry 0 to entry 2.
     */
    private var splitLeaveLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult? ->
        if (result?.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            val dates = JSONArray(intent?.getStringExtra("selectedDates"))
            val points = intent?.getIntExtra("pointsUsed", 0) ?: 0
            val numOfDays = dates.length()
            val selectedStartDate = DataUtil.getDateFromDateKey(dates[0] as String)
            val selectedEndDate = DataUtil.getDateFromDateKey(dates[dates.length() - 1] as String)
            goToComparisonView(selectedStartDate, selectedEndDate, points, numOfDays)
        }
    }
}
