/*
 * Runs the trade board search screen: a filter section controller reports the user's dates,
 * activity type, flight number, destination and layover choice through the setters here, and the
 * search button sends them to the presenter. A search first checks connectivity and the flight
 * number, then asks the presenter to validate the dates, then calls the presenter's search. The
 * presenter answers through showEmptyView or setSearchResultsToAdapter. Once the result list or
 * the empty layout is visible, that visibility acts as shared state: every later filter change
 * re-runs the search on its own. initPointers must run after onCreateView, because it looks views
 * up through requireView().
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.ixvilix.crewmobile.R as CrewR
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.contracts.bidding.tradeboard.TradeBoardSearchFragmentContract
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.presenters.bidding.tradeboard.TradeBoardSearchPresenter
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardSearchResultAdapter
import com.ixvilix.crewmobile.ui.components.controllers.TradeBoardFilterSectionController
import com.ixvilix.crewmobile.ui.components.listeners.BackButtonOnOpenedKeyboardListener
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.ui.components.listeners.bidding.TradeBoardFilterSectionEventsListener
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.SearchActivityTypes
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.text.Regex

/**
 * Acts as both the presenter's view and the filter controller's listener, so both talk back to
 * this one object.
 */
class TradeBoardSearchFragment : Fragment(),
    TradeBoardSearchFragmentContract.View,
    BackButtonOnOpenedKeyboardListener, TradeBoardFilterSectionEventsListener {
    private var searchAdapter: TradeBoardSearchResultAdapter? = null
    private var presenter: TradeBoardSearchFragmentContract.Presenter? = null

    /**
     * From and to dates stay null until picked; both must be set before the search button is
     * enabled.
     */
    private var fDate: Date? = null
    private var activityType: SearchActivityTypes? = null
    private var tDate: Date? = null
    private var searchList: RecyclerView? = null
    private var emptyLayout: ConstraintLayout? = null
    private var emptyView: SparkFontTextView? = null
    private var errMessage: SparkFontTextView? = null
    private var errLayout: RelativeLayout? = null
    /**
     * Set only by hideKeyBoard and showInputMethod; backButtonPressed reads it to choose between
     * closing the keyboard and leaving the screen.
     */
    private var isKeyBoardShown = false
    private var destination: String? = null
    private var flightNumber: String? = null
    /**
     * Root view inflated in onCreateView; initPointers reads views both from it and from
     * requireView().
     */
    private var view: View? = null
    private var searchBtn: SparkFontTextView? = null
    private var filtersection: TradeBoardFilterSectionController? = null
    private var layovers: Boolean? = false
    private var scrollPositionToDetectTop = 0

    /**
     * Called after onCreateView has returned the root, so the requireView() lookups in
     * initPointers find the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.fragment_trade_board_search, container, false)
        return view
    }

    @SuppressLint("CutPasteId")
    private fun initPointers() {
        // This creates Filter Section Controller, which controls all filter sections, data in them, and actions
        filtersection = TradeBoardFilterSectionController(requireActivity(), requireView().findViewById(R.id.filterLayout), this)

        errLayout = requireView().findViewById(R.id.error_message_layout)
        errMessage = requireView().findViewById(R.id.error)

        searchBtn = requireView().findViewById(R.id.searchBtn)
        // The button stays disabled until showSearchButtonAsActionable runs, which happens once
        // both dates are set.
        searchBtn?.setEnabled(false)
        searchBtn?.let {
            it.setOnClickListener(
                SingleClickListener(
                    object : SingleClickListener.OnSingleClickListener {
                        override fun onSingleClick(v: View?) {
                            handleSearchButtonCLick()
                        }
                    }
                )
            )
        }

        (presenter as? TradeBoardSearchPresenter)?.let { lifecycle.removeObserver(it) }
        // The line above detaches any earlier presenter, so calling initPointers again leaves only
        // one presenter observing the lifecycle.
        presenter = TradeBoardSearchPresenter(requireActivity().applicationContext, this)
        lifecycle.addObserver(presenter as TradeBoardSearchPresenter)

        emptyLayout = view?.findViewById(R.id.emptyLayout)
        emptyView = view?.findViewById(R.id.emptyView)
        emptyView?.text = getString(R.string.trade_board_empty_search_results)
        searchList = view?.findViewById(R.id.tradeBoardSearchRecyclerView)
        // Hidden until the first results arrive; its visibility, like that of emptyLayout, later
        // marks that a search has already run.
        searchList?.visibility = View.GONE
    }

    // Retrieve search results to be populated into a list
    private fun handleSearchButtonCLick() {
        if ( !NetworkUtils.isConnectingToInternet(requireActivity()) ) {
            if (!NetworkUtils.isConnectingToInternet(requireActivity()))
                showNoInternetError()
        }
        else {
            // Validate flight number on submit
            if (!flightNumber.isNullOrEmpty() &&
                flightNumber!!.all { c -> !c.isDigit() }) {
                // The early return skips the analytics tag and the search. The button stays
                // visible because showErrorInFetchingRequests sets it visible.
                showErrorInFetchingRequests("Incorrect Flight Number")
                return
            }
            CrewMobileApplication.application.getAnalytics()?.tagEvent(UXActionName.TRADE_BOARD_SEARCH_CLICK.actionName)
            // validate From and To dates
            if (presenter!!.checkValidityOfDateFields(fDate, tDate)) {
                // clean up the View from values
                if (!(searchList?.isVisible == true || emptyLayout?.isVisible == true)) {
                    filtersection?.moveFilterOptionsToTop()
                    requireView().findViewById<SparkFontTextView>(CrewR.id.infoIcon).visibility = View.GONE
                    requireView().findViewById<SparkFontTextView>(CrewR.id.infoLabel).visibility = View.GONE
                    val disclaimerIcon = requireView().findViewById<SparkFontTextView>(R.id.disclaimerIcon)
                    disclaimerIcon?.visibility = View.GONE
                    val disclaimerLabel = requireView().findViewById<SparkFontTextView>(R.id.disclaimerLabel)
                    disclaimerLabel?.visibility = View.GONE
                }
                // call search in presenter
                presenter?.searchForTradeBoardPosts(fDate!!, tDate!!, activityType, flightNumber, layovers!!, destination)
                // The button is hidden after a search. From then on, filter changes re-run the
                // search, and the button comes back only through showErrorInFetchingRequests.
                searchBtn?.visibility = View.GONE
            }
        }
    }

    override fun hideKeyboard() {
        hideKeyBoard()
    }

    override fun showKeyboard() {
        showInputMethod()
    }

    override fun isKeyBoardShow(): Boolean {
        return isKeyBoardShown
    }

    // FROM date was chosen, check dates validity and selected type
    override // FROM DATE & SEARCH TYPE
    /**
     * If both dates are set, the button is enabled, and if results are already on screen the
     * search re-runs at once. If no to-date is set yet, the controller's to-field is filled from
     * this date.
     */
    fun setFromDate(fDate: Date?) {
        this.fDate = fDate
        if (this.fDate != null && this.tDate != null) {
            showSearchButtonAsActionable()
            if (searchList != null && searchList!!.isVisible || emptyLayout != null && emptyLayout!!.isVisible) {
                handleSearchButtonCLick()
            }
        }
        if (this.tDate == null) {
            prefillToDateBasedOnFromDate(fDate)
        }
    }

    private fun prefillToDateBasedOnFromDate(date: Date?) {
        if (date == null)
            return
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Example: a from-date on the 10th fills the to-field with the 15th of the same calendar
        // span.
        calendar.add(Calendar.DATE, 5);
        if (filtersection != null) {
            filtersection?.populateToFieldBasedOnChosenFromDate(calendar)
        }
    }

    private fun showSearchButtonAsActionable() {
        searchBtn?.setEnabled(true)
        // This swaps in the active background; nothing here swaps it back.
        searchBtn?.background = ContextCompat.getDrawable(requireActivity(), R.drawable.activebuttonbg)
    }

    /**
     * Mirrors setFromDate: it enables the button, may re-run the search, and fills the from-field
     * when none is set.
     */
    override fun setToDate(tDate: Date?) {
        this.tDate = tDate
        if (fDate != null && this.tDate != null) {
            showSearchButtonAsActionable()
            if (searchList != null && searchList!!.isVisible || emptyLayout != null && emptyLayout!!.isVisible) {
                handleSearchButtonCLick()
            }
        }
        if (fDate == null) {
            prefillFromDateBasedOnToDate(tDate)
        }
    }

    private fun prefillFromDateBasedOnToDate(date: Date?) {
        if (date == null)
            return
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Example: a to-date on the 20th fills the from-field with the 15th.
        calendar.add(Calendar.DATE, -5);
        filtersection?.populateFromFieldBasedOnChosenToDate(calendar)
    }

    /**
     * Each of these setters stores its value and then goes through handleShowingAddFiltersButton,
     * which may re-run the search.
     */
    override fun setDestination(destination: String?) {
        this.destination = destination
        handleShowingAddFiltersButton()
    }

    override fun setActivityType(activityType: SearchActivityTypes?) {
        this.activityType = activityType
        handleShowingAddFiltersButton()
    }

    override fun setFlightNumber(flightNumber: String?) {
        // Non-empty input with no digit at all is stored as typed and reported as an error. The early return
        // skips the activity-type switch and the filter refresh below.
        val flightNumberHasNoDigits = !flightNumber.isNullOrEmpty() && flightNumber.all{ char -> !char.isDigit() }
        if (flightNumberHasNoDigits) {
            showErrorInFetchingRequests("Incorrect Flight Number")
            this.flightNumber = flightNumber
            return
        }
        // The result is null when the input is null, so the else branch stores null. All digits
        // prefixes the user's company code, for example "123" becomes code + "123". A mix such as
        // "ab12" is stored uppercased as "AB12". An empty string fails the pattern and is stored
        // as "".
        val flightNumberContainsOnlyDigits = flightNumber?.matches(Regex("^[0-9]+$"))
        this.flightNumber = when (flightNumberContainsOnlyDigits) {
            true -> {
                StringBuilder().append((activity?.applicationContext as CrewMobileApplication).user?.companyCode).append(flightNumber).toString() // if entered only flight number we add company prefix
            }
            false -> {
                flightNumber?.uppercase(Locale.getDefault())
            }
            else -> {
                flightNumber
            }
        }

        // This tests the parameter, not the stored value, so any non-empty input that reaches here
        // switches the activity type to Flight.
        if (!flightNumber.isNullOrEmpty()) {
            activityType = SearchActivityTypes.Flight
        }
        handleShowingAddFiltersButton()
    }

    override fun setIncludeLayovers(layovers: Boolean?) {
        this.layovers = layovers
        handleShowingAddFiltersButton()
    }

    /**
     * This refreshes the controller's add-filters button. Once results or the empty layout are
     * visible, every filter change also triggers a new search request.
     */
    private fun handleShowingAddFiltersButton() {
        this.filtersection?.handleShowingAddFiltersButton()
        if (searchList?.isVisible == true || emptyLayout?.isVisible == true) {
            handleSearchButtonCLick()
        }
    }

    /**
     * Uses the filter layout's window token. The flag is cleared only when the input method is
     * active, and any exception is printed and swallowed.
     */
    fun hideKeyBoard() {
        try {
            val input =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (input!!.isActive) {
                input.hideSoftInputFromWindow(
                    requireView().findViewById<View>(CrewR.id.filterLayout).windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
                isKeyBoardShown = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showInputMethod() {
        val imm =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_FORCED)
        isKeyBoardShown = true
    }

    override fun showEmptyFromDateFieldError() {
        filtersection?.indicateWrongFromField()
    }

    override fun showEmptyToDateFieldError() {
        filtersection?.indicateWrongToField()
    }

    /**
     * The error banner shows for 2000 ms and is then hidden by a main-looper callback.
     */
    override fun showToBeforeFromDatesError() {
        errMessage?.setText(getString(R.string.trade_board_end_must_be_after_start_message))
        errLayout?.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({ errLayout?.setVisibility(View.GONE) }, 2000)
    }

    /**
     * Making emptyLayout visible also switches later filter changes into auto-search mode.
     */
    override fun showEmptyView() {
        searchList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    // Gets filtered data from Presenter and then update current search results list
    override fun setSearchResultsToAdapter(received: ArrayList<TradeBoardPost>) {
        ThreadUtils.runOnUiThread {
            if (searchAdapter == null) {
                createResultsAdapter(received)
            } else {
                scrollPositionToDetectTop = 0
                searchAdapter?.setData(received)
                searchList?.visibility = View.VISIBLE
            }
            emptyLayout?.visibility = View.GONE
            emptyView?.visibility = View.GONE
        }
    }

    private fun createResultsAdapter(list: ArrayList<TradeBoardPost>) {
        // The adapter is built only while attached to an activity; otherwise searchAdapter stays
        // null and the next results call tries again.
        if (activity != null) searchAdapter =
            TradeBoardSearchResultAdapter(requireActivity())
        searchList?.adapter = searchAdapter
        searchList?.layoutManager = LinearLayoutManager(activity)
        searchAdapter?.setData(list)
        scrollPositionToDetectTop = 0
        searchList?.visibility = View.VISIBLE
    }

    /**
     * With the keyboard flag set, the controller closes the keyboard; otherwise a click on the
     * back-arrow view is simulated.
     */
    override fun backButtonPressed() {
        if (isKeyBoardShown)
            filtersection?.handleClosingOfKeyboard()
        else {
            requireView().findViewById<SparkFontTextView>(CrewR.id.backArrow)?.performClick()
        }
    }

    override fun showProgress() {
        // Progress display is delegated to the host, which must be a TradeBoardPostsActivity or
        // the cast throws.
        if (activity != null) (activity as TradeBoardPostsActivity).showProgress()
    }

    override fun hideProgress() {
        if (activity != null) (activity as TradeBoardPostsActivity).hideProgress()
    }

    /**
     * A null or empty message falls back to the general network error string. The search button is
     * shown again either way so the user can retry.
     */
    override fun showErrorInFetchingRequests(error: String?) {
        if (error.isNullOrEmpty())
            (activity as TradeBoardPostsActivity).showFloatingError(getString(R.string.network_error_general_error))
        else
            (activity as TradeBoardPostsActivity).showFloatingError(error)

        searchBtn?.visibility = View.VISIBLE
    }

    override fun getViewActivity(): Activity {
        return requireActivity()
    }

    override fun showChatPopup(message: String) {}

    override fun updateChatBadge() {}

    fun showNoInternetError() {
        (activity as TradeBoardPostsActivity).showFloatingError(getString(R.string.network_error_no_network_message))
    }

    /**
     * The presenter's allowed date range is passed on to the controller's date pickers.
     */
    override fun setDatePickersMaxAndMinDates(mindDateLocal: Date, maxDateLocal: Date) {
        filtersection?.setDatePickersMinAnMaxDates(mindDateLocal, maxDateLocal)
    }

    override fun setAllowedActivitiesList(enabledActivityTypes: ArrayList<String>) {
        filtersection?.setEnabledActivities(enabledActivityTypes)
    }

    /**
     * Disclaimer views are shown only for non-empty text. A null or empty value hides both the
     * icon and the label.
     */
    override fun setLegalDisclaimer(disclaimer: String?) {
        val disclaimerIcon = requireView().findViewById<SparkFontTextView>(R.id.disclaimerIcon)
        val disclaimerLabel = requireView().findViewById<SparkFontTextView>(R.id.disclaimerLabel)
        if (disclaimer.isNullOrEmpty()) {
            disclaimerIcon.visibility = View.GONE
            disclaimerLabel.visibility = View.GONE
        } else {
            disclaimerIcon.visibility = View.VISIBLE
            disclaimerLabel.visibility = View.VISIBLE
            disclaimerLabel.text = disclaimer
        }
    }

    /**
     * The fragment itself handles back presses while the keyboard is open.
     */
    override fun getBackButtonCLickedListener(): BackButtonOnOpenedKeyboardListener {
        return this
    }
}
