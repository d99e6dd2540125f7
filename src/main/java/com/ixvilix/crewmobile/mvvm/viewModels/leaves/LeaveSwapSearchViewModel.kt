/*
 * Loads a leave's details and candidate leaves to swap it with on a background coroutine scope,
 * and posts either the data or the repository's server error to LiveData. fetchLeaveDetails stores
 * the details, copies them to the application and posts the flags of the SWAP allowed action.
 * getSearchResult then marks each candidate as possible or forbidden against those flags and the
 * leave's day count. reworkDeassignDays swaps the leave's days for a chosen subset (a split) or
 * puts the originals back, then filters again. Filtering reads the flags' current values, so
 * details should be posted before search results arrive.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.leaves

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDay
import com.ixvilix.crewmobile.data.model.bidding.leaves.DeassignDays
import com.ixvilix.crewmobile.data.model.bidding.leaves.LeaveSwapSearchResult
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request.LeaveRequest
import com.ixvilix.crewmobile.events.LeaveEvents.SplitDaysSelectedEvent
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.GetLeaveDetailsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.SwapsSearchRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

class LeaveSwapSearchViewModel(
        private val application: CrewMobileApplication,
        retrofitFactory: RetrofitFactory
) : ViewModel() {
    var leaveId: Int? = null
    /**
     * True while the user has chosen a subset of the leave's days. Filtering reads it to choose
     * between the split hint and other reasons.
     */
    private var splitted = false
    var leaveDetails: DeassignDays? = null
    private val parentJob = Job()
    /**
     * parentJob is declared above this line, so it is already set when this initializer runs.
     * Every launch uses this scope and is cancelled in onCleared.
     */
    private val coroutineScope = CoroutineScope(getCoroutineContext())
    var searchRepository: SwapsSearchRepository? = null
        private set
    var detailsRepository: GetLeaveDetailsRepository? = null
        private set
    val leavesLiveData: MutableLiveData<ArrayList<LeaveSwapSearchResult>?> =
            MutableLiveData()
    val searchServerError = MutableLiveData<CrewMobileServerError?>()
    val detailsServerError = MutableLiveData<CrewMobileServerError?>()
    val splitAllowed = MutableLiveData<Boolean>()
    val usePoints = MutableLiveData<Boolean>()
    private val requireSameNumberOfDays = MutableLiveData<Boolean>()
    private val maxDifferenceForNumberOfDays = MutableLiveData<Int>()
    /**
     * The leave's full day list, saved on the first split so that later splits and removeSplit can
     * restore it.
     */
    private var originalRequestDates: ArrayList<DeassignDay> = ArrayList()
    private fun getCoroutineContext(): CoroutineContext {
        return parentJob + Dispatchers.Default
    }

    /**
     * A null list and a non-null list with responseError set both post the error. The posted error
     * may itself be null.
     */
    fun getSearchResult(staffId: String) {
        coroutineScope.launch {
            val resultList = searchRepository?.getLeavesForSwap(staffId)
            if (resultList == null) {
                searchServerError.postValue(searchRepository?.responseError)
            } else {
                if (searchRepository?.responseError != null) {
                    searchServerError.postValue(searchRepository?.responseError)
                } else {
                    leavesLiveData.postValue(
                            filterImpossibleSwapOptions(resultList)
                    )
                }
            }
        }
    }

    fun fetchLeaveDetails() {
        val id = leaveId ?: return
        coroutineScope.launch {
            val details = detailsRepository?.getDetails(id)
            if (details == null) {
                detailsServerError.postValue(detailsRepository?.responseError)
            } else {
                if (detailsRepository?.responseError != null) {
                    detailsServerError.postValue(
                            detailsRepository?.responseError
                    )
                } else {
                    // Stored here so filterImpossibleSwapOptions and reworkDeassignDays can read
                    // it, and copied to the application for use elsewhere.
                    this@LeaveSwapSearchViewModel.leaveDetails = details
                    application.tempLeaveDeassignDays = this@LeaveSwapSearchViewModel.leaveDetails
                    // Split, points and length flags come only from the SWAP allowed action; if
                    // there is none, null is posted for each.
                    val swapActionEvent =
                            leaveDetails?.allowedActions
                                    ?.firstOrNull { it.action == LeaveRequest.LeaveAllowedAction.SWAP }
                                    ?.event
                    splitAllowed.postValue(swapActionEvent?.splitAllowed)
                    usePoints.postValue(swapActionEvent?.usePoints)
                    requireSameNumberOfDays.postValue(swapActionEvent?.requireSameNumberOfDays)
                    maxDifferenceForNumberOfDays.postValue(swapActionEvent?.maxDifferenceForNumberOfDays)
                }
            }
        }
    }

    /**
     * Mutates the items in place and returns the same list. Nothing changes if leaveDetails or its
     * days are null. A null splitAllowed matches no branch below, so every result becomes
     * possible.
     */
    private fun filterImpossibleSwapOptions(
            resultList: ArrayList<LeaveSwapSearchResult>
    ): ArrayList<LeaveSwapSearchResult> {
        val numberOfRequestDays = leaveDetails?.days?.size

        if (numberOfRequestDays != null) {
            for (result in resultList) {
                // Without split and with equal length required, a request of 5 days against a
                // 4-day result is forbidden.
                if (splitAllowed.value == false && requireSameNumberOfDays.value == true && numberOfRequestDays != result.days) {
                    result.possibleForSwap = false
                    result.forbiddenSwapReason = "Request must match original length"
                } else if (splitAllowed.value == false && requireSameNumberOfDays.value == false && (
                                numberOfRequestDays < result.days - (maxDifferenceForNumberOfDays.value ?: 0) ||
                                        numberOfRequestDays > result.days + (maxDifferenceForNumberOfDays.value
                                        ?: 0))
                ) {
                    result.possibleForSwap = false
                    result.forbiddenSwapReason = "Request must match original length"
                } else if (splitAllowed.value == true && requireSameNumberOfDays.value == true && numberOfRequestDays > result.days) {
                    result.possibleForSwap = false
                    if (!splitted)
                        result.forbiddenSwapReason = "You should split your original leave for swap with chosen"
                    else
                        result.forbiddenSwapReason = "Request must match original length"
                } else if (splitAllowed.value == true && requireSameNumberOfDays.value == false && !splitted && abs(numberOfRequestDays - result.days) > maxDifferenceForNumberOfDays.value ?: 0) {
                    result.possibleForSwap = false
                    if (!splitted)
                        result.forbiddenSwapReason = "You should split your original leave for swap with chosen"
                    else
                        result.forbiddenSwapReason = "Request must could not have difference more than ${maxDifferenceForNumberOfDays.value} day${UiUtil.correctEnding(maxDifferenceForNumberOfDays.value?.toLong()
                                ?: 0)}"
                } else {
                    // The reason is reset so that re-filtering after a split clears verdicts from
                    // earlier passes.
                    result.possibleForSwap = true
                    result.forbiddenSwapReason = ""
                }
            }
        }

        return resultList
    }

    /**
     * chosenDays holds date strings, and null means the split is removed. The split flag is
     * updated before anything else, even when the call returns early below.
     */
    fun reworkDeassignDays(chosenDays: JSONArray?) {
        val wasSplitted = splitted
        splitted = chosenDays != null
        chosenDays?.let {
            // Only the first split saves the days, so a later split still picks from the full
            // original list and not from the previous subset.
            if (!wasSplitted) leaveDetails?.days?.let {
                originalRequestDates = it
            }
            val array = Array<String>(chosenDays.length()) { i ->
                chosenDays.getString(i)
            }
            leaveDetails?.let {
                // check in case of unnecessary split
                if (chosenDays.length() == it.days.size && chosenDays.get(0) == it.days[0].date) {
                    return
                }

                // rewrite days in all places
                it.days = ArrayList()
                array.forEach { date ->
                    // bring not touched day as object or empty deassignDay otherwise.
                    val originalDayObject = originalRequestDates.firstOrNull { originalDay -> originalDay.date == date }
                        ?: DeassignDay()
                    it.days.add(originalDayObject)
                }
            }

            // Results already loaded are filtered again against the new day count. If none are
            // loaded yet, nothing is posted.
            leavesLiveData.value?.let {
                leavesLiveData.postValue(filterImpossibleSwapOptions(it))
            } ?: return
        } ?: run {
            leaveDetails?.days = originalRequestDates
            // Posts a sticky event with all values null so that subscribers see the split cleared.
            application.eventBus.postSticky(SplitDaysSelectedEvent(null, null, null, null))
        }
    }

    fun removeSplit() {
        reworkDeassignDays(null)
    }

    /**
     * Backs up the application's calendar selection and months and sets the leave-creation flag.
     * restoreMainCalendarSettings undoes this, so the two calls are meant to be made as a pair.
     */
    fun storePreviousCalendarSettingsWhileLeaveCreationSession() {
        application.calendarSelectionManagerBackUp = application.calendarSelectionManager
        application.monthsBackUp = application.months
        application.setLeaveCreationProcess(true)
    }

    fun restoreMainCalendarSettings() {
        application.calendarSelectionManager = application.calendarSelectionManagerBackUp
        application.months = application.monthsBackUp
        application.setLeaveCreationProcess(false)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every coroutine still running from getSearchResult or fetchLeaveDetails.
        parentJob.cancel()
    }

    /**
     * Runs after the property initializers. It builds the Retrofit POST and GET services that back
     * the search and details repositories.
     */
    init {
        val postRequest = retrofitFactory.builder.create(
                PostRequest::class.java
        )
        val getRequest = retrofitFactory.builder.create(
                GetRequest::class.java
        )
        searchRepository = SwapsSearchRepository(postRequest)
        detailsRepository = GetLeaveDetailsRepository(getRequest)
    }


}
