/*
 * A pairing-in-advance search screen where a crew member picks a date and either a three-letter
 * station or a flight number, asks the view model for matching pairings and lists them. The screen
 * stays locked, with the progress bar showing, until possible days arrive; these set the date
 * picker bounds and enable the inputs. Text watchers and the date callback fill searchPhrase and
 * fromDate, and each change re-checks whether the search button may be enabled. A search collapses
 * the options panel, search-options events expand it again, and a tapped result opens the details
 * screen.
 */
package com.ixvilix.crewmobile

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.PossibleDays
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.databinding.ActivityPaiSearchBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.events.OpenSearchOptionsEvent
import com.ixvilix.crewmobile.events.RefreshPAIRequestsEvent
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.PAISearchViewModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.DateFieldClickedListener
import com.ixvilix.crewmobile.ui.components.DatePickerLayout
import com.ixvilix.crewmobile.ui.components.adapters.PAIPairingsListAdapter
import com.ixvilix.crewmobile.ui.components.listeners.bidding.PairingClickListener
import com.ixvilix.crewmobile.util.CAAnimationUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.Date

import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel

class PairingInAdvanceSearchActivity : BaseBottomFeatureBarActivity(), ActivityHeaderInterface,
        DateFieldClickedListener, PairingClickListener {

    /**
     * Set by the segmented control: position 0 maps to BY_STATION and any other position to
     * BY_FLIGHT_NUMBER. It decides both the length rule in textHasRequiredLength and which named
     * argument searchClicked receives.
     */
    enum class SearchStrategy {BY_STATION, BY_FLIGHT_NUMBER}

    private val viewModel: PAISearchViewModel by viewModel()

    private lateinit var binding: ActivityPaiSearchBinding
    private var errorBinding: NetworkErrorLayoutBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var fromEditText: DatePickerLayout? = null
    private var fromDate: Date? = null
    private var searchBtn: SparkFontTextView? = null
    private var searchOptionLabel: SparkFontTextView? = null
    private var fromDateLbl: SparkFontTextView? = null
    private var fromDateField: ConstraintLayout? = null
    private var toDateField: ConstraintLayout? = null
    private var progressBar: ProgressBar? = null

    /**
     * True while the options panel is collapsed; it guards the expand and collapse animations so
     * each only starts from the opposite state. It is updated only inside the delayed runnables,
     * so for 100 or 250 ms after an animation starts it still holds the old value.
     */
    private var isViewCollapsed = false
    private var collapsableSearchLayout: ConstraintLayout? = null
    private var resultsList: RecyclerView? = null
    private var resultsAdapter: PAIPairingsListAdapter? = null
    private var paiConfig: PAIConfig? = null
    /**
     * Null only until initTextInputFields runs switchToSearchByStation; while null,
     * textHasRequiredLength reports false.
     */
    private var searchStrategy: SearchStrategy? = null
    /**
     * Holds the text of whichever input is visible and is reset to empty on each strategy switch.
     */
    private var searchPhrase = ""

    private val animUtils = CAAnimationUtils()

    /**
     * Height returned by collapseToInvisible when the panel collapses, reused as the target height
     * when it expands; it stays 0 until the first collapse.
     */
    var initialHeightOfCollapsableView = 0
        private set

    /**
     * The only setter for isViewCollapsed; the animation runnables call it after their delays.
     */
    fun setViewCollapsed(collapsed: Boolean) {
        this.isViewCollapsed = collapsed
    }

    /**
     * The content view must be bound before initUI, which reads views from binding and
     * findViewById, and observers are registered after that so their callbacks find the views set.
     * The config from the launching intent is only used later, when a pairing is clicked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pai_search)
        initUI()
        registerForLiveDataUpdates()
        paiConfig = intent.getParcelableExtra("EXTRA_PAI_CONFIG")
    }

    /**
     * Registers for the event bus only while in the foreground; the isRegistered check avoids the
     * exception EventBus throws when one subscriber registers twice. Because the subscribers are
     * sticky, events posted while paused arrive on the next resume.
     */
    override fun onResume() {
        super.onResume()
        if (!CrewMobileApplication.application.eventBus.isRegistered(this)) {
            CrewMobileApplication.application.eventBus.register(this)
        }
    }

    /**
     * Mirrors onResume so no event reaches the activity while it is paused.
     */
    override fun onPause() {
        super.onPause()
        if (CrewMobileApplication.application.eventBus.isRegistered(this)) {
            CrewMobileApplication.application.eventBus.unregister(this)
        }
    }

    /**
     * Leaves the screen locked: date field and text inputs disabled, search button hidden and
     * inactive, progress bar shown. setDatesAndUnblockControls undoes this once possible days
     * arrive.
     */
    private fun initUI() {
        headerBinding = binding.headerPaiSearch
        headerBinding?.activityHeader = this
        binding.viewWrapper = this
        errorMessageLayout = binding.errLayout.root as RelativeLayout
        errorBinding?.cancel?.setOnClickListener {
            hideErrorLayout()
        }
        binding.errLayout.cancel.setOnClickListener {
            hideErrorLayout()
        }
        initBottomSheet()

        fromDateField = findViewById(R.id.fromDateField)
        fromDateLbl = findViewById(R.id.fromDate)
        // The picker is built only when both views exist; otherwise fromEditText stays null and
        // the bounds set later are dropped by the safe calls.
        if (fromDateField != null && fromDateLbl != null) {
            fromEditText = DatePickerLayout(this, fromDateField!!, fromDateLbl!!, this)
        }
        fromDateField?.findViewById<SparkFontTextView>(R.id.fromLabel)?.text = getString(R.string.pia_arrival_date)

        toDateField = findViewById(R.id.toDateField)
        // The to-date field is not used in this search
        toDateField?.visibility = View.GONE
        fromDateField?.isEnabled = false
        toDateField?.isEnabled = false

        // This runs switchToSearchByStation, whose button check meets a still-null searchBtn and
        // does nothing; the explicit inactive state set below is what applies.
        initTextInputFields()

        progressBar = binding.progressBar
        progressBar?.visibility = View.VISIBLE
        searchBtn = binding.searchBtn
        searchBtn?.visibility = View.GONE
        searchBtn?.isEnabled = false
        searchBtn?.background = ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)
        searchOptionLabel = binding.searchOptionLabel
        // The control reports the tapped position, and changeControls turns it into a strategy
        // switch.
        binding.segmentedButtonStationFNumber.setOnClickedButtonListener { changeControls(position = it) }
        collapsableSearchLayout = binding.collapsableSearchOptions
        resultsList = binding.pairingsRV
    }

    /**
     * Both input layouts start disabled and station search is the default. Each text field gets a
     * focus listener that hides the keyboard on focus loss and a watcher that pushes the final
     * text into searchPhrase after every edit.
     */
    private fun initTextInputFields() {
        val flightNumberInputField = findViewById<TextInputLayout>(R.id.flightNumberEditTextLayout)
        flightNumberInputField.isEnabled = false

        val stationInputField = findViewById<TextInputLayout>(R.id.stationEditTextLayout)
        stationInputField.isEnabled = false

        // Called before the watchers are attached, so clearing the station field here does not
        // reach onInputTextChange.
        switchToSearchByStation()

        findViewById<TextInputEditText>(R.id.flightNumberEditText).onFocusChangeListener = OnInputFocusChangeListener()
        findViewById<TextInputEditText>(R.id.stationEditText).onFocusChangeListener = OnInputFocusChangeListener()

        findViewById<TextInputEditText>(R.id.stationEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        onInputTextChange(s)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // do nothing
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // do nothing
                    }
                }
        )
        findViewById<TextInputEditText>(R.id.flightNumberEditText).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        onInputTextChange(s)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        // do nothing
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // do nothing
                    }
                }
        )
    }

    /**
     * A null Editable falls back to an empty phrase, so searchPhrase is never null, and every edit
     * re-evaluates the button.
     */
    private fun onInputTextChange(s: Editable?) {
        s?.toString()?.let {
            searchPhrase = it
        } ?: apply {
            searchPhrase = ""
        }
        handleSearchButtonAvailability()
    }

    /**
     * The observers are bound to this activity's lifecycle, so they only fire while it is at least
     * started. Server errors go to handleError, possible days unlock the screen, and search
     * results hide the progress bar before the list or the empty view is shown.
     */
    private fun registerForLiveDataUpdates() {
        with(viewModel) {
            serverError.observe(this@PairingInAdvanceSearchActivity, Observer {
                handleError(it!!.errorMessage, it.isNetworkRelated)
            })
            paiPossibleDays.observe(this@PairingInAdvanceSearchActivity, Observer {
                setDatesAndUnblockControls(it)
            })
            paiSearchResults.observe(this@PairingInAdvanceSearchActivity, Observer {
                progressBar?.visibility = View.GONE
                handleSearchResults(it)
            })
        }
    }

    /**
     * A non-empty list fills the adapter and hides the empty view; null or an empty list hides the
     * list and shows the empty message instead.
     */
    private fun handleSearchResults(it: ArrayList<PairingDetails>?) {
        if (!it.isNullOrEmpty()) {
            setListAdapter(it)
            resultsList?.visibility = View.VISIBLE
            binding.emptyLayout.root.visibility = View.GONE
        } else {
            resultsList?.visibility = View.GONE
            binding.emptyLayout.root.visibility = View.VISIBLE
            binding.emptyLayout.emptyView.text = "No matching pairings found"
        }
    }

    private fun changeControls(position: Int) {
        when (position) {
            0 -> {
                switchToSearchByStation()
            }
            else -> {
                switchToSearchByFlightNumber()
            }
        }
    }

    /**
     * Besides the bounds, this enables the date field and both input layouts, hides the progress
     * bar and shows the search button, which stays inactive until handleSearchButtonAvailability
     * allows it.
     */
    private fun setDatesAndUnblockControls(possibleDaysInResponse: PossibleDays?) {
        // Picker bounds come from the first and last entries, which assumes the days are in
        // ascending order. An empty list or a null response only leaves the bounds null.
        val minDate = possibleDaysInResponse?.days?.firstOrNull()?.time
        val maxDate = possibleDaysInResponse?.days?.lastOrNull()?.time
        fromEditText?.minDate = minDate
        fromEditText?.maxDate = maxDate
        fromDateField?.isEnabled = true
        findViewById<TextInputLayout>(R.id.flightNumberEditTextLayout).isEnabled = true
        findViewById<TextInputLayout>(R.id.stationEditTextLayout).isEnabled = true
        progressBar?.visibility = View.GONE
        searchBtn?.visibility = View.VISIBLE
    }

    /**
     * The adapter and layout manager are created once, on the first non-empty result; later
     * results go through refreshData on that same adapter.
     */
    private fun setListAdapter(pairingsList: ArrayList<PairingDetails>) {
        if (resultsAdapter == null) {
            resultsAdapter = PAIPairingsListAdapter(this, pairingsList, this)
            resultsList?.layoutManager = LinearLayoutManager(this)
            resultsList?.adapter = resultsAdapter
        } else {
            resultsAdapter?.refreshData(pairingsList)
        }
    }

    override fun backArrowClicked() {
        finish()
    }

    override val header: String get() {
        return getString(R.string.pairing_in_advance_header_label)
    }

    /**
     * Needs both a valid phrase and a chosen date. Example: with the station strategy and a date
     * set, the phrase "AB" fails on length 2 and the button stays inactive; typing a third
     * character enables it.
     */
    private fun handleSearchButtonAvailability() {
        if (textHasRequiredLength() && fromDate != null) {
            enableSearchButton()
        } else {
            disableSearchButton()
        }
    }

    /**
     * A station must be exactly three characters, so two or four both fail; a flight number needs
     * at least one character. The characters themselves are not checked.
     */
    private fun textHasRequiredLength(): Boolean {
        return when (searchStrategy) {
            null -> {
                false
            }
            SearchStrategy.BY_STATION -> {
                searchPhrase.length == 3
            }
            SearchStrategy.BY_FLIGHT_NUMBER -> {
                searchPhrase.isNotEmpty()
            }
        }
    }

    private fun enableSearchButton() {
        searchBtn?.isEnabled = true
        searchBtn?.background = ContextCompat.getDrawable(this, R.drawable.activebuttonbg)
    }

    private fun disableSearchButton() {
        searchBtn?.isEnabled = false
        searchBtn?.background = ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)
    }

    /**
     * The date is reduced to a day-only value for the quick query and, separately, passed through
     * getDateTimeStringForScheduleRequest and getDateFromEditTextString to form the request start
     * date. The strategy picks whether the phrase goes out as a station or a flight number.
     * Afterwards old results are cleared, the empty view is hidden and the options panel
     * collapses, whether or not fromDate was set.
     */
    fun searchBtnClicked() {
        fromDate?.let {
            progressBar?.visibility = View.VISIBLE
            val quickQuery = DataUtil.getDateWithoutTimePortion(it)
            val date = DataUtil.getDateTimeStringForScheduleRequest(it, true)
            val requestStartDate = DataUtil.getDateFromEditTextString(date)
            if (searchStrategy == SearchStrategy.BY_STATION)
                viewModel.searchClicked(quickQuery, requestStartDate, station = searchPhrase)
            else
                viewModel.searchClicked(quickQuery, requestStartDate, flightNumber = searchPhrase)
        }
        resultsAdapter?.clear()
        binding.emptyLayout.root.visibility = View.GONE
        animateTopViewDisappear()
    }

    fun searchOptionsClicked() {
        animateTopViewAppearance()
    }

    /**
     * Expands only when collapsed: after 100 ms the panel grows back to the height saved at the
     * last collapse, and the label that stood in for it is hidden.
     */
    private fun animateTopViewAppearance() {
        if (isViewCollapsed) {
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    animUtils.expandFromInvisible(collapsableSearchLayout as View, initialHeightOfCollapsableView)
                    searchOptionLabel?.visibility = View.GONE
                    setViewCollapsed(false)
                }
            }, 100)
        }
    }

    /**
     * Collapses at once and stores the height the next expand restores; the label appears and the
     * state flips only after 250 ms.
     */
    private fun animateTopViewDisappear() {
        if (!isViewCollapsed) {
            initialHeightOfCollapsableView = animUtils.collapseToInvisible(collapsableSearchLayout as View)
            Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                override fun run() {
                    searchOptionLabel?.visibility = View.VISIBLE
                    setViewCollapsed(true)
                }
            }, 250)
        }
    }

    /**
     * Any failure while hiding the keyboard is printed and swallowed so a focus change cannot
     * crash the screen.
     */
    private fun hideKeyboard(view: View) {
        try {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only moves focus to the date field, which also hides the keyboard of a focused input; both
     * flags are ignored because the screen has one date.
     */
    override fun dateFieldClicked(fromDate: Boolean, toDate: Boolean) {
        fromDateField?.requestFocus()
    }

    /**
     * Every date, including null, goes into fromDate, so clearing the date disables the button
     * again; isToDate is ignored.
     */
    override fun dateSelected(date: Date?, isToDate: Boolean) {
        this.fromDate = date
        handleSearchButtonAvailability()
    }

    override fun singleDateFieldClicked() {
        // do nothing
    }

    override fun singleDateSelected(date: Date?) {
        // do nothing
    }

    /**
     * Opens the details only when both the launching config and the view model's search criteria
     * are present; otherwise the tap does nothing.
     */
    override fun pairingClicked(pairing: PairingDetails) {
        val searchCriteria = viewModel.getSearchCriteria()
        paiConfig?.let {
            if (searchCriteria != null)
                NavigationUtils.navigateToPAIDetails(this, pairing, it, searchCriteria)
        }
    }

    /**
     * The view model is torn down before the superclass destroy runs.
     */
    override fun onDestroy() {
        viewModel.destroyViewModel()
        super.onDestroy()
    }

    /**
     * Being sticky, an event posted before this screen registered still arrives on resume. It is
     * passed to removeStickyEvent right away, and the panel expands after 200 ms.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: OpenSearchOptionsEvent) {
        Handler(Looper.getMainLooper()).postDelayed({
            searchOptionsClicked()
        }, 200)
        removeStickyEvent(OpenSearchOptionsEvent::class.java)
    }

    /**
     * Any refresh event, including a sticky one still held when this screen registers, closes the
     * screen.
     */
    @Subscribe(sticky = true)
    fun onEvent(event: RefreshPAIRequestsEvent){
        finish()
    }
    /**
     * Hides the keyboard when either input loses focus, such as when dateFieldClicked moves focus
     * to the date field.
     */
    private inner class OnInputFocusChangeListener : View.OnFocusChangeListener{
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            if (!hasFocus) {
                hideKeyboard(view)
            }
        }
    }

    /**
     * Labels the date as arrival, shows only the station input and clears it, then resets the
     * phrase. The closing availability check always disables the button because an empty phrase
     * never passes.
     */
    private fun switchToSearchByStation() {
        searchStrategy = SearchStrategy.BY_STATION
        fromDateField?.findViewById<SparkFontTextView>(R.id.fromLabel)?.text = getString(R.string.pia_arrival_date)

        val flightNumberInputField = findViewById<TextInputLayout>(R.id.flightNumberEditTextLayout)
        flightNumberInputField.visibility = View.GONE

        val stationInputField = findViewById<TextInputLayout>(R.id.stationEditTextLayout)
        stationInputField.visibility = View.VISIBLE
        findViewById<TextInputEditText>(R.id.stationEditText).text?.clear()

        searchPhrase = ""
        handleSearchButtonAvailability()
    }

    /**
     * Works like the station switch but labels the date as departure and shows only the flight
     * number input.
     */
    private fun switchToSearchByFlightNumber() {
        searchStrategy = SearchStrategy.BY_FLIGHT_NUMBER
        fromDateField?.findViewById<SparkFontTextView>(R.id.fromLabel)?.text = getString(R.string.pia_departure_date)

        val flightNumberInputField = findViewById<TextInputLayout>(R.id.flightNumberEditTextLayout)
        flightNumberInputField.visibility = View.VISIBLE

        val stationInputField = findViewById<TextInputLayout>(R.id.stationEditTextLayout)
        stationInputField.visibility = View.GONE
        findViewById<TextInputEditText>(R.id.flightNumberEditText).text?.clear()

        searchPhrase = ""
        handleSearchButtonAvailability()
    }

}
