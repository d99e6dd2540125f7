/*
 * Runs an open-time search screen hosted by OpenTimeActivity. The user picks a from/to range and,
 * optionally, an airport, a flight number and an activity type; the fragment posts the search
 * through OpenTimeSearchViewModel and lists the filtered matches in OpenTimeSearchResultsAdapter.
 * A long click starts a multi-selection, and the add-selected button asks the view model for a
 * review, sent as SWAP when pattern labels to drop are known and ADD otherwise, then opens the
 * details screen with the review result. initPointers must run first, because it binds the views
 * and date pickers, builds the bottom sheet and registers the observers. The handlers then share
 * the filter-panel collapse flag, the chosen dates, the drop labels and the current adapter held
 * in fields.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.OpenTimeActivity
import com.ixvilix.crewmobile.data.model.bidding.otm.OTMType
import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeRequest
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeSearchBinding
import com.ixvilix.crewmobile.events.OpenTimeSearchDataEvent
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeSearchViewModel
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.MatchingPairing
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.PairingDataToDropFromSchedule
import com.ixvilix.crewmobile.openTimeV2.SelectedPairingsToAdd
import com.ixvilix.crewmobile.openTimeV2.SelectedPairingsToDrop
import com.ixvilix.crewmobile.ui.components.DateFieldClickedListener
import com.ixvilix.crewmobile.ui.components.DatePickerLayout
import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSearchResultsAdapter
import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectedFromScheduleAdapter
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.ActivityTypeBottomSheetAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.OpenTimeViolationsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.listeners.BackButtonOnOpenedKeyboardListener
import com.ixvilix.crewmobile.ui.components.listeners.OnTypeChosenListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.RequestItemClickListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.SearchActivityTypes
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * Acts as the DateFieldClickedListener for both DatePickerLayout instances, so picked dates arrive
 * in dateSelected and are stored in fDate/tDate.
 */
class OpenTimeSearchFragment : Fragment(), DateFieldClickedListener,
    BackButtonOnOpenedKeyboardListener {
    /**
     * Koin supplies the view model lazily, scoped to this fragment; it holds the chosen activity
     * type, the search and review states and the pairings to drop.
     */
    val viewModel: OpenTimeSearchViewModel by viewModel()

    private var fromDateField: ConstraintLayout? = null
    private var fromDateLbl: SparkFontTextView? = null
    /**
     * Built in initPointers only when both the field and the label view are found, so later calls
     * reach it through safe calls.
     */
    private var fromEditText: DatePickerLayout? = null

    private var toDateField: ConstraintLayout? = null
    private var toDateLbl: SparkFontTextView? = null
    private var toEditText: DatePickerLayout? = null

    private var resultsAdapter: OpenTimeSearchResultsAdapter? = null

    /**
     * Search bounds written by dateSelected; checkDatesFields requires both to be set and ordered
     * before a request is built. cDate is written only by singleDateSelected.
     */
    private var fDate: Date? = null
    private var tDate: Date? = null
    private var cDate: Date? = null

    /**
     * True while the filter panel is collapsed. Both animations flip it 100 ms after they start,
     * so a second tap inside that window still sees the old value.
     */
    private var isViewCollapsed = true
    private var isKeyBoardShown = false
    private var scrollPositionToDetectTop = 0

    private var rootView: View? = null
    private var bottomSheetAdapter: ActivityTypeBottomSheetAdapter? = null
    private var bottomSheetDialog: BottomSheetDialog? = null

    private var initialHeightOfCollapsableView: Int = 0
    /**
     * Schedule pairings to swap out, taken from the view model's LiveData; searchButtonClicked
     * prefers this list over the adapter's own copy.
     */
    private var pairingsToDrop: ArrayList<Pairing>? = null
    /**
     * Set by both initiateSearchForDates overloads: SWAP when there is something to drop, ADD
     * otherwise. The request type that is posted is decided separately in setAddSelectedListener.
     */
    private var otmType: OTMType = OTMType.ADD
    /**
     * Outcome of the last search, starting as true; showSearchList and handleUpArrowClick use it
     * to pick the list or the empty layout and to decide whether to hide the search and clear
     * buttons.
     */
    private var resultsNotEmpty = true
    private var selectedFromScheduleAdapter: OpenTimeSelectedFromScheduleAdapter? = null
    private var binding: FragmentOpenTimeSearchBinding? = null


    private val animUtils = CAAnimationUtils()

    /**
     * Set only by the timestamp overload of initiateSearchForDates and never reset here, so later
     * plain searches also pass this label to createResultsAdapter.
     */
    private var singlePatternLabelToDrop: String? = null

    internal var collapsableFilterLayout: ConstraintLayout? = null

    // region Findable views
    private var searchBtn: SparkFontTextView? = null
    private var progressBar: ProgressBar? = null

    private var emptyLayout: ConstraintLayout? = null
    private var emptyView: SparkFontTextView? = null
    private var searchList: RecyclerView? = null

    private var filterOptionLabel: SparkFontTextView? = null

    /**
     * Filled by findPairingsToDropIfExists during an add-selected click when no drop labels were
     * supplied up front; it is emptied at the start of each such scan.
     */
    private val listOfPairingsToDropWithPatternLabel: MutableList<String> = mutableListOf()

    /**
     * Collapses the filter panel by animating its layout height from the measured height down to 1
     * px over 300 ms, instead of toggling visibility. The label switches to the show-filter text.
     */
    private fun animateTopViewDisappear() {
        if (!isViewCollapsed) {
            val fromHeight: Int? = collapsableFilterLayout?.measuredHeight

            filterOptionLabel?.text = getText(R.string.open_time_show_filter)

            // Brings back the multi-select bar only when the results adapter still holds selected
            // pairings.
            if (resultsAdapter != null && resultsAdapter!!.selectedPairingsWithLabels.isNotEmpty()) {
                this.view?.let {
                    it.findViewById<ConstraintLayout>(R.id.multiSelectActionsLayout)?.visibility =
                        View.VISIBLE
                }
            }

            // A null measured height means the filter layout was not found, and that case throws.
            val holder = if (fromHeight != null) {
                PropertyValuesHolder.ofInt("prop", fromHeight, 1)
            } else {
                throw UnsupportedOperationException("$fromHeight and 1 types are not supported")
            }

            val animator = ValueAnimator.ofPropertyValuesHolder(holder)

            animator.duration = 300
            // Each frame writes the animated value into layoutParams.height and requests a new
            // layout; from a measured 420 px, for example, the height steps down toward 1 over the
            // 300 ms.
            animator.addUpdateListener {
                val yValue = animator.getAnimatedValue("prop") as Int
                val lP = collapsableFilterLayout?.layoutParams
                lP?.height = yValue
                collapsableFilterLayout?.requestLayout()
                collapsableFilterLayout?.invalidate()
            }

            animator.start()

            // The flag flips after 100 ms, before the 300 ms animation has finished.
            Handler(Looper.getMainLooper()).postDelayed({ isViewCollapsed = true }, 100)
        }
    }

    /**
     * The sheet's type listener reads the dialog through this getter, so it sees the current
     * field, which is null after onDestroyView or onDetach.
     */
    protected fun getBottomSheetDialog(): BottomSheetDialog? {
        return bottomSheetDialog
    }

    /**
     * Wiring is done here because initPointers calls requireView() and observes on
     * viewLifecycleOwner, and both are available only after onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated without attaching to the container; the fragment manager attaches the returned
        // root, and rootView is kept for findViewById lookups.
        binding = FragmentOpenTimeSearchBinding.inflate(inflater, container, false)
        rootView = binding?.root

        return rootView
    }

    /**
     * Looks up the views, builds both date pickers with today's date (time stripped) as minDate,
     * and hides the progress, the results list and the multi-select bar. It then builds the
     * activity-type sheet, resets the type chip and registers the view-model observers. The
     * non-null ConstraintLayout casts throw if those ids are not in the layout.
     */
    private fun initPointers() {
        // Hands this fragment to the binding as its viewWrapper variable, so binding expressions
        // in the layout can reference its public handlers.
        binding?.viewWrapper = this
        setClearingFocusForEditTexts()
        fromDateField = rootView?.findViewById(R.id.fromDateField) as ConstraintLayout
        fromDateLbl = rootView?.findViewById(R.id.fromDate)
        val fromField = fromDateField
        val fromLbl = fromDateLbl
        if (fromField != null && fromLbl != null) {
            // Passing this fragment as the listener routes the picker's callbacks to
            // dateFieldClicked and dateSelected.
            fromEditText = DatePickerLayout(activity as Activity, fromField, fromLbl, this)
        }
        fromEditText?.minDate =
            DataUtil.getDateWithoutTimePortion(Date()).time

        toDateField = rootView?.findViewById(R.id.toDateField) as ConstraintLayout
        toDateLbl = rootView?.findViewById(R.id.toDate)
        val toField = toDateField
        val toLbl = toDateLbl
        if (toField != null && toLbl != null) {
            toEditText = DatePickerLayout(activity as Activity, toField, toLbl, this)
        }
        toEditText?.minDate =
            DataUtil.getDateWithoutTimePortion(Date()).time

        searchBtn = requireView().findViewById(R.id.searchBtn)

        filterOptionLabel = binding?.filterOptionLabel

        collapsableFilterLayout = binding?.collapsableFilterOptions

        progressBar = binding?.progressBar
        hideProgress()

        emptyLayout = rootView?.findViewById(R.id.emptyLayout) as ConstraintLayout
        emptyView = rootView?.findViewById(R.id.emptyView)
        emptyView?.text = getString(R.string.open_time_empty_search_results)

        searchList = rootView?.findViewById(R.id.openTimeSearchRecyclerView)

        // The results list and the multi-select bar stay hidden until a search returns.
        searchList?.visibility = View.GONE
        binding?.multiSelectActionsLayout?.visibility = View.GONE

        bottomSheetDialog = createDialogBottomSheet()

        // Closing the chip resets it and sets the view model's type to NONE, so later searches
        // carry no type filter.
        binding?.actTypeChip?.setOnCloseIconClickListener {
            onActivityTypeChipCloseClicked()
        }

        setInitialStateOfActivityTypeGroup()
        registerForViewModelData()
    }

    private fun registerForViewModelData() {
        // Observed on the view's lifecycle. Once the max date is applied, the sticky
        // OpenTimeSearchDataEvent is removed from the activity.
        viewModel.openTimeSearchMaxDate.observe(viewLifecycleOwner) {
            toEditText?.maxDate = it
            (activity as OpenTimeActivity).removeStickyEvent(OpenTimeSearchDataEvent::class.java)
        }

        // Null emissions are ignored. A non-null list replaces pairingsToDrop, but it builds the
        // selected-from-schedule adapter only on the first emission.
        viewModel.pairingsToDrop.observe(viewLifecycleOwner) { pairings ->
            pairings?.let {
                pairingsToDrop = pairings
                setDataToSelectedFromSchedulePairingsAdapter(pairings)
            }
        }
    }

    /**
     * Builds the activity-type bottom sheet. Its list uses a left-aligned FlowLayoutManager, so
     * the type cells wrap across rows.
     */
    private fun createDialogBottomSheet(): BottomSheetDialog {

        val dialog = BottomSheetDialog(activity as Context)

        val view = activity?.layoutInflater?.inflate(R.layout.bottom_sheet_activity_type, null)

        val rv = view?.findViewById<RecyclerView>(R.id.actTypeList)

        val manager = FlowLayoutManager()
        manager.setAutoMeasureEnabled(true)
        manager.setAlignment(Alignment.LEFT)

        rv?.layoutManager = manager

        val listener = object : OnTypeChosenListener {
            // Chip text is the enum name with underscores turned into spaces, so ONE_TWO shows as
            // "ONE TWO". The sheet is then hidden, and the type is stored in the view model for
            // the next search.
            override fun onTypeClick(actType: SearchActivityTypes) {
                setChosenStateOfActivityTypeGroup(actType.name.replace("_", " "))
                getBottomSheetDialog()?.hide()
                viewModel.setActivityType(actType)
            }
        }

        activity?.let {
            bottomSheetAdapter = ActivityTypeBottomSheetAdapter(it, listener)
        }
        rv?.adapter = bottomSheetAdapter

        if (view != null) {
            dialog.setContentView(view)
        }

        // When the sheet closes while the chip text still starts with "Activity", the group
        // returns to its initial state; a chip that holds a chosen type name is left as it is.
        dialog.setOnDismissListener {
            val chipText = binding?.actTypeChip?.text

            if (chipText != null && Regex("^Activity.*").matches(chipText)) {
                setInitialStateOfActivityTypeGroup()
            }
        }

        return dialog
    }

    /**
     * The adapter is created only once. Later lists reach the pairingsToDrop field, but this
     * adapter keeps the list it was built with.
     */
    private fun setDataToSelectedFromSchedulePairingsAdapter(pairings: ArrayList<Pairing>) {
        if (selectedFromScheduleAdapter == null) {
            selectedFromScheduleAdapter = OpenTimeSelectedFromScheduleAdapter(
                requireContext(),
                pairings
            )
            binding?.selectedPairingsToDropInfo?.layoutManager =
                LinearLayoutManager(requireContext())
            binding?.selectedPairingsToDropInfo?.adapter = selectedFromScheduleAdapter
            binding?.pairingInfoSection?.visibility = View.VISIBLE
        }
    }

    /**
     * Resets the chip and the view model's type together, so the UI and the search data stay
     * consistent.
     */
    private fun onActivityTypeChipCloseClicked() {
        setInitialStateOfActivityTypeGroup()
        viewModel.setActivityType(SearchActivityTypes.NONE)
    }

    /**
     * Hides the chip and its icons and restores the add-type label; the chip's old text stays in
     * place, which the sheet's dismiss listener inspects.
     */
    private fun setInitialStateOfActivityTypeGroup() {
        binding!!.let {
            it.actTypeChip.isCloseIconVisible = false
            it.addActTypeLabel.text =
                this.requireActivity().getString(R.string.general_label_add_activity_type)
            it.actTypeChip.visibility = View.GONE
            it.actTypeChip.isChipIconVisible = false

        }
    }

    /**
     * Fills the chip with the type text and its matching icon, and switches the label to the
     * change-type wording.
     */
    private fun setChosenStateOfActivityTypeGroup(actTypeText: String) {
        binding!!.let {
            it.actTypeChip.text = actTypeText
            it.actTypeChip.isCloseIconVisible = true
            UiUtil.setCorrespondingActTypeIcon(actTypeText, requireContext(), it.actTypeChip)
            it.actTypeChip.isChipIconVisible = true
            it.actTypeChip.visibility = View.VISIBLE

            it.addActTypeLabel.text =
                activity?.getString(R.string.general_label_change_activity_type)
            it.addActTypeLabel.visibility = View.VISIBLE
        }
    }

    /**
     * Both text inputs show the keyboard on gaining focus and hide it on losing focus, which keeps
     * isKeyBoardShown up to date.
     */
    private fun setClearingFocusForEditTexts() {
        binding?.etValue?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyBoard()
            } else {
                showInputMethod()
            }
        }

        binding?.flightNumberET?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyBoard()
            } else {
                showInputMethod()
            }
        }
    }

    /**
     * Returns null when the sheet adapter does not exist yet, that is before initPointers;
     * otherwise it returns Unit after the adapter refreshes its cells from the given names.
     */
    fun setAllowedActivitiesList(list: ArrayList<String>): Unit? {
        return bottomSheetAdapter?.let {
            it.refreshCellsFromOpenTime(list)
        }
    }

    /**
     * Works as a toggle: when collapsed it expands the filters, otherwise it goes through
     * handleUpArrowClick to collapse them and restore the results.
     */
    fun handleFilterOptionsClick() {
        collapsableFilterLayout?.visibility = View.VISIBLE
        if (isViewCollapsed) {
            animateTopViewAppearance()
        } else {
            handleUpArrowClick()
        }
    }

    private fun hideResultsList() {
        searchList?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
    }

    /**
     * Collapses the filters and restores the result area. The list or the empty layout is chosen
     * by resultsNotEmpty, and the multi-select bar by the adapter's selection. Search and clear
     * are hidden only when the last search had results.
     */
    fun handleUpArrowClick() {
        showSearchList()
        animateTopViewDisappear()

        binding?.multiSelectActionsLayout?.visibility =
            if ((resultsAdapter?.selectedPairingsWithLabels ?: emptyList()).isEmpty()) View.GONE else View.VISIBLE

        if (resultsNotEmpty) {
            searchBtn?.visibility = View.GONE
            binding?.clearAllBtn?.visibility = View.GONE
        }
    }

    private fun showSearchList() {
        if (resultsNotEmpty) {
            searchList?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        } else {
            searchList?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
        }
    }

    fun handleAddActivityTypeClicked() {
        bottomSheetDialog?.show()
    }

    /**
     * Clears every input, the activity type, the results and both pickers. fDate/tDate are nulled
     * here as well, so the next search stops in checkDatesFields until both dates are picked
     * again.
     */
    fun handleResetClick() {
        onActivityTypeChipCloseClicked()
        binding?.etValue?.text?.clear()
        binding?.flightNumberET?.text?.clear()

        fromEditText?.clear()
        toEditText?.clear()
        resultsAdapter?.clear()
        fDate = null
        tDate = null

        hideResultsList()
    }

    /**
     * Picks what to drop: the observed pairingsToDrop first, then the schedule adapter's
     * pairingsFromSchedule, and otherwise no drop list.
     */
    fun searchButtonClicked() {
        resultsAdapter?.clear()
        if (pairingsToDrop != null) {
            handleSearchButtonCLick(pairingsToDrop)
        } else {
            if (selectedFromScheduleAdapter?.pairingsFromSchedule != null) {
                handleSearchButtonCLick(selectedFromScheduleAdapter?.pairingsFromSchedule)
            } else {
                handleSearchButtonCLick()
            }
        }
    }

    /**
     * Runs one search. Earlier selections are cleared first. The search stops when offline or when
     * the dates are invalid; otherwise the filters collapse, the request is posted and the search
     * state is observed. Drop labels for createResultsAdapter come from the pattern labels of
     * pairingsToDrop, else from the remembered singlePatternLabelToDrop when no single pairing is
     * given, else from the single pairing, which also fills its info panel, and else there are
     * none.
     */
    fun handleSearchButtonCLick(
        pairingsToDrop: ArrayList<Pairing>? = null,
        singlePairingToDrop: PairingDataToDropFromSchedule? = null
    ) {
        // With an empty list nothing is unchecked; the adapter's selections are cleared, it is
        // refreshed with the empty list and the multi-select bar is hidden.
        resetSelectedData(emptyList())
        // Progress is shown before the connectivity check. It is hidden on the offline and
        // date-error paths and when results are handled.
        showProgress()
        if (!NetworkUtils.isConnectingToInternet(requireActivity())) {
            hideProgress()
            showNoInternetError()
        } else {
            if (checkDatesFields()) {
                hideProgress()
                return
            }

            prepareSearchUI()
            val searchData = prepareOpenTimeSearchData()
            viewModel.search(searchData)
            // Earlier observers are removed before observing again; otherwise each search would
            // add another observer, and one result would be handled once per earlier search.
            viewModel.getUiSearchState().removeObservers(viewLifecycleOwner)
            viewModel.getUiSearchState().observe(viewLifecycleOwner) { state ->
                if (!state.isLoading) {
                    state.searchResult?.let {
                        // An empty result list shows the empty view, while a null searchResult
                        // falls through to the general error below.
                        if (it.isEmpty()) {
                            showEmptyView()
                            resultsNotEmpty = false
                        } else {
                            resultsNotEmpty = true
                            if (pairingsToDrop != null) {
                                createResultsAdapter(
                                    it,
                                    pairingsToDrop.map { pairing -> pairing.patternLabel } as ArrayList<String>)
                            } else {
                                if (singlePatternLabelToDrop != null && singlePairingToDrop == null) {
                                    createResultsAdapter(
                                        it,
                                        arrayListOf(singlePatternLabelToDrop!!)
                                    )
                                } else if (singlePairingToDrop != null) {
                                    createResultsAdapter(
                                        it,
                                        arrayListOf(singlePairingToDrop.patternLabel),
                                        singlePairingToDrop
                                    )
                                } else {
                                    createResultsAdapter(it)
                                }
                            }
                        }
                    } ?: showErrorInFetchingRequests()
                }
            }
        }
    }

    private fun prepareSearchUI() {
        binding?.emptyLayout?.root?.visibility = View.GONE
        animateTopViewDisappear()
        searchBtn?.visibility = View.GONE
        binding?.clearAllBtn?.visibility = View.GONE
    }

    /**
     * Returns true when the search must stop: a date is missing, or the from-date is after the
     * to-date. Equal dates pass, so from = to = day 3 searches that single day.
     */
    private fun checkDatesFields(): Boolean {
        if (fDate == null || tDate == null) {
            (activity as OpenTimeActivity).handleError(getString(R.string.offday_request_select_dates), false)
            return true
        } else {
            if (fDate!!.after(tDate)) {
                (activity as OpenTimeActivity).handleError(getString(R.string.trade_board_end_must_be_after_start_message), false)
                return true
            }
        }

        return false
    }

    /**
     * A blank airport or flight number becomes null; other values are upper-cased with
     * Locale.ROOT. The end is the to-date with its time stripped plus one day, so the last day is
     * included: days 3 to 5 send a start of day 3 at 00:00 and an end of day 6 at 00:00. The
     * search request is always of type ADD with an empty drop list.
     */
    private fun prepareOpenTimeSearchData(): OpenTimePostData {
        val airportValue = binding?.etValue?.text?.let {
            if (it.toString() != "")
                it.toString().uppercase(Locale.ROOT)
            else
                null
        }

        val flightNumber = binding?.flightNumberET?.text?.let {
            if (it.toString() != "")
                it.toString().uppercase(Locale.ROOT)
            else
                null
        }

        // NONE unless a type was picked from the bottom sheet.
        val activityType = viewModel.actType

        val endDate = DataUtil.addOneDay(DataUtil.getDateWithoutTimePortion(tDate))
        val endDateString = DataUtil.getStringFromIsoDateStringIfThereIsNoZ(endDate)

        val startDate = DataUtil.getDateWithoutTimePortion(fDate)
        val startDateString = DataUtil.getStringFromIsoDateStringIfThereIsNoZ(startDate)

        return OpenTimePostData(
            start = startDateString,
            end = endDateString,
            destinationAirport = airportValue,
            flightNumber = flightNumber,
            activityType = activityType,
            selectedPairingsToDrop = emptyList(),
            openTimeType = "ADD"
        )
    }

    private fun setCurrentDate(date: Date?) {
        cDate = date
    }

    /**
     * Called from dateSelected; because it is public, other callers can set the bound directly as
     * well.
     */
    fun setFromDate(date: Date?) {
        fDate = date
    }

    fun setToDate(date: Date?) {
        tDate = date
    }

    /**
     * Hides the keyboard using the filterOptions window token, and only when the input method
     * manager is active. Any exception, such as requireActivity failing while detached, is printed
     * and swallowed.
     */
    fun hideKeyBoard() {
        try {
            val imm = requireActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager

            if (imm.isActive) {
                imm.hideSoftInputFromWindow(
                    binding?.filterOptions?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )

                isKeyBoardShown = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks for the soft keyboard through toggleSoftInput with an implicit show flag, and records
     * it as shown.
     */
    private fun showInputMethod() {
        val imm = requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        imm.toggleSoftInput(
            InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS
        )

        isKeyBoardShown = true
    }

    /**
     * Hides the keyboard and moves focus to the tapped date field, so the text inputs lose focus
     * through the same listener path.
     */
    override fun dateFieldClicked(isFrom: Boolean, isSingle: Boolean) {
        hideKeyBoard()
        if (isFrom) {
            fromDateField?.requestFocus()
        } else {
            toDateField?.requestFocus()
        }
    }

    /**
     * Any new date shows search and clear again and hides the multi-select bar, because the
     * current selection belongs to the previous range.
     */
    override fun dateSelected(date: Date?, isFrom: Boolean) {
        if (isFrom)
            setFromDate(date)
        else
            setToDate(date)

        searchBtn?.visibility = View.VISIBLE
        binding?.clearAllBtn?.visibility = View.VISIBLE
        binding?.multiSelectActionsLayout?.visibility = View.GONE
    }

    /**
     * Focuses creationDateField when the view exists and contains that id.
     */
    override fun singleDateFieldClicked() {
        hideKeyBoard()
        this.view?.let {
            it.findViewById<ConstraintLayout>(R.id.creationDateField)?.requestFocus()
        }
    }

    override fun singleDateSelected(date: Date?) {
        setCurrentDate(date)
    }

    /**
     * Hides the progress and the list, and shows the empty layout with its message.
     */
    fun showEmptyView() {
        hideProgress()
        searchList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    /**
     * Turns each pattern label into a request item with an empty second list, so ["A", "B"]
     * becomes two items.
     */
    private fun getSelectedPairingsByPatternLabel(labels: List<String>): List<SelectedPairingsToAdd> = labels.map { SelectedPairingsToAdd(it, listOf()) }
    private fun getSelectedPairingsToDropByPatternLabel(labels: List<String>): List<SelectedPairingsToDrop> = labels.map { SelectedPairingsToDrop(it, listOf()) }


    /**
     * Builds a new results adapter for each search, so selections from an earlier search do not
     * carry over. Nothing happens without an activity. The back-press, reset and add-selected
     * listeners are installed again with this search's filtered list and labels. A single pairing
     * to drop also fills the info panel and becomes the only drop label.
     */
    private fun createResultsAdapter(
        items: List<MatchingPairing>,
        labels: List<String> = ArrayList(),
        singlePairingToDrop: PairingDataToDropFromSchedule? = null,
    ) {
        // leave out pairings with violations unless they should be shown
        val filteredResults = filterResults(items)
        if (activity != null) {
            resultsAdapter = OpenTimeSearchResultsAdapter(
                activity as Activity
            ).apply {
                // The adapter gets the child fragment manager, tied to this fragment's lifetime.
                frManager = childFragmentManager

                // a long click switches the multi-select on
                // the selections are tracked in the adapter
                this@apply.itemClickListener = object : RequestItemClickListener {
                    override fun historyItemClicked(requestData: OpenTimeRequest) {
                    }

                    override fun itemLongClicked() {
                        // handle UI changes

                        resultsAdapter?.refreshData(filteredResults)
                        // The add button text is formatted with the selection count, so three
                        // selected pairings put "3" into the string.
                        val empty = resultsAdapter!!.selectedPairingsWithLabels.isEmpty()
                        if (empty) {
                            binding?.multiSelectActionsLayout?.visibility = View.GONE
                        } else {
                            binding?.multiSelectActionsLayout?.visibility =
                                View.VISIBLE
                            binding?.addSelected?.let {
                                it.text =
                                    mContext.getString(
                                        R.string.open_time_add_couple_selected,
                                        resultsAdapter!!.selectedPairingsWithLabels.size.toString()
                                    )
                            }
                        }

                    }
                }
            }

            hideProgress()
            searchList?.adapter = resultsAdapter
            searchList?.layoutManager = LinearLayoutManager(activity)

            // A single pairing to drop takes the place of the passed labels as the only drop
            // label.
            singlePairingToDrop?.let {
                fillPairingSelectionInfo(it)
                setAddSelectedListener(listOf(singlePairingToDrop.patternLabel))
            } ?: run {
                setAddSelectedListener(labels)
            }

            // Each search adds another back callback tied to this fragment; the dispatcher asks
            // the most recently added enabled callback first.
            setBackPressListener(filteredResults)
            resetSelectionsListener(filteredResults)

            setDataToAdapter(filteredResults)
        }
    }

    /**
     * Shows the single-pairing panel instead of the schedule list. Start and end are epoch
     * milliseconds, and the duration is their difference in minutes: 2 h 30 min apart is 9,000,000
     * / 1000 / 60 = 150 minutes, which is passed to valueInHoursAndMinutes.
     */
    private fun fillPairingSelectionInfo(selectedPairing: PairingDataToDropFromSchedule) {
        binding!!.let {
            it.pairingInfoSection.visibility = View.VISIBLE
            it.selectedPairingsToDropInfo.visibility = View.GONE
            it.singleValueLayout.visibility = View.VISIBLE
            val startDate = selectedPairing.startDate
            val endDate = selectedPairing.endDate
            val startsAt = Date(startDate)
            val endsAt = Date(endDate)
            val diff = endDate - startDate
            it.date.text = UiUtil.getDatesRangeInCorrectForm(
                requireContext(),
                startsAt,
                endsAt
            )

            it.durationValue.text = UiUtil.valueInHoursAndMinutes((diff / 1000 / 60).toInt())
            it.pairingId.text = "id: ${selectedPairing.pairingId}"
        }
    }

    // shows the results list, or the empty view when there are no results
    private fun setDataToAdapter(filteredResults: List<MatchingPairing>) {
        if (filteredResults.isNotEmpty()) {
            resultsAdapter?.refreshData(filteredResults)
            searchList?.visibility = View.VISIBLE
            // A fresh list starts its scroll tracking at the top again.
            scrollPositionToDetectTop = 0
            emptyLayout?.visibility = View.GONE
            emptyView?.visibility = View.GONE
        } else {
            hideProgress()
            searchList?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            emptyView?.visibility = View.VISIBLE
        }
    }

    /**
     * Installs the add-selected click for the current search, working on a copy of the given
     * labels. When no labels were supplied, the drop list is rebuilt on every click from the
     * possible open times that overlap each selected result. A non-empty drop list sends SWAP,
     * otherwise ADD, along with the selected labels to add. The review result goes to the details
     * screen, together with pairingsToDrop when that is set.
     */
    private fun setAddSelectedListener(patternLabel: List<String>) {
        val patternLabelToDrop = patternLabel.toMutableList()
        binding?.addSelected?.setOnClickListener {
            // With nothing selected, a dialog shows the no-selection message instead of a request.
            if (!resultsAdapter?.selectedPairingsWithLabels.isNullOrEmpty()) {
                if (patternLabel.isEmpty()) {
                    // find the scheduled pairings that overlap the selected ones
                    clearDetailData(patternLabel)
                    patternLabelToDrop.clear()
                    // Each selected result's local start and end are parsed from ISO strings and
                    // compared with the possible open times.
                    resultsAdapter?.selectedPairings?.forEach {
                        val startDate =
                            DataUtil.getDateFromIsoString(it.startDateTimeLocal)
                        val endDate =
                            DataUtil.getDateFromIsoString(it.endDateTimeLocal)
                        findPairingsToDropIfExists(startDate, endDate)
                    }

                    patternLabelToDrop.addAll(listOfPairingsToDropWithPatternLabel)
                }

                showProgress()
                val postData = OpenTimePostData(
                    openTimeType = if (patternLabelToDrop.isNotEmpty()) "SWAP" else "ADD",
                    selectedPairingsToDrop = getSelectedPairingsToDropByPatternLabel(patternLabelToDrop),
                    selectedPairings = getSelectedPairingsByPatternLabel(resultsAdapter?.selectedPairingsWithLabels!!),
                )
                viewModel.getReviewForPairing(postData)
                // Same single-observer rule as the search state: old review observers are removed
                // before observing again.
                viewModel.getUiReviewState().removeObservers(viewLifecycleOwner)
                viewModel.getUiReviewState().observe(viewLifecycleOwner) { state ->
                    if (!state.isLoading) {
                        (activity as OpenTimeActivity).hideProgress()
                        if (state.reviewResults == null) {
                            showErrorInFetchingRequests()
                        } else pairingsToDrop?.let {
                            NavigationUtils.navigateToOpenTimeDetailsWithDataFromSchedule(
                                requireContext(),
                                state.reviewResults.toString(),
                                pairingsToDrop
                            )
                        } ?: run {
                            NavigationUtils.navigateToOpenTimeDetailsWithDataFromSchedule(
                                requireContext(),
                                state.reviewResults.toString()
                            )

                        }
                    }
                }
            } else {
                val dialog = OpenTimeViolationsDialogFragment("You did not select any pairing", 1, null)
                dialog.show(childFragmentManager.beginTransaction(), FullScreenDialog.TAG)
            }
        }
    }

    /**
     * Unchecks every given result and empties a violation list whose first entry is
     * PAIRINGS_OVERLAP, then clears the adapter's selections and redraws it with the same list.
     */
    private fun resetSelectedData(filteredResults: List<MatchingPairing>) {
        filteredResults.forEach { matchingPairing ->
            matchingPairing.isChecked = false
            val violations = matchingPairing.pairing?.violations
            violations?.let {
                if (it.isNotEmpty()) {
                    val firstItem = it.first()
                    // Only the first violation is checked, so a list with an overlap in second
                    // place is kept as it is.
                    if (firstItem?.violation == "PAIRINGS_OVERLAP") {
                        matchingPairing.pairing?.violations = arrayListOf()
                    }
                }
            }
        }
        resultsAdapter?.selectedPairingsWithLabels?.clear()
        resultsAdapter?.clearSelections()
        resultsAdapter?.refreshData(filteredResults)
        binding?.multiSelectActionsLayout?.visibility = View.GONE
    }

    private fun resetSelectionsListener(filteredResults: List<MatchingPairing>) {
        binding?.resetSelections?.setOnClickListener {
            resetSelectedData(filteredResults)
        }
    }

    /**
     * A back press clears a pending selection first; with nothing selected it goes to the
     * activity's back arrow. Because the callback is bound to this fragment's lifecycle, the
     * dispatcher removes it when the fragment is destroyed.
     */
    private fun setBackPressListener(filteredResults: List<MatchingPairing>) {
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (resultsAdapter!!.selectedPairingsWithLabels.isNotEmpty()) {
                    resetSelectedData(filteredResults)
                } else {
                    (activity as OpenTimeActivity).backArrowClicked()
                }
            }
        })
    }

    /**
     * Empties listOfPairingsToDropWithPatternLabel before a new overlap scan.
     */
    private fun clearDetailData(patternLabel: List<String>) {
        patternLabel.toMutableList().clear()
        listOfPairingsToDropWithPatternLabel.clear()
    }

    /**
     * Takes the first possible open time whose local range overlaps the given one, as judged by
     * the results adapter, and adds its pattern label. It returns the outcome of that add, or null
     * when nothing overlaps. At most one label is added per call, even when several overlap.
     */
    private fun findPairingsToDropIfExists(startDate: Date, endDate: Date): Boolean? {
        return viewModel.app.possibleOpenTimes?.firstOrNull { pairing ->
            checkForPairingsOverlap(
                startDate,
                endDate,
                pairing.startDateTimeLocal!!,
                pairing.endDateTimeLocal!!
            )!!
        }?.let { pairingToDrop ->
            listOfPairingsToDropWithPatternLabel.add(pairingToDrop.patternLabel)
        }
    }

    /**
     * Delegates to the results adapter and returns null when there is no adapter.
     */
    private fun checkForPairingsOverlap(
        startDate: Date,
        endDate: Date,
        currentStartDateTimeLocal: Date,
        currentEndDateTimeLocal: Date,
    ): Boolean? {
        return resultsAdapter?.checkPairingOverlap(
            startDate,
            endDate,
            currentStartDateTimeLocal,
            currentEndDateTimeLocal,
        )
    }

    /**
     * While showWithViolations is false (the default), keeps only results whose pairing has null
     * or empty violations; a result with a null pairing also passes. Otherwise it returns the
     * input list itself.
     */
    private fun filterResults(items: List<MatchingPairing>): List<MatchingPairing> {
        var filteredResults = items
        if (!showWithViolations) {
            val results = ArrayList<MatchingPairing>()
            items.forEach {
                if (it.pairing?.violations.isNullOrEmpty()) {
                    results.add(it)
                }
            }
            filteredResults = results
        }
        return filteredResults
    }

    /**
     * The host must be OpenTimeActivity; the cast throws otherwise, and the same holds for every
     * activity cast here.
     */
    private fun showProgress() {
        (activity as OpenTimeActivity).showProgress()
    }

    private fun hideProgress() {
        (activity as OpenTimeActivity).hideProgress()
    }

    /**
     * Hides the progress, then reports a general network error through the activity.
     */
    private fun showErrorInFetchingRequests() {
        hideProgress()
        (activity as OpenTimeActivity).handleError(
            getString(R.string.network_error_general_error),
            true
        )
    }

    /**
     * Does not hide the progress; the offline path in handleSearchButtonCLick hides it just before
     * calling this.
     */
    private fun showNoInternetError() {
        (activity as OpenTimeActivity).handleError(
            getString(R.string.network_error_no_network_message),
            true
        )
    }

    /**
     * Expands the filters: the result area is hidden, search and clear are shown, and the
     * multi-select bar is hidden. animUtils then expands the panel over 300 ms toward
     * initialHeightOfCollapsableView, and the flag clears after 100 ms.
     */
    private fun animateTopViewAppearance() {
        if (isViewCollapsed) {
            hideResultsList()
            searchBtn?.visibility = View.VISIBLE
            binding?.clearAllBtn?.visibility = View.VISIBLE
            this.view?.let {
                it.findViewById<ConstraintLayout>(R.id.multiSelectActionsLayout)?.visibility =
                    View.GONE
            }

            // Set as a literal, while the collapsed label comes from
            // R.string.open_time_show_filter.
            filterOptionLabel?.text = "- FILTER OPTIONS"
            animUtils.expandFromInvisible(
                collapsableFilterLayout as View,
                initialHeightOfCollapsableView, 300
            )

            Handler(Looper.getMainLooper()).postDelayed({ isViewCollapsed = false }, 100)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses the sheet and drops the reference so the dialog does not outlive the view.
        // onDetach does the same, whichever runs first.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    override fun onDetach() {
        // Same cleanup as onDestroyView; the dismiss is a safe call, so running it twice has no
        // effect.
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null

        super.onDetach()
    }

    /**
     * Drops nulls and sorts by local start, so the range runs from the first start to the last
     * end: pairings on days 4–5 and 2–3 give days 2 to 5. An empty or null list instead runs an
     * ADD search with whatever dates are already set.
     */
    fun initiateSearchForDates(pairingsToUse: ArrayList<Pairing>?) {
        val pArray = ArrayList(pairingsToUse?.filterNotNull()?.sortedBy { it.getStartDateTimeLoc() }
            ?: emptyList())
        if (pArray.isEmpty()) {
            otmType = OTMType.ADD
            handleSearchButtonCLick()
        } else {
            // The non-null assertions throw when the first pairing has no start or the last has no
            // end.
            fromEditText?.setDate(pArray.first().getStartDateTimeLoc()!!.time)
            toEditText?.setDate(pArray.last().getEndDateTimeLoc()!!.time)
            // The view model receives the sorted list before the SWAP search runs with it.
            viewModel.setPatternLabel(pArray)
            otmType = OTMType.SWAP
            handleSearchButtonCLick(pArray)
        }
    }


    /**
     * Sets both pickers to the given epoch-millisecond range. A SWAP search around one pairing
     * runs only when both patternLabel and flNum are non-null; if either is missing, an ADD search
     * runs instead.
     */
    fun initiateSearchForDates(
        startDate: Long,
        endDate: Long,
        patternLabel: String? = null,
        flNum: String? = null
    ) {
        fromEditText?.setDate(startDate)
        toEditText?.setDate(endDate)
        patternLabel?.let { label ->
            flNum?.let { num ->
                otmType = OTMType.SWAP
                // Remembered for later searches, where it serves as the drop label when no single
                // pairing is passed.
                singlePatternLabelToDrop = label
                handleSearchButtonCLick(
                    singlePairingToDrop = PairingDataToDropFromSchedule(
                        startDate,
                        endDate,
                        label,
                        num
                    )
                )
            } ?: run {
                otmType = OTMType.ADD
                handleSearchButtonCLick()
            }
        } ?: run {
            otmType = OTMType.ADD
            handleSearchButtonCLick()
        }
    }

    /**
     * filterResults reads this only when results arrive, so switching it does not refilter the
     * current list until the next search.
     */
    private var showWithViolations = false
    fun showWithViolationsSwitchClicked(show: Boolean) {
        showWithViolations = show
    }

    override fun backButtonPressed() {

    }

}
