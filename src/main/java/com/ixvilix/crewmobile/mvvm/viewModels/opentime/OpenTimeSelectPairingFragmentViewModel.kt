/*
 * Builds, once at construction, a list of pairing summaries for open-time pairings that cover the
 * start date's day, and submits requests to drop selected pairings. Open-time entries are matched
 * to pairings in the app's schedule, and each match is expanded into a hybrid list of pairing and
 * activity rows. Results reach the UI only through the LiveData fields, set with postValue. The
 * init block builds the drop service from the Retrofit factory and then fills the pairing list.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.opentime

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeService
import com.ixvilix.crewmobile.openTimeV2.OpenTimeApi
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.PostResult
import com.ixvilix.crewmobile.openTimeV2.PairingSummaryData
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.HybridScheduleListUtils
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OpenTimeSelectPairingFragmentViewModel(
    private val app: CrewMobileApplication, private val sDate: Date?, private val eDate: Date?,
    retrofitFactory: RetrofitFactory
) : ViewModel() {
    /**
     * Set to true when a drop request starts.
     */
    val showProgressSpinner = MutableLiveData<Boolean>()
    val showProgressSuccess = MutableLiveData<String>()
    /**
     * Posted when a drop request returns a null result.
     */
    val showProgressFailure = MutableLiveData<CrewMobileServerError>()
    /**
     * Holds one summary for each open-time pairing that is also found in the schedule.
     */
    val pairingWithActivities = MutableLiveData<List<PairingSummaryData>>()
    private val mutableDropResults = MutableLiveData<PostResult>()
    private val dropResults: LiveData<PostResult> = mutableDropResults
    private val submitRepo: OpenTimeService
    private fun processInputData() {
        val pairingIds: MutableList<String?> = ArrayList()
        val pairings: MutableList<Pairing> = ArrayList()

        /*
         * process the open times into a pairing list
         */
        val possibleOpenTimes: Iterable<CrewPairingDetails>? = app.possibleOpenTimes
        if (possibleOpenTimes != null) {
            for (item in possibleOpenTimes) {
                // The time portion is removed, so the match is by calendar day; the value is the
                // same on every pass of the loop.
                val dayDate: Date = DataUtil.getDateWithoutTimePortion(sDate)
                // An open-time entry is kept only when isDayInPairing returns non-null for this
                // day.
                if (item.isDayInPairing(dayDate) != null) {
                    pairingIds.add(item.pairingId)
                }
            }
        }
        // IDs that are missing from the schedule's pairing map are skipped, so they produce no
        // rows.
        for (pairingId in pairingIds) {
            if (app.schedule?.pairings?.containsKey(pairingId) == true) {
                val pairing: Pairing = app.schedule?.pairings?.get(pairingId)!!
                pairings.add(pairing)
            }
        }

        /*
         * create the list we need to render in the adapter.
         */
        val newPairingList: MutableList<PairingSummaryData> = ArrayList()

        /*
         * creates the hybrid list which is needed to reuse parts of the schedule
         * views and adapters
         */
        for (pairing in pairings) {
            val schedule = app.schedule
            // When the schedule is null, no rows are added, and an empty list is still posted.
            if (schedule != null) {
                val pairAndActivities: Pair<List<Pairing>?, List<ActivityBase>> = HybridScheduleListUtils.getPairingAndActivitiesList(
                    pairing.id,
                    schedule,
                    sDate,
                    eDate
                )
                val pairingList: List<Pairing>? = pairAndActivities.first
                val hybridList =
                    HybridScheduleListUtils.createHybridListFromActivitiesAndPairing(
                        pairAndActivities.second.toMutableList(), pairingList, false
                    )
                // The first returned pairing heads the summary, so a null list throws
                // NullPointerException and an empty list throws IndexOutOfBoundsException.
                val data =
                    PairingSummaryData(pairingList!![0], hybridList)
                newPairingList.add(data)
            }
        }
        // postValue hands the list to the main thread, and observers that attach later still get
        // the latest value.
        pairingWithActivities.postValue(newPairingList)
    }

    /**
     * Runs in viewModelScope, so the request is cancelled when the ViewModel is cleared; the
     * returned Job lets callers wait for it or cancel it.
     */
    fun dropPairings(postData: OpenTimePostData): Job {
        return viewModelScope.launch {
            showProgressSpinner.postValue(true)
            val postResult: PostResult? = submitRepo.dropSelectedPairings(postData)
            // A null result counts as failure and posts a generic error with no detail.
            if (postResult != null) {
                mutableDropResults.postValue(postResult)
                showProgressSuccess.postValue("Pairing Dropped")
            } else {
                showProgressFailure.postValue(CrewMobileServerError("Request failed", false))
            }
        }
    }

    /**
     * submitRepo has no initializer, so it must be assigned here.
     */
    init {
        val pilotAPI: OpenTimeApi = retrofitFactory.getBuilder().create<OpenTimeApi>(
            OpenTimeApi::class.java
        )
        submitRepo = OpenTimeService(
            pilotAPI
        )
        processInputData()
    }
}
