/*
 * Lets the user pick a from/to date range and a flex-day count from 0 to 7, then asks the view
 * model for crew on leave in that range and lists the results. onCreate builds the views, starts
 * the leave-details request and observes the view model's LiveData: search details unlock the date
 * fields, error streams show a message, the min/max date streams bound the pickers, and search
 * results fill the list. Date picks arrive through dateSelected, which stores the from date at
 * midnight and the to date at the last second of its day. The search button is enabled only once
 * both dates are set.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvilix.crewmobile.data.model.bidding.leaves.CrewOnLeaveSearchDetails
import com.ixvilix.crewmobile.data.model.bidding.leaves.CrewOnLeaveSearchResult
import com.ixvilix.crewmobile.databinding.ActivitySearchCrewOnLeaveBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.leaves.LeaveSearchCrewOnLeaveViewModel
import com.ixvilix.crewmobile.ui.components.DateFieldClickedListener
import com.ixvilix.crewmobile.ui.components.DatePickerLayout
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.LeaveCrewOnLeaveSearchResultsAdapter
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as the listener for both DatePickerLayouts, so their clicks and picks come back here, and
 * as the header callback that supplies the title and handles the back arrow.
 */
class LeaveSearchCrewOnLeaveActivity : BaseBottomFeatureBarActivity(),DateFieldClickedListener,ActivityHeaderInterface{

    private val viewModel: LeaveSearchCrewOnLeaveViewModel by viewModel()

    private var binding: ActivitySearchCrewOnLeaveBinding? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null
    /**
     * Stays null until searchDetailsLiveData emits; the three getters below derive the button and
     * loading state from it.
     */
    private var searchDetails: CrewOnLeaveSearchDetails? = null
    private var resultsList: RecyclerView? = null
    private var emptyView: SparkFontTextView? = null
    private var emptyLayout: ConstraintLayout? = null

    /**
     * Kept between 0 and 7 by minusOnClick and plusOnClick, and passed unchanged to
     * getSearchResult.
     */
    private  var flexDays = 0

    private var fromEditText: DatePickerLayout? = null
    private var toEditText: DatePickerLayout? = null

    private var adapter: LeaveCrewOnLeaveSearchResultsAdapter? = null

    private var fromDateField: ConstraintLayout? = null
    private var fromDateLbl: SparkFontTextView? = null
    private var toDateField: ConstraintLayout? = null
    private var toDateLbl: SparkFontTextView? = null

    /**
     * fromDate holds midnight of the picked day and toDate holds 23:59:59 of its picked day; both
     * are set only in dateSelected.
     */
    private var fromDate : Date? = null
    private var toDate: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme()
        initUi()

        // The request starts before the observers below are registered; LiveData hands its latest
        // value to an observer once it becomes active, so an early emission is still seen.
        viewModel?.getLeaveDetails()

        viewModel?.searchDetailsLiveData?.observe(this, Observer {
            searchDetails = it
            // The activity is handed to the layout binding only here, after details exist, so the
            // getters read a non-null searchDetails.
            binding?.viewWrapper = this

            fromDateField?.isEnabled = true
            toDateField?.isEnabled = true
            // The to picker stays disabled until a from date is picked in dateSelected.
            toEditText?.isEnabled = false

            // Only plus turns blue, because flexDays starts at 0 and minus has nothing to
            // decrement.
            binding?.plusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primaryActionBlue
                )
            )
        })

        // If the details fail to load, the search button is greyed and disabled, and the date
        // fields keep the disabled state set in initUi.
        viewModel?.detailsServerError?.observe(this, Observer {
            handleError(it.errorMessage, it.isNetworkRelated)

            binding?.searchBtn?.background =
                ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)
            binding?.searchBtn?.isEnabled = false
        })
        viewModel?.maxToDate?.observe(this) { maxDate ->
            // Update the maximum date for the "To" EditText
            toEditText?.maxDate = maxDate
        }

        // Observe minFromDate LiveData and update the minimum date for the "From" EditText
        viewModel?.minFromDate?.observe(this) { minDate ->
            fromEditText?.minDate = minDate
        }

        viewModel?.searchResult?.observe(this, Observer {
            hideProgress()
            showResultsList(it)
        })
        // Progress is hidden, but the list stays hidden because showProgress set it to GONE.
        viewModel?.searchServerError?.observe(
            this
        ) {
            hideProgress()

            handleError(it.errorMessage, it.isNetworkRelated)
        }


    }

    private fun initUi() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_crew_on_leave)
        headerBinding = binding?.headerLeaveSearchCrewOnLeave
        headerBinding?.activityHeader = this

        // errorMessageLayout and error are assigned here but declared outside this class.
        errorMessageLayout = binding?.errorMessageLayout
        error = binding?.errorMessageLayout?.findViewById(R.id.error)
        binding?.errorMessageLayout?.findViewById<SparkFontTextView>(R.id.cancel)?.setOnClickListener {

            hideErrorLayout()
        }
        errorBinding?.cancel?.setOnClickListener(SingleClickListener(object : SingleClickListener.OnSingleClickListener {
            override fun onSingleClick(v: View) {
                hideErrorLayout()
            }
        }))
        runBackArrowAnimation()

        emptyLayout = findViewById(R.id.emptyLayout)
        emptyView = findViewById(R.id.emptyView)
        emptyView?.text = getString(R.string.general_label_no_results_found)
        resultsList = binding?.resultsRecyclerView

        fromDateField = findViewById(R.id.fromDateField)
        fromDateLbl = findViewById(R.id.fromDate)
        // A picker is built only when both of its views are found; otherwise fromEditText stays
        // null and every later safe call on it is skipped.
        if (fromDateField != null && fromDateLbl != null) {
            fromEditText =
                DatePickerLayout(this, fromDateField!!, fromDateLbl!!, this)
        }

        toDateField = findViewById(R.id.toDateField)
        toDateLbl = findViewById(R.id.toDate)
        if (toDateField != null && toDateLbl != null) {
            toEditText =
                DatePickerLayout(this, toDateField!!, toDateLbl!!, this)
        }

        // Both date fields stay locked until search details arrive.
        fromDateField?.isEnabled = false
        toDateField?.isEnabled = false

        // The search button starts inactive and is enabled in dateSelected once both dates exist.
        binding?.searchBtn?.background =
            ContextCompat.getDrawable(this, R.drawable.inactivebuttonbg)
        binding?.searchBtn?.isEnabled = false
        binding?.minusButton?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.chevronColor
            )
        )
        binding?.plusButton?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.chevronColor
            )
        )

        initBottomSheet()
    }

    val plusButtonEnabled: Boolean
        get() {
            return searchDetails != null
        }

    val minusButtonEnabled: Boolean
        get() {
            return searchDetails != null
        }

    /**
     * Shows the loading indicator while details are still null and removes it from layout
     * afterwards.
     */
    val searchDetailsLoadingVisibility: Int
        get() {
            return if (searchDetails == null) View.VISIBLE else View.GONE
        }


    /**
     * Decrements only above 0, then recolours the buttons. For example, going from 1 to 0 greys
     * and disables minus and re-enables plus in blue; going from 3 to 2 leaves both enabled and
     * blue.
     */
    fun minusOnClick() {

        if (flexDays > 0) {
            flexDays = flexDays.minus(1)
            binding?.flexDays?.text = flexDays.toString()
        }

        if (flexDays == 0) {
            binding?.minusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.chevronColor
                )
            )
            binding?.minusButton?.isEnabled = false
            binding?.plusButton?.isEnabled = true
            binding?.plusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primaryActionBlue
                )
            )
        } else {
            binding?.plusButton?.isEnabled = true
            binding?.minusButton?.isEnabled = true
            binding?.plusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primaryActionBlue
                )
            )
            binding?.minusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primaryActionBlue
                )
            )
        }
    }

    /**
     * Increments only below 7. For example, going from 6 to 7 greys and disables plus, while going
     * from 2 to 3 leaves both buttons enabled.
     */
    fun plusOnClick() {

        if (flexDays < 7) {
            flexDays = flexDays.plus(1)
            binding?.flexDays?.text = flexDays.toString()
        }

        if (flexDays == 7) {
            binding?.plusButton?.isEnabled = false
            binding?.minusButton?.isEnabled = true
            binding?.plusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.chevronColor
                )
            )
            binding?.minusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primaryActionBlue
                )
            )
        } else {
            binding?.plusButton?.isEnabled = true
            binding?.minusButton?.isEnabled = true
            binding?.minusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primaryActionBlue
                )
            )
            binding?.plusButton?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.primaryActionBlue
                )
            )
        }
    }

    /**
     * Picking the same day for both ends passes the check, because the range runs from 00:00 to
     * 23:59:59. A from date later changed to fall after the stored to date reaches the snackbar
     * branch.
     */
    fun searchOnClick() {

        if (fromDate != null && toDate != null) {

            if (toDate!! >= fromDate!!) {
                hideEmptyView()
                resultsList?.visibility = View.GONE
                showProgress()

                // The list is hidden and progress is shown before the request; searchResult or
                // searchServerError hides progress again.
                viewModel?.getSearchResult(fromDate!!, toDate!!, flexDays)

            } else {
                binding?.let {
                    UiUtil.showSnackbarMessage(
                        it.root,
                        "End Date must be after start"
                    )
                }
            }
        } else {
            binding?.let {
                UiUtil.showSnackbarMessage(
                    it.root,
                    "Start and End dates should be chosen"
                )
            }
        }
    }
    override fun singleDateFieldClicked() {
    }

    /**
     * Warns only when neither field has a date yet; every other combination is silently accepted.
     */
    override fun dateFieldClicked(hasFromDateSelected: Boolean, hasToDateSelected: Boolean) {

        if (!hasFromDateSelected && !hasToDateSelected) {
            binding?.let {
                UiUtil.showSnackbarMessage(it.root, "Start date should be chosen first")
            }
        }
    }

    override fun singleDateSelected(date: Date?) {
    }

    /**
     * Called by a DatePickerLayout with the picked date and which field was tapped.
     */
    override fun dateSelected(date: Date?, wasFromFieldClick: Boolean) {
        if (wasFromFieldClick) {
            fromDate = DataUtil.getDateWithoutTimePortion(date)
            // The to picker's lower bound uses the raw picked time, not the time-stripped
            // fromDate.
            toEditText?.minDate = date?.time
            toEditText?.isEnabled=true

            // The view model derives the latest allowed to date from this and publishes it through
            // maxToDate, observed in onCreate.
            viewModel?.setMaxToDate(date)
        } else {
            // Example: a pick of the 10th at 14:30 becomes the 10th at 00:00, then the 11th at
            // 00:00, then the 10th at 23:59:59.
            val date: Date? = DataUtil.getDateWithoutTimePortion(date)
            // End of the selected day: one day minus one second
            val endOfDay = Calendar.getInstance()
            // The to branch needs a non-null date; a null here throws NullPointerException.
            endOfDay.time = date!!
            endOfDay.add(Calendar.DAY_OF_MONTH, 1)
            endOfDay.add(Calendar.SECOND, -1)
            toDate = endOfDay.time
        }

        // The button is only ever switched on here, never back off, even if a later pick reverses
        // the range.
        if (fromDate != null && toDate != null) {

            binding?.searchBtn?.background = ContextCompat.getDrawable(this, R.drawable.activebuttonbg)
            binding?.searchBtn?.isEnabled = true
        }
    }

    override fun backArrowClicked() {

        super.onBackPressed()
    }

    override val header: String get() {
        return getString(R.string.leaves_search_crew_leaves)
    }

    /**
     * A null or empty list shows the empty view and leaves any earlier adapter data in place.
     */
    private fun showResultsList(crewOnLeaveDuties: ArrayList<CrewOnLeaveSearchResult>?) {
        if (crewOnLeaveDuties == null || crewOnLeaveDuties.isEmpty()) {
            showEmptyView()
        } else {
            this@LeaveSearchCrewOnLeaveActivity.runOnUiThread( Runnable {
                // Whether the adapter is reused or newly created, the lines after this branch
                // attach it, set a fresh LinearLayoutManager and load the data again.
                if (adapter != null) {
                    adapter?.setData(crewOnLeaveDuties)
                    resultsList?.visibility = View.VISIBLE
                } else {
                    adapter =LeaveCrewOnLeaveSearchResultsAdapter()
                    adapter!!.mContext = this
                }

                resultsList?.adapter = adapter
                resultsList?.setLayoutManager(LinearLayoutManager(this))
                adapter?.setData(crewOnLeaveDuties)
                resultsList?.visibility = View.VISIBLE
                hideEmptyView()
            })

        }
    }

    /**
     * Hides the list and shows both the empty text and its container.
     */
    private fun showEmptyView() {
        resultsList?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        emptyLayout?.visibility = View.VISIBLE
    }

    /**
     * Leaves the list visibility untouched; callers set it themselves.
     */
    private fun hideEmptyView() {
        emptyView?.visibility = View.GONE
        emptyLayout?.visibility = View.GONE
    }

    /**
     * runOnUiThread runs the block at once when already on the UI thread and posts it otherwise.
     */
    private fun showProgress() {
        this.runOnUiThread(object : Runnable {
            override fun run() {
                binding?.searchProgressBar?.visibility = View.VISIBLE
                resultsList?.visibility = View.GONE
            }
        })
    }

    /**
     * Only hides the bar; the caller decides whether the list or the empty view is shown.
     */
    private fun hideProgress() {
        this.runOnUiThread(object : Runnable {
            override fun run() {
                binding?.searchProgressBar?.visibility = View.GONE
            }
        })
    }
}
