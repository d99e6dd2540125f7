/*
 * Backs a screen that searches for crew on leave. It loads search settings and date limits through
 * one repository, runs searches through another, and publishes results and failures to LiveData
 * observers. Both repositories are built once, at construction, from request interfaces created by
 * the Retrofit factory. Network work runs on a background scope tied to parentJob, so values are
 * delivered with postValue. A repository that returns data while its responseError is set is
 * treated as a failure.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.leaves

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.leaves.CrewOnLeaveSearchDetails
import com.ixvilix.crewmobile.data.model.bidding.leaves.CrewOnLeaveSearchResult
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.CrewOnLeaveSearchRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.leaves.GetSearchCrewOnLeaveDetailsRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LeaveSearchCrewOnLeaveViewModel(retrofitFactory: RetrofitFactory) : ViewModel() {
    private val parentJob: CompletableJob = Job()
    /**
     * getCoroutineContext reads parentJob, so parentJob must be declared before this line.
     */
    private val coroutineScope = CoroutineScope(getCoroutineContext())

    /**
     * This holds the last loaded details, and setMaxToDate reads it.
     */
    private var searchDetails: CrewOnLeaveSearchDetails? = null

    val searchDetailsLiveData = MutableLiveData<CrewOnLeaveSearchDetails>()
    val detailsServerError = MutableLiveData<CrewMobileServerError>()

    val maxToDate = MutableLiveData<Long>()
    val minFromDate = MutableLiveData<Long>()

    val searchResult = MutableLiveData<ArrayList<CrewOnLeaveSearchResult>>()
    val searchServerError = MutableLiveData<CrewMobileServerError>()

    private var searchRepository: CrewOnLeaveSearchRepository? = null
    private var detailsRepository: GetSearchCrewOnLeaveDetailsRepository? = null

    init {
        val postRequest = retrofitFactory.builder.create(PostRequest::class.java)
        val getRequest = retrofitFactory.builder.create(GetRequest::class.java)
        searchRepository = CrewOnLeaveSearchRepository(postRequest)
        detailsRepository = GetSearchCrewOnLeaveDetailsRepository(getRequest)
    }


    private fun getCoroutineContext(): CoroutineContext = parentJob + Dispatchers.Default

    override fun onCleared() {
        // Cancelling the parent job stops any search or details request still in flight.
        parentJob.cancel()
        super.onCleared()
    }

    fun getSearchRepository() = searchRepository

    fun getDetailsRepository() = detailsRepository

    fun setSearchDetails(searchDetails: CrewOnLeaveSearchDetails?) {
        this.searchDetails = searchDetails
    }

    /**
     * The dates are formatted with DataUtil.getDateString before the request. If the list is null,
     * or there is no repository, a generic non-fatal error is posted instead.
     */
    fun getSearchResult(start: Date, end: Date, flexDays: Int) {
        coroutineScope.launch {
            val list = searchRepository
                ?.getLeaves(DataUtil.getDateString(start), DataUtil.getDateString(end), flexDays)
            if (list != null) {
                // A non-null list can still come with a server error, and that error takes
                // priority over the list.
                if (searchRepository?.responseError != null) {
                    searchServerError.postValue(searchRepository?.responseError)
                } else {
                    searchResult.postValue(list)
                }
            } else {
                searchServerError.postValue(
                    CrewMobileServerError(
                        "Error occurred while fetching data from server",
                        false
                    )
                )
            }
        }
    }

    fun getLeaveDetails() {
        coroutineScope.launch {
            val leaveDetails = detailsRepository?.getDetails()
            if (leaveDetails != null) {
                if (detailsRepository?.responseError != null) {
                    detailsServerError.postValue(detailsRepository?.responseError)
                } else {
                    // The details are stored before setMaxToDate runs, because it dereferences
                    // searchDetails with !!.
                    setSearchDetails(leaveDetails)
                    searchDetailsLiveData.postValue(leaveDetails)

                    // This is the event period start in epoch milliseconds, or null when the start
                    // is absent.
                    minFromDate.postValue(leaveDetails.eventPeriodStart?.time)

                    // No date is passed here, so the limit is counted from the current time.
                    setMaxToDate()

                }
            } else {
                detailsServerError.postValue(
                    CrewMobileServerError(
                        "Error occurred while fetching data from server",
                        false
                    )
                )
            }
        }
    }

    /**
     * Computes the latest selectable end date: the given date (or now) plus maxDateRangeLength
     * minus 1 days, capped at eventEffectivePeriodEnd. For example, a start on the 1st with a
     * length of 10 gives the 10th, a 10-day inclusive range. A missing length gives an offset of
     * -1, which is the previous day. searchDetails must already be set, or the !! throws.
     */
    fun setMaxToDate(date: Date? = null) {
        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }

        // Limit the range length, but never past the end of the effective period
        calendar.add(Calendar.DATE, (searchDetails?.maxDateRangeLength ?: 0) - 1)
        if (calendar.time > searchDetails!!.eventEffectivePeriodEnd) {
            // The cap is posted as the period end in epoch milliseconds.
            maxToDate.postValue(searchDetails?.eventEffectivePeriodEnd?.time)
        } else {
            maxToDate.postValue(calendar.time.time)
        }

    }


}
