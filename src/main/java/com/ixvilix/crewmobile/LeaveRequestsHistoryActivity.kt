/*
 * Shows either the user's leave request history or their scheduled leave history, filtered by a
 * date range and by leave-type chips. onCreate builds the UI first, then creates the presenter and
 * runs one search. runSearch checks the date range and clears the current results. It then asks
 * the presenter for history using the isScheduled flag and the names of the checked chips. The
 * presenter answers through the contract callbacks: showProgress, hideProgress, showHistoryList
 * and showErrorInFetchingData. Date picks update the shared fromDate and toDate ISO strings, which
 * are exposed through getStartDate and getEndDate rather than passed to fetchHistory.
 */
package com.ixvilix.crewmobile

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.contracts.bidding.leaves.LeaveHistoryActivityContract
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.data.parsers.CustomMessagesParser
import com.ixvilix.crewmobile.presenters.bidding.leaves.Filters
import com.ixvilix.crewmobile.presenters.bidding.leaves.LeaveHistoryActivityPresenter
import com.ixvilix.crewmobile.ui.components.DateFieldClickedListener
import com.ixvilix.crewmobile.ui.components.DatePickerLayout
import com.ixvilix.crewmobile.ui.components.adapters.bidding.leaves.LeavesHistoryAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.ProgressDialog
import com.ixvilix.crewmobile.ui.components.listeners.SingleClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.google.android.material.chip.Chip
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class LeaveRequestsHistoryActivity : BaseBottomFeatureBarActivity(), LeaveHistoryActivityContract.View, DateFieldClickedListener {
	/**
	 * Stays null until onCreate. It is also registered as a lifecycle observer by casting it to
	 * the concrete presenter class.
	 */
	private var presenter: LeaveHistoryActivityContract.Presenter? = null
	private var adapter: LeavesHistoryAdapter? = null

	private var fromDateField: ConstraintLayout? = null
	private var fromDateLbl: SparkFontTextView? = null
	/**
	 * ISO date string compared as text in runSearch, so both ends must come from
	 * DataUtil.getDateStringInISO in the same format for the order check to hold.
	 */
	private var fromDate: String? = null
	private var toDateField: ConstraintLayout? = null
	private var toDateLbl: SparkFontTextView? = null
	private var toDate: String? = null

	private var historyList: RecyclerView? = null
	private var emptyView: SparkFontTextView? = null
	private var emptyLayout: ConstraintLayout? = null

	private var addChip: Chip? = null
	private var exchangeChip: Chip? = null
	private var mixedChip: Chip? = null
	private var swapChip: Chip? = null
	private var dropChip: Chip? = null

	/**
	 * Taken from the intent extra. True means leave history and false means request history. It
	 * drives the title, the empty text, the default date range and the mixed and drop chips.
	 */
	private var isScheduled = false
	private var searchBtn: SparkFontTextView? = null
	private var toEditText: DatePickerLayout? = null
	private var fromEditText: DatePickerLayout? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setTheme()
		setContentView(R.layout.activity_leaves_history)
		initUi()
		// Created after initUi, so the listeners registered there only reach a presenter once this
		// line has run.
		presenter = LeaveHistoryActivityPresenter(this@LeaveRequestsHistoryActivity, this)
		lifecycle.addObserver(presenter as LeaveHistoryActivityPresenter)

		// Runs the first search. For scheduled history both dates are already preset; otherwise
		// both are null and the range check is skipped.
		runSearch()
	}

	fun runSearch() {
		// The check runs only when both ends are set. It is a string comparison, which matches
		// calendar order for same-format ISO strings.
		if (toDate != null && fromDate != null && toDate!! < fromDate!!) {
			UiUtil.showSnackbarMessage(findViewById(R.id.root), "End Date must be after start")
			return
		}

		// Hides the old results before fetching; showHistoryList or showEmptyView then decides
		// what becomes visible.
		hideEmptyView()
		historyList?.visibility = View.GONE

		presenter?.fetchHistory(isScheduled, gatherFilters())
		// Chip and date handlers re-run the search only while this button is GONE.
		if(searchBtn?.visibility == View.VISIBLE) searchBtn?.visibility = View.GONE
	}

	fun initUi() {
		InstrumentationCallbacks.setOnClickListenerCalled(
				findViewById<SparkFontTextView>(R.id.backArrow),
				SingleClickListener(object : SingleClickListener.OnSingleClickListener {
					override fun onSingleClick(v: View?) {
						finish()
					}
				}))
		runBackArrowAnimation()
		// Without the extra, isScheduled keeps its default of false.
		if (intent.hasExtra("EXTRAS_HISTORY_FOR_LEAVES")) {
			isScheduled = intent.getBooleanExtra("EXTRAS_HISTORY_FOR_LEAVES", false)
		}
		findViewById<SparkFontTextView>(R.id.headerTitle).text = if (isScheduled) {
			// Uses a server-supplied custom label when one exists and falls back to the string
			// resource when the lookup returns null.
			CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.lm_leaveHistory) ?: getString(R.string.leaves_leaves_history)
		} else {
			CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.lmRequestHistory) ?: getString(R.string.leaves_request_history)
		}
		// These are inherited fields that handleError uses to show messages.
		errorMessageLayout = findViewById(R.id.errLayout)
		error = findViewById(R.id.errormsg)
		InstrumentationCallbacks.setOnClickListenerCalled(
				findViewById<SparkFontTextView>(R.id.cancel),
				SingleClickListener(object : SingleClickListener.OnSingleClickListener {
					override fun onSingleClick(v: View?) {
						hideErrorLayout()
					}
				}))
		chatPopupLayout = findViewById(R.id.chat_popup_message_layout)

		// Connectivity is checked once at setup; the initial search in onCreate still runs
		// afterwards.
		if (!NetworkUtils.isConnectingToInternet(this)) {
			handleError("No Internet Connection", true)
		}

		emptyLayout = findViewById(R.id.emptyLayout)
		emptyView = findViewById(R.id.emptyView)
		emptyView?.text = if (isScheduled) getString(R.string.leaves_no_leaves_history)
		else getString(R.string.leaves_no_requests_history)

		historyList = findViewById(R.id.historyRecyclerView)


		fromDateField = findViewById(R.id.fromDateField)
		fromDateLbl = findViewById(R.id.fromDate)
		// The picker is built only if both views exist; otherwise fromEditText stays null and the
		// safe calls below do nothing.
		if (fromDateField != null && fromDateLbl != null) fromEditText = DatePickerLayout(this, fromDateField!!, fromDateLbl!!, this)
		if (isScheduled) {
			// Default start is one day and then one month back, for example 15 March goes to 14
			// March and then 14 February. Unlike the default end, it keeps the current time of
			// day.
			val cal: Calendar = Calendar.getInstance()
			cal.add(Calendar.DAY_OF_MONTH, -1)
			cal.add(Calendar.MONTH, -1)
			fromEditText?.setDate(cal)
			fromDate = DataUtil.getDateStringInISO(cal.time)
		}
		fromEditText?.blockFutureDates = true

		toDateField = findViewById(R.id.toDateField)
		toDateLbl = findViewById(R.id.toDate)
		if (toDateField != null && toDateLbl != null) toEditText = DatePickerLayout(this, toDateField!!, toDateLbl!!, this)
		if (isScheduled) {
			// Default end is yesterday with the time stripped to midnight.
			val cal: Calendar = Calendar.getInstance()
			cal.add(Calendar.DAY_OF_MONTH, -1)
			toEditText?.setDate(cal)
			toDate = DataUtil.getDateStringInISO(DataUtil.getDateWithoutTimePortion(cal.time))
		}
		toEditText?.blockFutureDates = true


		// Each chip click re-runs the search with the updated set of checked chips.
		addChip = findViewById(R.id.chipAdded)
		addChip?.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.addLeaveType)
				?: getString(R.string.leaves_label_add)
		addChip?.let {
			InstrumentationCallbacks.setOnClickListenerCalled(
					it,
					SingleClickListener(object : SingleClickListener.OnSingleClickListener {
						override fun onSingleClick(v: View?) {
							if (searchBtn?.visibility == View.GONE) runSearch()
						}
					}))
		}
		exchangeChip = findViewById(R.id.chipExchanged)
		exchangeChip?.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.exchangeLeaveType)
				?: getString(R.string.leaves_label_exchange)
		exchangeChip?.let {
			InstrumentationCallbacks.setOnClickListenerCalled(
					it,
					SingleClickListener(object : SingleClickListener.OnSingleClickListener {
						override fun onSingleClick(v: View?) {
							if (searchBtn?.visibility == View.GONE) runSearch()
						}
					}))
		}
		mixedChip = findViewById(R.id.chipMixed)
		mixedChip?.text = CustomMessagesParser.getMessageIfAvailable(CustomMessagesParser.Labels.lm_mixedLeaveType)
				?: getString(R.string.leaves_label_mixed)
		mixedChip?.let {
			InstrumentationCallbacks.setOnClickListenerCalled(
					it,
					SingleClickListener(object : SingleClickListener.OnSingleClickListener {
						override fun onSingleClick(v: View?) {
							if (searchBtn?.visibility == View.GONE) runSearch()
						}
					}))
		}
		// The swap and drop chips keep the text set in the layout.
		swapChip = findViewById(R.id.chipSwap)
		swapChip?.let {
			InstrumentationCallbacks.setOnClickListenerCalled(
					it,
					SingleClickListener(object : SingleClickListener.OnSingleClickListener {
						override fun onSingleClick(v: View?) {
							if (searchBtn?.visibility == View.GONE) runSearch()
						}
					}))
		}
		dropChip = findViewById(R.id.chipDrop)
		dropChip?.let {
			InstrumentationCallbacks.setOnClickListenerCalled(
					it,
					SingleClickListener(object : SingleClickListener.OnSingleClickListener {
						override fun onSingleClick(v: View?) {
							if (searchBtn?.visibility == View.GONE) runSearch()
						}
					}))
		}

		// Hiding a chip does not uncheck it, and gatherFilters reads isChecked regardless of
		// visibility.
		mixedChip?.visibility = if (isScheduled) View.VISIBLE else View.GONE
		dropChip?.visibility = if (isScheduled) View.VISIBLE else View.GONE

		searchBtn = findViewById(R.id.searchBtn)
		searchBtn?.let {
			InstrumentationCallbacks.setOnClickListenerCalled(
					it,
					SingleClickListener(object : SingleClickListener.OnSingleClickListener {
						override fun onSingleClick(v: View?) {
							// The button is hidden before searching, so it stays hidden even if
							// runSearch rejects the range.
							searchBtn?.visibility = View.GONE
							runSearch()
						}
					}))
		}
		createProgressDialog()
		initBottomSheet()
	}

	/**
	 * Returns the enum names of the checked chips in the fixed order ADD, EXCHANGE, MIXED, SWAP,
	 * DROP, or an empty list if none are checked.
	 */
	private fun gatherFilters(): ArrayList<String> {
		val filters = ArrayList<String>()
		if (addChip?.isChecked == true) filters.add(Filters.ADD.name)
		if (exchangeChip?.isChecked == true) filters.add(Filters.EXCHANGE.name)
		if (mixedChip?.isChecked == true) filters.add(Filters.MIXED.name)
		if (swapChip?.isChecked == true) filters.add(Filters.SWAP.name)
		if (dropChip?.isChecked == true) filters.add(Filters.DROP.name)
		return filters
	}


	/**
	 * Override methods from LeaveHistoryActivityContract
	 */
	override fun showProgress() {
		// Any dialog already shown under the same tag is removed in the same transaction, so
		// repeated calls do not stack dialogs.
		runOnUiThread(Runnable {
			val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
			val prev = supportFragmentManager.findFragmentByTag("progress" + LeaveRequestsHistoryActivity::class.java.simpleName)
			if (prev != null) {
				fragmentTransaction.remove(prev)
			}
			fragmentTransaction.addToBackStack(null)
			mProgress = ProgressDialog()
			mProgress?.show(fragmentTransaction, "progress" + LeaveRequestsHistoryActivity::class.java.simpleName)

		})
	}

	override fun hideProgress() {
		runOnUiThread(Runnable {
			// Dismisses only the most recently created dialog.
			mProgress?.dismiss()
		})
	}

	override fun showErrorInFetchingData(text: String) {
		handleError(text, true)
	}

	/**
	 * A null or empty list shows the empty view. That branch runs on the calling thread, while the
	 * other branch is posted to the UI thread.
	 */
	override fun showHistoryList(historyList: ArrayList<LeaveRequest>?) {
		if (historyList == null || historyList.isEmpty()) {
			showEmptyView()
		} else {
			runOnUiThread {
				// The first non-empty result creates the adapter and hands it the fragment
				// manager. Later results reuse it. Both paths then attach the adapter, a fresh
				// LinearLayoutManager and the data.
				if (adapter != null) {
					adapter?.setData(historyList, isScheduled)
					this.historyList?.visibility = View.VISIBLE
				} else {
					adapter = LeavesHistoryAdapter(this@LeaveRequestsHistoryActivity)
					adapter?.frManager = supportFragmentManager
				}
				this.historyList?.adapter = adapter
				this.historyList?.layoutManager = LinearLayoutManager(this@LeaveRequestsHistoryActivity)
				adapter?.setData(historyList, isScheduled)
				this.historyList?.visibility = View.VISIBLE
				hideEmptyView()
			}
		}
	}

	fun showEmptyView() {
		historyList?.visibility = View.GONE
		emptyView?.visibility = View.VISIBLE
		emptyLayout?.visibility = View.VISIBLE
	}

	private fun hideEmptyView() {
		emptyView?.visibility = View.GONE
		emptyLayout?.visibility = View.GONE
	}

	/**
	 * Warns only when neither end of the range has been chosen yet.
	 */
	override fun dateFieldClicked(isFromSelected: Boolean, isToSelected: Boolean) {
		if(!isFromSelected && !isToSelected) {
			UiUtil.showSnackbarMessage(findViewById(R.id.root), "Start date should be chosen first")
		}
	}

	override fun dateSelected(date: Date?, isFromDate: Boolean) {
		// A start pick is truncated to midnight, enables the end field and sets its minDate to the
		// raw chosen time. An end pick becomes midnight plus 86,400,000 − 1,000 ms, so a pick on 5
		// May yields 5 May 23:59:59; the product fits in Int.
		if (isFromDate) {
			fromDate = DataUtil.getDateStringInISO(DataUtil.getDateWithoutTimePortion(date))
			toDateField?.isEnabled = true
			toEditText?.isEnabled = true
			toEditText?.minDate = date?.time
		} else {
			// last second of the chosen day
			toDate = DataUtil.getDateStringInISO(Date(DataUtil.getDateWithoutTimePortion(date).time + 24 * 3600 * 1000 - 1000))
		}
		// A date change re-runs the search at once while the search button is hidden.
		if(searchBtn?.visibility == View.GONE) runSearch()
	}

	/**
	 * Null until a start date is preset or picked.
	 */
	override fun getStartDate(): String? {
		return fromDate
	}

	override fun getEndDate(): String? {
		return toDate
	}

	/**
	 * Single-date callbacks are left empty because this screen only uses the range pickers.
	 */
	override fun singleDateSelected(date: Date?) {
	}

	override fun singleDateFieldClicked() {
	}
}
