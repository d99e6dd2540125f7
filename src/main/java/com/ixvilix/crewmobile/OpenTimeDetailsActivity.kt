/*
 * Shows the details of one open time request and lets the user submit it as an add, swap or drop
 * of pairings. onCreate builds the views first, then registers LiveData observers on a
 * Koin-provided view model created from the intent extras. Pairing lists from the view model fill
 * two recycler views and also collect the pattern labels that later form the post body. The action
 * button either submits after a network check, with a progress dialog whose outcome comes back
 * through submitSuccess, submitFailed, swapResults or addResults, or stays half transparent and
 * opens a violations dialog. On success the activity waits 1.5 seconds, then opens the requests
 * page of OpenTimeActivity and finishes.
 */
package com.ixvilix.crewmobile

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks
import com.ixvilix.crewmobile.data.model.bidding.otm.OTMType
import com.ixvilix.crewmobile.databinding.ActivityOpenTimeDetailsBinding
import com.ixvilix.crewmobile.databinding.HeaderLayoutBinding
import com.ixvilix.crewmobile.databinding.NetworkErrorLayoutBinding
import com.ixvilix.crewmobile.mvvm.callbacks.ActivityHeaderInterface
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeRequestDetailsViewModel
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.PairingSummaryData
import com.ixvilix.crewmobile.openTimeV2.SelectedPairingsToAdd
import com.ixvilix.crewmobile.openTimeV2.SelectedPairingsToDrop
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeSelectPairingAdapter
import com.ixvilix.crewmobile.ui.components.dialogs.BiddingProgressDialog
import com.ixvilix.crewmobile.ui.components.dialogs.OpenTimeViolationsDialogFragment
import com.ixvilix.crewmobile.ui.components.fragments.bidding.leaves.FullScreenDialog
import com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime.OpenTimeShowQuotaFragment
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.NetworkUtils
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.uilib.components.SparkFontTextView
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf

open class OpenTimeDetailsActivity : BaseActivity(), ActivityHeaderInterface, KoinComponent {
    private lateinit var binding: ActivityOpenTimeDetailsBinding
    /**
     * Resolved lazily by Koin on first access, passing the launching intent's extras as the
     * creation parameter, so it must not be touched before the activity has its intent.
     */
    private val viewModel: OpenTimeRequestDetailsViewModel by viewModel { parametersOf(intent?.extras) }
    private var myActivitiesAdapterShort: OpenTimeSelectPairingAdapter? = null
    private var mySummaryList: RecyclerView? = null
    private var selectedPairingAdapterShort: OpenTimeSelectPairingAdapter? = null
    private var dutiesSummaryList: RecyclerView? = null
    private var headerBinding: HeaderLayoutBinding? = null
    private var errorBinding: NetworkErrorLayoutBinding? = null
    /**
     * Filled by the pairing observers in inflateAdapters and turned into post data on submit;
     * entries are appended on each emission and never cleared in this class.
     */
    private val selectedPairingsToAddWithPatternLabels = mutableListOf<String>()
    private val selectedPairingsToDropWithPatternLabels = mutableListOf<String>()
    private var initButton: SparkFontTextView? = null
    private var biddingProgressDialog: BiddingProgressDialog? = null

    /**
     * Loaded from the intent extras in setHistoricalLayout and read only by showViolationsIfExist.
     */
    private var violationsDetails = arrayListOf<String>()
    /**
     * Cached from the activityHeader LiveData; the header getter falls back to a default label
     * while it is empty.
     */
    private var headerString = ""
    /**
     * initUI must run before registerForObservationViewModel because binding is lateinit and the
     * observers read it; touching it earlier throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme()
        initUI()
        registerForObservationViewModel()
        mAnalytics?.tagEvent(UXActionName.POST_DETAILS_SCREEN_OPENED.actionName)
    }

    protected fun initUI() {
        // Inflates through data binding; setting the lifecycle owner lets LiveData used in layout
        // expressions refresh the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_open_time_details)
        binding.lifecycleOwner = this
        headerBinding = binding.headerOpenTimeDetails
        errorBinding = binding.errLayout
        headerBinding?.activityHeader = this
        binding.viewWrapper = this
        // The cast throws if the error layout's root is not a RelativeLayout.
        errorMessageLayout = binding.errLayout.root as RelativeLayout
        error = errorMessageLayout!!.findViewById<View>(R.id.errormsg) as SparkFontTextView

        InstrumentationCallbacks.setOnClickListenerCalled(binding.errLayout.cancel) {
            hideErrorLayout()
        }
        errorBinding?.cancel?.let { btnCancel ->
            InstrumentationCallbacks.setOnClickListenerCalled(btnCancel) {
                hideErrorLayout()
            }
        }
        // Observers registered here in onCreate first deliver once the activity is started, by
        // which time initButton and biddingProgressDialog below have been assigned.
        createProgressDialog()
        runBackArrowAnimation()
        showButtons()
        setupQuota()
        chatPopupLayout = findViewById(R.id.chat_popup_message_layout)
        biddingProgressDialog = BiddingProgressDialog(this)
        biddingProgressDialog?.initDialog()
        initButton = findViewById(R.id.actionButton)
    }

    private fun setupQuota() {
        // Each tap drops every earlier quota observer owned by this activity before adding a new
        // one, so only one stays registered; if quotaData already holds a value, the new observer
        // receives it at once and opens the quota fragment again.
        InstrumentationCallbacks.setOnClickListenerCalled(binding.quotaButton) {
            viewModel.quotaData.removeObservers(this)
            viewModel.quotaData.observe(this) {
                showFragmentMyQuota(it.quotaUnit, it.maxRequests, it.availableRequests)
            }
        }
    }

    private fun showFragmentMyQuota(quotaUnit: String, maxRequests: Int, availableRequests: Int) {
        val fragment = OpenTimeShowQuotaFragment(quotaUnit, maxRequests, availableRequests)
        fragment.show(supportFragmentManager.beginTransaction(), FullScreenDialog.TAG)
    }

    /**
     * Each call here only registers observers; nothing runs until the view model emits.
     */
    private fun registerForObservationViewModel() {
        manageUILabel()
        inflateAdapters()
        mangeSuccessOrFailedDialog()
        observeSwapResults()
        observeAddResults()
    }

    private fun manageUILabel() {
        // A count of 2 shows the drop title formatted with 2, while 0 hides the title and
        // separator; nothing here makes them visible again later.
        viewModel.pairingToDropTitle.observe(this) {
            with(binding.yourActivitiesTitle) {
                if (it > 0) {
                    text = context.getString(R.string.open_time_pairings_to_drop, it)
                } else {
                    visibility = View.GONE
                    binding.separtor.visibility = View.GONE
                }
            }

        }
        viewModel.activityHeader.observe(this) {
            headerString = it
            binding.headerOpenTimeDetails.headerTitle.text = it
        }
        // A null value hides the whole historical section.
        viewModel.historyData.observe(this) {
            if (it != null) {
                setHistoricalLayout(it)
            } else {
                binding.historicalDataLayout.visibility = View.GONE
            }
        }
    }

    /**
     * The list must hold the status at index 0 and the submitted value at index 1; fewer than two
     * items throws. A missing violations extra gives an empty list, and null entries are removed.
     */
    private fun setHistoricalLayout(list: List<String>) {
        val data = intent.extras
        val violationList = data?.getStringArrayList("EXTRA_OPEN_TIME_VIOLIATIONS")?.filterNotNull()
        violationsDetails = ArrayList(violationList ?: emptyList())
        binding.historicalDataLayout.visibility = View.VISIBLE
        binding.submittedValue.text = list[1]
        binding.statusLabel.text = list.first()
        binding.statusLabel.setTextColor(
            UiUtil.openTimeIconColorForStatus(
                applicationContext,
                list.first()
            )
        )
        binding.statusIcon.text = UiUtil.openTimeIconForStatus(applicationContext, list.first())
        binding.statusIcon.setTextColor(
            UiUtil.openTimeIconColorForStatus(
                applicationContext,
                list.first()
            )
        )

    }

    private fun inflateAdapters() {
        // Throws if the activity was started without extras. The pairing lists, and therefore the
        // labels used for add, swap and drop posts, are only observed when the from-search key is
        // present.
        val data = intent.extras!!
        if (data.containsKey("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_SEARCH")) {
            // The adapter is built only once, but every emission appends its labels again.
            viewModel.pairingShort.observe(this) {
                setDataToShortAdapter(it)
                it.forEach { selected ->
                    selectedPairingsToAddWithPatternLabels.add(selected.pairing.patternLabel)
                }
            }

            viewModel.myPairingShort.observe(this) {
                setMyDataToAdapterShort(it)
                it.forEach { selected ->
                    selectedPairingsToDropWithPatternLabels.add(selected.pairing.patternLabel)
                }
            }
        }
    }

    private fun mangeSuccessOrFailedDialog() {
        viewModel.submitSuccess.observe(this) {
            showDutySwapProgressSuccess(it)
        }

        // The failure value is handed straight to the progress dialog, which switches to its
        // failed state.
        viewModel.submitFailed.observe(this) {
            biddingProgressDialog?.changeDialogOnRequestFailed(it)
        }
    }

    /**
     * The dialog is updated and shown at once, and the main-thread callback hides it and navigates
     * after 1500 ms.
     */
    private fun showDutySwapProgressSuccess(it: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            biddingProgressDialog?.hide()
            finishAndShowRequestsPage()
        }, 1500)
        biddingProgressDialog?.changeDialogOnRequestSuccess(it)
        biddingProgressDialog?.show()
    }

    /**
     * Opens the requests page at position 1; CLEAR_TOP closes activities above an existing
     * OpenTimeActivity in the task, and this activity then finishes itself.
     */
    private fun finishAndShowRequestsPage() {
        val showRequestPage =
            Intent(this, OpenTimeActivity::class.java)
                .putExtra(
                    "PAGE_POSITION_EXTRAS", 1
                )
        showRequestPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(showRequestPage)
        finish()
    }

    /**
     * A false hideButton does nothing. Add and swap show the enabled button when true and the
     * violations state when false, while a false drop flag does nothing. Each sets the label
     * before branching, so the last of the three to emit decides the text.
     */
    private fun showButtons() {
        viewModel.hideButton.observe(this) {
            if (it) {
                hideActionButton()
            }
        }
        viewModel.showAddButton.observe(this) {
            initButton?.text = getString(R.string.open_time_action_button_add_pairing)
            if (it) {
                showAddButton()
            } else {
                // Each call adds another violations observer; since showDisabledButton sets the
                // same state, repeated observers only reattach the click listener.
                observeViolations()
            }
        }
        viewModel.showSwapButton.observe(this) {
            initButton?.text = getString(R.string.floating_action_button_swap_pairing)
            if (it) {
                showAddButton()
            } else {
                observeViolations()
            }
        }
        viewModel.showDropButton.observe(this) {
            initButton?.text = getString(R.string.floating_action_button_drop_pairing)
            if (it) {
                showAddButton()
            }
        }
    }

    private fun hideActionButton() {
        binding.quotaButton.visibility = View.GONE
        initButton?.visibility = View.GONE
    }

    private fun observeViolations() {
        viewModel.violations.observe(this) {
            showDisabledButton(it)
        }
    }

    /**
     * Used for add, swap and drop alike; the click checks connectivity before any dialog or
     * request, and offline taps only show the no-network error.
     */
    private fun showAddButton() {
        binding.quotaButton.visibility = View.VISIBLE
        initButton?.visibility = View.VISIBLE
        initButton?.let { btnAdd ->
            InstrumentationCallbacks.setOnClickListenerCalled(btnAdd) {
                if (NetworkUtils.isConnectingToInternet(this)) {
                    // For any type other than ADD, SWAP or DROP, the dialog shows the fallback
                    // text and no request is sent.
                    val dialogText = when (viewModel.openTimeRequestDetailsFor) {
                        OTMType.ADD -> "Adding..."
                        OTMType.SWAP -> "Swapping..."
                        OTMType.DROP -> "Dropping..."
                        else -> "Illegal Open Time Action"
                    }
                    biddingProgressDialog?.refreshDialogView(dialogText)
                    biddingProgressDialog?.show()
                    // Dispatches on the same type as the dialog text, so the label shown always
                    // matches the request sent.
                    when (viewModel.openTimeRequestDetailsFor) {
                        OTMType.ADD -> addPairings()
                        OTMType.SWAP -> swapPairings()
                        OTMType.DROP -> dropPairings()
                        else -> {
                            //No-OP
                        }
                    }
                } else {
                    val errorText = getString(R.string.network_error_no_network_message)
                    handleError(errorText, true)
                }
            }
        }
    }

    /**
     * Swap is the only request that sends both the add and drop label lists.
     */
    private fun swapPairings() {
        viewModel.swapPairings(
            OpenTimePostData(
                selectedPairingsToAdd = getSelectedPairingsToAddByPatternLabel(
                    selectedPairingsToAddWithPatternLabels
                ),
                selectedPairingsToDrop = getSelectedPairingsToDropByPatternLabel(
                    selectedPairingsToDropWithPatternLabels
                )
            )
        )
        // The result observer is registered once in onCreate. Only a non-null message is
        // handled there, turning the progress dialog into its failed state; success arrives through
        // submitSuccess.
    }

    /**
     * No drop-specific result observer is registered in this class, unlike add and swap.
     */
    private fun dropPairings() {
        viewModel.dropPairings(
            OpenTimePostData(
                selectedPairingsToDrop = getSelectedPairingsToDropByPatternLabel(
                    selectedPairingsToDropWithPatternLabels
                )
            )
        )
    }

    /**
     * A null result, or a result without a message, is ignored; a message is wrapped as a server
     * error and shown as a failed request.
     */
    private fun observeSwapResults() {
        viewModel.swapResults.observe(this) {
            it?.message?.let { message ->
                biddingProgressDialog?.changeDialogOnRequestFailed(
                    CrewMobileServerError(
                        message, true
                    )
                )
            }
        }
    }

    private fun addPairings() {
        viewModel.addPairings(
            OpenTimePostData(
                selectedPairingsToAdd = getSelectedPairingsToAddByPatternLabel(
                    selectedPairingsToAddWithPatternLabels
                )
            )
        )
        // As with swap, only a result carrying a message is handled by the observer registered in
        // onCreate, shown as a failed request.
    }

    private fun observeAddResults() {
        viewModel.addResults.observe(this) {
            it?.message?.let { message ->
                biddingProgressDialog?.changeDialogOnRequestFailed(
                    CrewMobileServerError(
                        message, true
                    )
                )
            }
        }
    }

    /**
     * Maps each label to one entry with an empty second list, keeping order and duplicates: ["A",
     * "B"] gives two entries.
     */
    private fun getSelectedPairingsToAddByPatternLabel(data: List<String>): List<SelectedPairingsToAdd> {
        return data.map {
            SelectedPairingsToAdd(it, emptyList())
        }
    }

    private fun getSelectedPairingsToDropByPatternLabel(data: List<String>): List<SelectedPairingsToDrop> {
        return data.map {
            SelectedPairingsToDrop(it, emptyList())
        }
    }

    /**
     * The button stays clickable at half opacity. joinToString keeps its default ", " separator,
     * so ["A", "B"] with their mapped labels becomes "A <br><br>, B <br><br>", and the count
     * passed is the raw list size.
     */
    private fun showDisabledButton(violation: List<String>) {
        with(initButton!!) {
            visibility = View.VISIBLE
            alpha = .5f
            InstrumentationCallbacks.setOnClickListenerCalled(this) {
                val violationsToShow = violation.map { v ->
                    UiUtil.mapEnumOpenTimeViolationToUserFriendlyLabel(v)
                }
                val stringToShow = violationsToShow.joinToString(transform = { "$it <br><br>" })
                val newFragment = OpenTimeViolationsDialogFragment(stringToShow, violation.size, null)
                val transaction = supportFragmentManager.beginTransaction()
                newFragment.show(transaction, FullScreenDialog.TAG)
            }
        }
    }

    /**
     * Does nothing when the list is empty. Unlike showDisabledButton it concatenates without
     * separators, so ["A", "B"] becomes "A <br><br>B <br><br>", and the text is shown as stored,
     * without label mapping.
     */
    fun showViolationsIfExist() {
        if (violationsDetails.isNotEmpty()) {
            var stringToShow = ""
            violationsDetails.forEach {
                stringToShow += "$it <br><br>"
            }
            val newFragment = OpenTimeViolationsDialogFragment(stringToShow, violationsDetails.size, null)
            val transaction = supportFragmentManager.beginTransaction()
            newFragment.show(transaction, FullScreenDialog.TAG)
        }
    }

    /**
     * An empty first emission only hides the section and leaves the adapter null, so a later
     * non-empty emission still builds it, but the section stays hidden. Once built, later
     * emissions do not update the adapter.
     */
    private fun setDataToShortAdapter(items: List<PairingSummaryData>) {
        if (selectedPairingAdapterShort == null) {
            if (items.isEmpty()) {
                hideAddedSection()
            } else {
                dutiesSummaryList = binding.selectedPairingSummaryList
                selectedPairingAdapterShort = OpenTimeSelectPairingAdapter(this, items, true)
                dutiesSummaryList!!.layoutManager = LinearLayoutManager(this)
                dutiesSummaryList!!.adapter = selectedPairingAdapterShort
            }
        }
    }

    /**
     * Unlike the selected list, this adapter is built even for an empty list, and later emissions
     * are ignored.
     */
    private fun setMyDataToAdapterShort(items: List<PairingSummaryData>) {
        if (myActivitiesAdapterShort == null) {
            mySummaryList = binding.yourSummaryList
            myActivitiesAdapterShort = OpenTimeSelectPairingAdapter(this, items, true)
            mySummaryList!!.layoutManager = LinearLayoutManager(this)
            mySummaryList!!.adapter = myActivitiesAdapterShort
        }
    }

    private fun hideAddedSection() {
        binding.selectedPairingTitle.visibility = View.GONE
        binding.selectedPairingSummaryList.visibility = View.GONE
    }

    override fun backArrowClicked() {
        finish()
    }

    /**
     * Overridden to just finish this activity, the same as the header's back arrow.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The local copy shadows the field; an empty cached header returns the generic open time
     * label.
     */
    override val header: String get() {
        var headerString = headerString
        if (headerString.isEmpty()) {
            headerString = getString(R.string.open_time_label)
        }
        return headerString
    }
}
