/*
 * Loads pairing-in-advance possible days from the server as soon as the view model is built, runs
 * pairing searches on request and keeps the criteria of the last search. Both repositories share
 * one GetRequest service created in init. All work runs in coroutines on Dispatchers.Default under
 * one parent Job, which is why every result is delivered with postValue. Data goes out through
 * paiPossibleDays and paiSearchResults, and failures go through the shared serverError LiveData.
 * destroyViewModel cancels the parent Job, and coroutines launched by searchClicked after that no
 * longer run.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.PossibleDays
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.SearchCriteria
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.pai.PAIPossibleDaysRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.pai.PAISearchRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PAISearchViewModel(private val app: CrewMobileApplication, retrofitFactory: RetrofitFactory) :
    ViewModel() {

    /**
     * These stay null only until init assigns them. The calls below use ?. so a missing repository
     * yields a null result instead of a crash.
     */
    private var paiPossibleDaysRepository: PAIPossibleDaysRepository? = null
    private var paiSearchRepository: PAISearchRepository? = null
    private val parentJob = Job()
    /**
     * This reads the coroutineContext getter below during construction. That works because the
     * getter has no backing field and parentJob is already set on the line above.
     */
    private val scope = CoroutineScope(coroutineContext)
    @Volatile
    var sCriteria: SearchCriteria? = null //last used search criteria for fetching, used to return to user if he opened that page one more time

    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default

    val paiPossibleDays = MutableLiveData<PossibleDays>()
    val paiSearchResults = MutableLiveData<ArrayList<PairingDetails>>()
    val serverError = MutableLiveData<CrewMobileServerError?>()

    init {
        retrofitFactory.getBuilder().create(GetRequest::class.java).let {
            paiPossibleDaysRepository = PAIPossibleDaysRepository(it)
            paiSearchRepository = PAISearchRepository(it)
        }
        // This must follow the repository assignments; otherwise getPossibleDays would find a null
        // repository and post only a null error.
        getPossibleDays()
    }

    private fun getPossibleDays() {
        scope.launch {
            // make CALL to repository to retrieve possible days from server
            val possibleDays = paiPossibleDaysRepository?.getPossibleDays()
            // A non-null result is posted even when the repository also reports an error, so
            // observers can receive both data and an error.
            if (possibleDays != null) {
                paiPossibleDays.postValue(possibleDays)

                // match error AFTER
                if (paiPossibleDaysRepository?.getResponseError() != null) {
                    serverError.postValue(paiPossibleDaysRepository?.getResponseError())
                }
            } else
                serverError.postValue(paiPossibleDaysRepository?.getResponseError())
        }
    }

    fun searchClicked(
        startDate: Date,
        endDate: Date,
        station: String? = null,
        flightNumber: String? = null
    ) {
        // start fetching
        scope.launch {
            val profile = app.profile
            val fleets = profile?.getFleets()
            // set dates
            val startDateString = DataUtil.getDateFromIsoString_badFormat(startDate)
            val endDateString = DataUtil.getDateFromIsoString_badFormat(endDate)

            // make CALL to repository to retrieve pairings from server
            if (fleets != null) {
                val pairingsResult = paiSearchRepository?.getPairings(
                    startDateString,
                    endDateString,
                    fleets,
                    station,
                    flightNumber
                )
                if (pairingsResult != null) {
                    paiSearchResults.postValue(pairingsResult)

                    // match error AFTER
                    if (paiSearchRepository?.getResponseError() != null) {
                        serverError.postValue(paiSearchRepository?.getResponseError())
                    }
                } else
                    serverError.postValue(paiSearchRepository?.getResponseError())
            }

            // save search criteria if user opens page one more time
            val criteria = SearchCriteria()
            criteria.station = station
            criteria.flightNumber = flightNumber
            criteria.setEndDateTime(endDate)
            criteria.setStartDateTime(startDate)
            sCriteria = criteria
        }
    }

    fun getSearchCriteria() = sCriteria

    fun destroyViewModel() {
        if (scope.isActive) {
            scope.cancel()
        }
    }
}
