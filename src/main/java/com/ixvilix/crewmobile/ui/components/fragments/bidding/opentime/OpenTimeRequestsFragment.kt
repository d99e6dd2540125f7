/*
 * Lists past open-time requests and, when one is tapped, turns it back into a review request and
 * opens its details. On creation the view model is registered on the fragment lifecycle and the
 * host OpenTimeActivity is asked to fetch data; request lists are handed in through addToList,
 * which fills the adapter or shows the empty message. A tap collects the request's add and drop
 * pattern labels, picks SWAP, DROP or ADD, attaches an observer to uiState, and only then calls
 * getReviewForPairing. Every activity cast assumes the host is OpenTimeActivity.
 */
package com.ixvilix.crewmobile.ui.components.fragments.bidding.opentime

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvilix.crewmobile.OpenTimeActivity
import com.ixvilix.crewmobile.data.model.bidding.otm.OpenTimeRequest
import com.ixvilix.crewmobile.data.model.bidding.otm.pairing.PairingGeneralDetails
import com.ixvilix.crewmobile.databinding.FragmentOpenTimeRequestsBinding
import com.ixvilix.crewmobile.mvvm.viewModels.opentime.OpenTimeRequestsFragmentViewModel
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.SelectedPairingsToAdd
import com.ixvilix.crewmobile.openTimeV2.SelectedPairingsToDrop
import com.ixvilix.crewmobile.ui.components.adapters.bidding.opentime.OpenTimeRequestsHistoryAdapter
import com.ixvilix.crewmobile.ui.components.listeners.bidding.opentime.RequestItemClickListener
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.NavigationUtils
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class OpenTimeRequestsFragment : Fragment() {

    private lateinit var binding: FragmentOpenTimeRequestsBinding
    private var list: RecyclerView? = null
    private var adapter: OpenTimeRequestsHistoryAdapter? = null
    private var parent: OpenTimeActivity? = null
    /**
     * Koin's viewModel() delegate is lazy, so the view model is first created by the addObserver
     * call in onCreate.
     */
    private val viewModel: OpenTimeRequestsFragmentViewModel by viewModel()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parent = activity as OpenTimeActivity
        // initUI reads binding, so it must run after onCreateView has inflated it, which is
        // already true by this callback.
        initUI()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model observes this fragment's lifecycle, and data is requested from the host
        // each time the fragment is created.
        lifecycle.addObserver(viewModel)
        (activity as OpenTimeActivity).fetchData()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_open_time_requests, container, false)
        return binding.root
    }

    private fun initUI() {
        list = binding.requestsList
        prepareAdapter()
    }

    private fun prepareAdapter() {
        // The adapter, its listener and the list setup are built once per fragment instance, and
        // later calls do nothing.
        if (adapter == null) {
            adapter = OpenTimeRequestsHistoryAdapter(requireContext())
            adapter!!.frManager = childFragmentManager
            adapter!!.itemClickListener = object : RequestItemClickListener {

                override fun historyItemClicked(requestData: OpenTimeRequest) {
                    (activity as OpenTimeActivity).showProgress()
                    // A request with one drop pairing labelled P1 and no add pairings yields one
                    // drop entry for P1, no add entries, and the action DROP.
                    val pairingsToDrop = getSelectedPairingsToDropByPatternLabel(prepareListOfPatternLabels(requestData.pairingToDrop))
                    val pairingsToAdd = getSelectedPairingsByPatternLabel(prepareListOfPatternLabels(requestData.pairingToAdd))
                    val openTimeData = prepareOpenTimeReviewData(pairingsToAdd,pairingsToDrop)

                    // The observer is attached before the review call so the state produced by
                    // that call reaches it.
                    observeForResult(requestData)
                    viewModel.getReviewForPairing(openTimeData)
                }

                override fun itemLongClicked() {

                }
            }

            list?.layoutManager = LinearLayoutManager(requireContext())
            list?.adapter = adapter
        }
    }

    private fun observeForResult(requestData: OpenTimeRequest) {
        // The observer is bound to the view lifecycle. It hides progress and navigates whenever a
        // new state arrives that is no longer loading.
        viewModel.uiState.removeObservers(viewLifecycleOwner)
        // LiveData replays its current value to a new observer at once, so the state held before
        // this click is captured and skipped by identity.
        val staleState = viewModel.uiState.value
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            if (!state.isLoading && state !== staleState) {
                (activity as OpenTimeActivity).hideProgress()
                // A null result from the navigation call is shown as the general network error.
                NavigationUtils.navigateToOpenTimeDetails(requireContext(), state.reviewResults.toString(), getRequireRequestData(requestData), getViolationsData(requestData)) ?: showErrorInFetchingRequests()
            }
        }
    }

    private fun showErrorInFetchingRequests() {
        (activity as OpenTimeActivity).handleError(getString(R.string.network_error_general_error), true)
    }

    private fun getRequireRequestData(requestData: OpenTimeRequest): ArrayList<String> {
        // Index 0 holds the status text and index 1 the local submission date and time.
        val requestsListData : ArrayList<String> = ArrayList()
        requestsListData.add(requestData.status.toString())
        requestsListData.add(DataUtil.getDateTimeInLocal(requestData.submissionDateLocal))
        return requestsListData
    }

    private fun getViolationsData(requestData: OpenTimeRequest): ArrayList<String> {
        val violations = requestData.violations ?: emptyList()
        // A null violations list gives an empty result; each rule becomes an HTML fragment such as
        // <b>Rest:</b> message.
        return ArrayList(violations.map { violation ->
            "<b>${violation.ruleName}:</b> ${violation.message}"
        })
    }

    private fun prepareListOfPatternLabels(pairings: List<PairingGeneralDetails?>): List<String> {
        // Null pairings are dropped, so a list of [A, null] gives one label.
        return pairings.filterNotNull().map { it.patternLabel }
    }

    private fun prepareOpenTimeReviewData(
        pairingsToAdd: List<SelectedPairingsToAdd>,
        pairingsToDrop: List<SelectedPairingsToDrop>
    ): OpenTimePostData {

        // Both lists non-empty gives SWAP, only drops gives DROP, and any other case, including
        // both lists empty, falls through to ADD.
        val requestAction: String = when {
            pairingsToDrop.isNotEmpty() && pairingsToAdd.isNotEmpty() -> "SWAP"
            pairingsToAdd.isEmpty() && pairingsToDrop.isNotEmpty() -> "DROP"
            else -> "ADD"
        }

        return OpenTimePostData(
            openTimeType = requestAction,
            selectedPairingsToAdd = pairingsToAdd,
            selectedPairingsToDrop = pairingsToDrop
        )
    }

    private fun getSelectedPairingsByPatternLabel(patternLabels: List<String>): List<SelectedPairingsToAdd> {
        return patternLabels.map {
            SelectedPairingsToAdd(
                patternLabel = it,
                selectedDuties = listOf()
            )
        }
    }

    private fun getSelectedPairingsToDropByPatternLabel(patternLabels: List<String>): List<SelectedPairingsToDrop> {
        return patternLabels.map {
            SelectedPairingsToDrop(
                patternLabel = it,
                selectedDuties = listOf()
            )
        }
    }

    fun addToList(data: List<OpenTimeRequest>) {
        // Skipped when the fragment is detached, since refreshList needs a context for getString.
        if (activity != null) {
            adapter?.addDataToList(data as MutableList<OpenTimeRequest>)
            refreshList(data)
        }
    }

    // Refresh list based on recycler view adapter
    private fun refreshList(data: List<OpenTimeRequest>) {

        // Check if data is empty or not. If empty then show message
        if (data.isEmpty()) {
            list?.visibility = View.GONE
            binding.emptyLayout.root.visibility = View.VISIBLE
            binding.emptyLayout.emptyView.text = getString(R.string.open_time_no_open_time_request)
        } else {
            // If not, then reset list
            list?.visibility = View.VISIBLE
            binding.emptyLayout.root.visibility = View.GONE
            adapter?.refreshData(data as MutableList<OpenTimeRequest>)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
