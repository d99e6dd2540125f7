/*
 * Shows a filterable history of trade board posts, with a filter panel that collapses and expands
 * above the results list. onCreateView inflates the binding, and onActivityCreated then wires the
 * date pickers, the status spinner and the LiveData observers. It also collapses the panel.
 * Searching or clearing shows progress and calls the view model, whose historySearchResults or
 * serverError emission hides progress and either rebuilds the list or shows an error.
 * isViewCollapsed guards both panel animations. resultsNotEmpty decides whether the list or the
 * empty layout appears when the panel closes. cDate, fDate and tDate are filled by date picker
 * callbacks and read when filtering.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.tradeboard

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.R.id
import com.ixvilix.crewmobile.TradeBoardPostsActivity
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.databinding.FragmentTradeBoardHistoryBinding
import com.ixvilix.crewmobile.mvvm.viewModels.tradeboard.TradeBoardHistoryViewModel
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.DateFieldClickedListener
import com.ixvilix.crewmobile.ui.components.DatePickerLayout
import com.ixvilix.crewmobile.ui.components.adapters.bidding.tradeboard.TradeBoardPostsResponsesAdapter
import com.ixvilix.crewmobile.ui.components.listeners.BackButtonOnOpenedKeyboardListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import java.util.ArrayList
import java.util.Date

class TradeBoardHistoryFragment : Fragment(), DateFieldClickedListener, BackButtonOnOpenedKeyboardListener {
    private var rootView: View? = null
    private var searchBtn: SparkFontTextView? = null
    private var filterOptionLabel: SparkFontTextView? = null
    private var collapsableFilterLayout: ConstraintLayout? = null
    /**
     * Creation date chosen in the single-date picker, through singleDateSelected. It is cleared by
     * handleClearAllFiltersClick and sent as the first date filter.
     */
    private var cDate: Date? = null
    /**
     * From date and to date, set through dateSelected depending on its fromDate flag, and sent as
     * the second and third date filters.
     */
    private var fDate: Date? = null
    private var tDate: Date? = null
    private var fromDateField: ConstraintLayout? = null
    private var fromDateLbl: SparkFontTextView? = null
    private var fromEditText: DatePickerLayout? = null
    private var toDateField: ConstraintLayout? = null
    private var toDateLbl: SparkFontTextView? = null
    private var toEditText: DatePickerLayout? = null
    private var creationDateField: ConstraintLayout? = null
    private var creationDateLbl: SparkFontTextView? = null
    private var creationEditText: DatePickerLayout? = null
    private var progressBar: ProgressBar? = null
    private var searchList: RecyclerView? = null
    private var scrollPositionToDetectTop: Int = 0
    /**
     * Set true by showInputMethod and false by hideKeyBoard; backButtonPressed reads it to decide
     * whether to hide the keyboard.
     */
    private var isKeyBoardShown: Boolean = false
    /**
     * True while the filter panel is collapsed. Each animation runs only from the opposite state,
     * which keeps repeated clicks from replaying it.
     */
    private var isViewCollapsed: Boolean = false
    /**
     * Panel height returned by the collapse helper, kept so the expand animation knows what height
     * to grow back to.
     */
    private var initialHeightOfCollapsableView: Int = 0
    private var emptyLayout: ConstraintLayout? = null
    private var emptyView: SparkFontTextView? = null
    private var binding: FragmentTradeBoardHistoryBinding? = null
    private var resultsAdapter: TradeBoardPostsResponsesAdapter? = null
    val viewModel by viewModel<TradeBoardHistoryViewModel>()

    private val animUtils = CAAnimationUtils()
    /**
     * Whether the last result set had posts. It starts true, so before any data arrives,
     * collapsing the panel shows the list rather than the empty layout.
     */
    private var resultsNotEmpty: Boolean = true


    /**
     * Animation method to show the collapsed top view
     *
     * When this is called we need to animate the view visibility as a gesture of expanding and when it expands we need to show the "up" arrow used for collapsing
     * and hide the label that replaced it - this methods also sets the collapsed flag to false
     *
     */
    private fun animateTopViewAppearance() {
        if (isViewCollapsed) {
            // Animates the height from 1 up to the stored height; for example, a stored height of
            // 400 grows 1→400 over 300 ms.
            val animSlideDown = PropertyValuesHolder.ofInt("prop", 1, initialHeightOfCollapsableView)
            val slideAnimator = ValueAnimator.ofPropertyValuesHolder(animSlideDown)
            slideAnimator.duration = 300
            // On each animation frame the current value is written into the panel's layout params,
            // and requestLayout makes the new height take effect.
            slideAnimator.addUpdateListener {
                collapsableFilterLayout?.layoutParams.apply {
                    this?.height = slideAnimator.getAnimatedValue("prop") as Int
                }
                collapsableFilterLayout?.requestLayout()
                collapsableFilterLayout?.invalidate()
            }
            slideAnimator.start()
            // The flag is cleared at once so another expand call is ignored, and the delayed block
            // below clears it again.
            isViewCollapsed = false
            // The arrow and label swap after 100 ms, while the 300 ms slide is still running.
            Handler(Looper.getMainLooper()).postDelayed({
                binding?.upArrow?.visibility = View.VISIBLE
                filterOptionLabel?.visibility = View.GONE
                setViewCollapsed(false)
            }, 100)
        }
    }

    fun setViewCollapsed(boolean: Boolean){
        isViewCollapsed = boolean
    }

    /**
     * Runs after onCreateView, so binding, rootView and requireView() are already available to
     * initPointers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPointers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTradeBoardHistoryBinding.inflate(inflater, container, false)
        rootView = binding?.root
        return rootView
    }

    private fun populateSpinner() {
        // Index 0 is "All", which handleClearAllFiltersClick restores. The selected string itself
        // is what handleFilterButtonCLick sends as the status filter.
        val items = arrayListOf("All", "COMPLETED", "REMOVED", "EXPIRED")
        val adapter = ArrayAdapter(this.requireContext(), android.R.layout.simple_spinner_item, items)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.statusSpinner)?.apply {
            this.adapter = adapter
        }
    }

    private fun initPointers() {
        // Gives the fragment to the binding as its viewWrapper variable.
        binding?.viewWrapper = this
        setClearingFocusForEditTexts()
        fromDateField = rootView?.findViewById<ConstraintLayout>(R.id.fromDateField) as ConstraintLayout
        fromDateLbl = rootView?.findViewById<SparkFontTextView>(R.id.fromDate)
        // A DatePickerLayout is built only when both the label and the field were found. The
        // fragment is passed as its listener, so its date callbacks come back to the override
        // methods below.
        fromDateLbl?.let { fromDateTV ->
            fromDateField?.let { fromDateField ->
                fromEditText = DatePickerLayout(requireActivity(), fromDateField, fromDateTV, this)
            }
        }

        toDateField = rootView?.findViewById<ConstraintLayout>(R.id.toDateField) as ConstraintLayout
        toDateLbl = rootView?.findViewById<SparkFontTextView>(R.id.toDate)
        toDateLbl?.let { toDateTV ->
            toDateField?.let { toDateF ->
                toEditText = DatePickerLayout(requireActivity(), toDateF, toDateTV, this)
            }
        }

        creationDateField = rootView?.findViewById<ConstraintLayout>(R.id.creationDateField) as ConstraintLayout
        creationDateLbl = rootView?.findViewById<SparkFontTextView>(R.id.creationDate)
        creationDateLbl?.let { dateTV ->
            creationDateField?.let { dateF ->
                creationEditText = DatePickerLayout(requireActivity(), dateF, dateTV, this)
            }
        }

        creationEditText?.minDate = 0
        fromEditText?.minDate = 0
        toEditText?.minDate = 0

        searchBtn = requireView().findViewById<SparkFontTextView>(R.id.searchBtn)
        filterOptionLabel = binding?.filterOptionLabel
        collapsableFilterLayout = binding?.collapsableFilterOptions
        progressBar = binding?.progressBar
        hideProgress()

        emptyLayout = binding?.emptyLayout?.root
        emptyView =rootView?.findViewById<SparkFontTextView>(R.id.emptyView)
        emptyView?.text = this.getString(R.string.trade_board_empty_search_results)
        searchList = rootView?.findViewById<RecyclerView>(R.id.tradeBoardHistoryRecyclerView)
        searchList?.visibility = View.GONE
        populateSpinner()
        // Collapses the filters on first display. Because resultsNotEmpty starts true, this makes
        // the list hidden just above visible again.
        handleUpArrowClick()
        registerForViewModelData()
    }

    private fun registerForViewModelData() {
        // Each emission of results hides the progress bar and rebuilds the list adapter from the
        // new data.
        viewModel?.let {
            // Observers are tied to the fragment view lifecycle, so they are removed when the
            // view is destroyed.
            it.historySearchResults.observe(viewLifecycleOwner, Observer<ArrayList<TradeBoardPost>> { data->
                hideProgress()
                createResultsAdapter(data)
            })
        }
        viewModel?.let {
            // Any server error ends the loading state and shows a floating error message from the
            // host activity.
            it.serverError.observe(viewLifecycleOwner, Observer<CrewMobileServerError> {
                hideProgress()
                showErrorInFetchingRequests()
            })
        }
    }

    /**
     * All three text filters behave alike: gaining focus shows the soft keyboard and losing focus
     * hides it.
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
            if (!hasFocus) { // lost focus
                hideKeyBoard()
            } else {
                showInputMethod()
            }
        }
        binding?.layoverET?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) { // lost focus
                hideKeyBoard()
            } else {
                showInputMethod()
            }
        }
    }

    /**
     * Expands the filters and hides both the list and the empty layout while they are open. The
     * search and clear buttons appear only in this expanded state.
     */
    fun handleFilterOptionsClick() {
        binding?.upArrow?.visibility = View.VISIBLE
        filterOptionLabel?.visibility = View.GONE
        animateTopViewAppearance()
        hideResultsList()
        searchBtn?.visibility = View.VISIBLE
        binding?.clearAllBtn?.visibility = View.VISIBLE
    }

    private fun hideResultsList() {
        searchList?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
    }

    /**
     * Collapses the filters, hides the search and clear buttons, and restores the list or the
     * empty layout according to the last results.
     */
    fun handleUpArrowClick() {
        showSearchList()
        animateTopViewDisappear()
        searchBtn?.visibility = View.GONE
        binding?.clearAllBtn?.visibility = View.GONE
    }

    private fun showSearchList() {
        if(resultsNotEmpty){
            searchList?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
        } else {
            searchList?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Resets every filter: the three date fields and their stored dates, the three text fields,
     * and the spinner back to "All". It then collapses the panel and requests the unfiltered
     * history; progress stays visible until an observer fires.
     */
    fun handleClearAllFiltersClick() {
        creationEditText?.clear()
        cDate = null
        fDate = null
        tDate = null
        fromEditText?.clear()
        toEditText?.clear()
        binding?.etValue?.text?.clear()
        binding?.flightNumberET?.text?.clear()
        binding?.layoverET?.text?.clear()
        binding?.statusSpinner?.setSelection(0)
        showProgress()
        searchBtn?.visibility = View.GONE
        binding?.clearAllBtn?.visibility = View.GONE
        animateTopViewDisappear()
        viewModel?.getHistory()
    }

    /**
     * Without a connection it shows the no-network error and returns early, leaving the panel open
     * and no request made.
     */
    fun handleFilterButtonCLick(){
        val context = requireActivity()
        if (!NetworkUtils.isConnectingToInternet(context)) {
            showNoInternetError()
            return
        }
        binding?.emptyLayout?.let {
            it.root.visibility = View.GONE
        }
        animateTopViewDisappear()
        searchBtn?.visibility = View.GONE
        binding?.clearAllBtn?.visibility = View.GONE
        showProgress()
        // The selected spinner text is wrapped as the only status; choosing "REMOVED" sends
        // arrayOf("REMOVED"), and "All" is sent as the literal string.
        viewModel?.getHistoryFilteredHistory(DataUtil.getDateString(cDate), DataUtil.getDateString(fDate), DataUtil.getDateString(tDate), binding?.etValue?.text?.toString(),
            binding?.flightNumberET?.text?.toString(), binding?.layoverET?.text?.toString(), arrayOf<String?>(binding?.statusSpinner?.selectedItem as String))
    }

    private fun setCurrentDate(date: Date?) {
        cDate = date
    }

    fun setFromDate(date: Date?) {
        fDate = date
    }

    fun setToDate(date: Date?) {
        tDate = date
    }

    /**
     * Acts only when the input method manager reports it is active, and uses the window token of
     * the text input section. Any exception, such as view being null after the view is destroyed,
     * is caught and printed rather than thrown.
     */
    fun hideKeyBoard() {
        try {
            (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
                if (this.isActive) {
                    this.hideSoftInputFromWindow(view!!.findViewById<ConstraintLayout>(R.id.textInputSection).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    isKeyBoardShown = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the soft input instead of targeting one field, and records the keyboard as shown.
     */
    fun showInputMethod() {
        (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS)
            isKeyBoardShown = true
        }
    }

    /**
     * Hides the keyboard and moves focus to the picked range field; fromDate true focuses the from
     * field, and anything else focuses the to field.
     */
    override fun dateFieldClicked(fromDate: Boolean, isToDate: Boolean) {
        hideKeyBoard()
        if (fromDate) {
            fromDateField?.requestFocus()
        } else {
            toDateField?.requestFocus()
        }
    }

    /**
     * Stores the picked date as the from date when fromDate is true, and as the to date otherwise.
     */
    override fun dateSelected(date: Date?, fromDate: Boolean) {
        if (fromDate) {
            setFromDate(date)
        } else {
            setToDate(date)
        }
    }

    override fun singleDateFieldClicked() {
        hideKeyBoard()
        creationDateField?.requestFocus()
    }

    override fun singleDateSelected(date: Date?) {
        setCurrentDate(date)
    }

    /**
     * Builds a new adapter and layout manager for every result set, but only while attached to an
     * activity. resultsNotEmpty is updated either way, so later collapses show the right view.
     */
    private fun createResultsAdapter(results: ArrayList<TradeBoardPost>) {
        if (activity != null) {
            resultsAdapter = TradeBoardPostsResponsesAdapter(requireActivity()).apply {
                frManager = childFragmentManager
            }
            searchList?.adapter = resultsAdapter
            searchList?.let {
                it.layoutManager = LinearLayoutManager(activity)
            }
        }
        resultsNotEmpty = !results.isEmpty()
        // With posts, the list is shown and both empty views are hidden; with an empty list, the
        // reverse.
        if(!results.isEmpty()){
            resultsAdapter?.setPostsData(results)
            searchList?.visibility = View.VISIBLE
            scrollPositionToDetectTop = 0
            emptyLayout?.visibility = View.GONE
            emptyView?.visibility = View.GONE
        } else {
            searchList?.visibility = View.GONE
            emptyLayout?.visibility = View.VISIBLE
            emptyView?.visibility = View.VISIBLE
        }
    }

    fun showProgress() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
    }

    /**
     * The fragment must be hosted by TradeBoardPostsActivity, because the cast fails with any
     * other host.
     */
    fun showErrorInFetchingRequests() {
        (activity as TradeBoardPostsActivity).showFloatingError(getString(R.string.network_error_general_error))
    }

    fun showNoInternetError() {
        (activity as TradeBoardPostsActivity).showFloatingError(getString(R.string.network_error_no_network_message))
    }

    /**
     * Collapses only from the expanded state and stores the height returned by the helper for the
     * next expand. The arrow and label swap and the collapsed flag are applied 100 ms later.
     */
    private fun animateTopViewDisappear() {
        if (!isViewCollapsed){
            initialHeightOfCollapsableView = animUtils.collapseToInvisible(collapsableFilterLayout!!)
            Handler(Looper.getMainLooper()).postDelayed({
                binding?.upArrow?.visibility = View.GONE
                filterOptionLabel?.visibility = View.VISIBLE
                setViewCollapsed(true)
            }, 100)
        }
    }

    /**
     * Back is handled here only to close the keyboard, and only when this fragment recorded it as
     * shown.
     */
    override fun backButtonPressed() {
        if (isKeyBoardShown) {
            hideKeyBoard()
        }
    }
}
