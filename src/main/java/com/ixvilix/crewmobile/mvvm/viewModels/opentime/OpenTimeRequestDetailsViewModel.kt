/*
 * Builds the state of an open-time request details screen from a Bundle. It decodes a JSON review
 * result, decides whether the request is an add, swap or drop, and posts the pairings, violations,
 * quota and button visibility to LiveData. All of this runs once from init. The mode set from
 * bundle keys is what propagatePairingsToView reads; manageButton then runs and may reassign it
 * from the contents of the pairing lists. The submit methods launch coroutines that call
 * OpenTimeService, post either a result or a CrewMobileServerError, and post a sticky reload event
 * on success.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.opentime

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvilix.crewmobile.data.model.bidding.otm.OTMType
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.events.ReloadOpenTimeHistoryRequestsEvent
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeService
import com.ixvilix.crewmobile.openTimeV2.OpenTimeApi
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.OpenTimeQuotaData
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.PairingsToAddOrDrop
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.PostResult
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.ReviewResults
import com.ixvilix.crewmobile.openTimeV2.PairingSummaryData
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.HybridScheduleListUtils
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * With a null bundle, init posts nothing and the mode stays OTMType.NULL.
 */
class OpenTimeRequestDetailsViewModel(private val app: CrewMobileApplication, private val bundle: Bundle?, retrofitFactory: RetrofitFactory, private val gson: Gson) : ViewModel() {

    val activityHeader = MutableLiveData<String>()
    val pairingToDropTitle = MutableLiveData<Int>()
    val submitSuccess = MutableLiveData<String>()
    val submitFailed = MutableLiveData<CrewMobileServerError>()
    val pairingShort = MutableLiveData<List<PairingSummaryData>>()
    val myPairingShort = MutableLiveData<List<PairingSummaryData>>()
    val violations = MutableLiveData<List<String>>()
    val showAddButton = MutableLiveData<Boolean>()
    val showDropButton = MutableLiveData<Boolean>()
    val showSwapButton = MutableLiveData<Boolean>()
    val hideButton = MutableLiveData<Boolean>()
    val historyData = MutableLiveData<List<String>>()
    val quotaData = MutableLiveData<OpenTimeQuotaData>()

    /**
     * Publicly readable; first set from bundle keys, then possibly reassigned by manageButton.
     */
    var openTimeRequestDetailsFor = OTMType.NULL
        private set

    /**
     * A non-empty history list makes the screen read-only: buttons are hidden and the quota is not
     * posted.
     */
    private var historyDataResult = arrayListOf<String>()
    private var gsonDataForDetailsFromSearch: ReviewResults? = null
    /**
     * Only the size of this list is used, as the drop title count.
     */
    private var patternLabelToDropWhileSwap: ArrayList<Pairing>? = null
    private var submitRepo: OpenTimeService = OpenTimeService(retrofitFactory.builder.create(OpenTimeApi::class.java))

    private val mutableAddResults = MutableLiveData<PostResult>()
    val addResults: LiveData<PostResult> = mutableAddResults

    private val mutableSwapResults = MutableLiveData<PostResult>()
    val swapResults: LiveData<PostResult> = mutableSwapResults

    init {
        bundle?.let { getGSONInfoFromBundleForPairingFromSearch(it) }
    }

    /**
     * If the search key is absent, the decoded result stays null; manageButton still runs, but
     * with empty history none of its branches match, so nothing is posted.
     */
    private fun getGSONInfoFromBundleForPairingFromSearch(bundle: Bundle) {
        if (bundle.containsKey("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_SEARCH")) {
            gsonDataForDetailsFromSearch = gson.fromJson(bundle.getString("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_SEARCH"), ReviewResults::class.java)
            if (bundle.containsKey("EXTRA_OPEN_TIME_REQUEST_DETAILS_SWAP_STRATEGY")) {
                // Drop Pairing List sent from Swap
                openTimeRequestDetailsFor = OTMType.SWAP
                // The presence of the swap key alone selects SWAP; its value is never read.
                patternLabelToDropWhileSwap = bundle.getParcelableArrayList("EXTRA_OPEN_TIME_SWAP_PATTERN_LABEL_TO_DROP")
            } else {
                openTimeRequestDetailsFor = OTMType.ADD
            }
            // History is read only when the search key is also present.
            if (bundle.containsKey("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_HISTORY")) {
                historyDataResult = bundle.getStringArrayList("EXTRA_OPEN_TIME_REQUEST_DETAILS_FROM_HISTORY")!!
            }
        }

        gsonDataForDetailsFromSearch?.let { data ->
            propagatePairingsToView(data)
            // Both lists must be present in the JSON; a missing one throws here. Violations are
            // collected from the add list first, then the drop list.
            checkViolations(data.pairingsToAdd!! + data.pairingsToDrop!!)

            // The quota is shown only for a new request, not when viewing history.
            if(historyDataResult.isEmpty()) {
                updateQuota(data)
            }
        }

        manageButton()
    }

    private fun updateQuota(result: ReviewResults) {
        // All three quota fields are required; a missing field throws.
        val availableRequests = result.availableRequests!!
        val maxRequests = result.maxRequests!!
        val quotaUnit = result.quotaUnit!!
        quotaData.postValue(OpenTimeQuotaData(availableRequests, maxRequests, quotaUnit))
    }

    /**
     * The mode here follows the list contents, not the bundle keys. For example, two pairings to
     * add with one of them violated, plus one pairing to drop, gives SWAP, allViolated false and
     * the swap button shown.
     */
    private fun manageButton() {
        if(historyDataResult.isNotEmpty()) {
            hideButton.postValue(true)
            historyData.postValue(historyDataResult)
        } else {
            val addList = gsonDataForDetailsFromSearch?.pairingsToAdd
            if (addList.isNullOrEmpty().not() && gsonDataForDetailsFromSearch?.pairingsToDrop.isNullOrEmpty().not()) {
                openTimeRequestDetailsFor = OTMType.SWAP
                // the button is disabled only when every pairing to add carries a violation
                gsonDataForDetailsFromSearch?.pairingsToAdd?.let { data ->
                    val allViolated = data.all { it.violations.isNullOrEmpty().not() }
                    if (gsonDataForDetailsFromSearch?.pairingsToDrop.isNullOrEmpty().not()) {
                        showSwapButton.postValue(allViolated.not())
                    } else {
                        showAddButton.postValue(allViolated.not())
                    }
                }
            } else if (gsonDataForDetailsFromSearch?.pairingsToAdd != null) {
                openTimeRequestDetailsFor = OTMType.ADD
                // the button is disabled only when every pairing to add carries a violation
                gsonDataForDetailsFromSearch?.pairingsToAdd?.let { data ->
                    val allViolated = data.all { it.violations.isNullOrEmpty().not() }
                    showAddButton.postValue(allViolated.not())
                }
            } else if (gsonDataForDetailsFromSearch?.pairingsToDrop != null) {
                openTimeRequestDetailsFor = OTMType.DROP
                showDropButton.postValue(true)
            }
        }
    }

    /**
     * Order is kept as given, pairing by pairing; no sorting happens. Each violation entry must
     * carry text, or the non-null assertion throws.
     */
    private fun checkViolations(list: List<PairingsToAddOrDrop>) {
        val sortedList = mutableListOf<String>()
        list.forEach {
            it.violations?.forEach { violation ->
                sortedList.add(violation.violation!!)
            }
        }
        violations.postValue(sortedList)
    }

    private fun propagatePairingsToView(result: ReviewResults) {
        // Uses the mode from the bundle keys, because manageButton runs after this call.
        when (openTimeRequestDetailsFor) {
            OTMType.SWAP, OTMType.ADD -> {
                pairingShort.postValue(createHybridListForPairing(result.pairingsToAdd!!))
                myPairingShort.postValue(createHybridListForPairing(result.pairingsToDrop!!))

                // Priority for the drop count: the swap label list size, then the drop list size,
                // else 0. For example, three swap labels and one pairing to drop give 3.
                if (patternLabelToDropWhileSwap.isNullOrEmpty().not()) {
                    pairingToDropTitle.postValue(patternLabelToDropWhileSwap?.size)
                } else if (result.pairingsToDrop.isNullOrEmpty().not()) {
                    pairingToDropTitle.postValue(result.pairingsToDrop!!.size)
                } else {
                    pairingToDropTitle.postValue(0)
                }
            }
            else -> {}
        }
    }

    /**
     * Entries whose conversion yields no pairing are skipped, so the result can be shorter than
     * the input.
     */
    private fun createHybridListForPairing(list: List<PairingsToAddOrDrop>): List<PairingSummaryData> {
        val finalList = arrayListOf<PairingSummaryData>()
        list.forEach {
            val (pairing, activity) = HybridScheduleListUtils.getPairingAndActivitiesListFromPairingModel(it)
            pairing?.let {
                // Each pairing gets its own hybrid list, built from its activities together with
                // that single pairing.
                val hybridListData = ArrayList(HybridScheduleListUtils.createHybridListFromActivitiesAndPairing(activity.toMutableList(), mutableListOf(pairing), true))
                finalList.add(PairingSummaryData(pairing, hybridListData))
            }
        }
        return finalList
    }

    /**
     * Returns the Job so callers can wait on or cancel it. A null result from the service counts
     * as failure; the add failure error is built with true, while swap and drop use false.
     */
    fun addPairings(postData: OpenTimePostData): Job {
        return viewModelScope.launch {
            submitRepo.addSelectedPairings(postData).apply {
                if (this != null) {
                    mutableAddResults.postValue(this)
                    submitSuccess.postValue("Pairing Added")
                    // Posted as sticky, so the history request list is told to reload after any
                    // successful submit.
                    app.eventBus.postSticky(ReloadOpenTimeHistoryRequestsEvent())
                } else submitFailed.postValue(CrewMobileServerError("Request failed", true))
            }
        }
    }

    /**
     * Same flow as addPairings, but the result goes to swapResults.
     */
    fun swapPairings(postData: OpenTimePostData): Job {
        return viewModelScope.launch {
            submitRepo.swapSelectedPairings(postData).apply {
                if (this != null) {
                    mutableSwapResults.postValue(this)
                    submitSuccess.postValue("Pairing Swapped")
                    app.eventBus.postSticky(ReloadOpenTimeHistoryRequestsEvent())
                } else {
                    submitFailed.postValue(CrewMobileServerError("Request failed", false))
                }
            }
        }
    }

    /**
     * On success, no result object is posted, only the message and the reload event.
     */
    fun dropPairings(postData: OpenTimePostData): Job {
        return viewModelScope.launch {
            submitRepo.dropSelectedPairings(postData).apply {
                if (this != null) {
                    submitSuccess.postValue("Pairing Dropped")
                    app.eventBus.postSticky(ReloadOpenTimeHistoryRequestsEvent())
                } else {
                    submitFailed.postValue(CrewMobileServerError("Request failed", false))
                }
            }
        }
    }
}
