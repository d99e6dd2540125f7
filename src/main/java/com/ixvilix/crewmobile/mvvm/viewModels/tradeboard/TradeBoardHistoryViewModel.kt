/*
 * Loads trade board post history through a repository and publishes the results as LiveData.
 * Construction builds the PostRequest API from the Retrofit builder, wraps it in the repository
 * and starts an unfiltered load at once. Later calls to either load method each launch a coroutine
 * on the default dispatcher, in a scope that hangs off one parent job. Each load posts a non-null
 * list to historySearchResults and the repository's responseError to serverError. Clearing the
 * ViewModel cancels that job, which stops any loads still running.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.tradeboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.data.model.bidding.tradeboard.TradeBoardPost
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.tradeboard.newtradeboard.PostTradeBoardHistoryRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TradeBoardHistoryViewModel(retrofitFactory: RetrofitFactory) : ViewModel() {
    private var tradeBoardHistoryRepository: PostTradeBoardHistoryRepository? = null
    private val parentJob = Job()
    /**
     * The getter below has no backing field, so reading it here already sees parentJob, which is
     * declared above and initialised first. Every coroutine launched in this scope becomes a child
     * of that job.
     */
    private val scope    = CoroutineScope(coroutineContext)

    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default

    val historySearchResults = MutableLiveData<java.util.ArrayList<TradeBoardPost>>()
    val serverError          = MutableLiveData<CrewMobileServerError>()

    init
    {
        val api = retrofitFactory.getBuilder().create(PostRequest::class.java)
        tradeBoardHistoryRepository = PostTradeBoardHistoryRepository(api)
        getHistory()
    }

    fun getHistory()
    {
        scope.launch()
        {
            val result : java.util.ArrayList<TradeBoardPost>? = tradeBoardHistoryRepository?.getHistory()

            result?.let {
                // postValue is needed because this runs off the main thread; LiveData hands the
                // value to observers on the main thread.
                historySearchResults.postValue(result)
                // A non-null list is published even when the repository also holds an error, so
                // one call can update both LiveData values.
                if (tradeBoardHistoryRepository?.responseError != null) serverError.postValue(tradeBoardHistoryRepository?.responseError)
            } ?: run {
                // A null list always posts responseError, and that value may itself be null.
                serverError.postValue(tradeBoardHistoryRepository?.responseError)
            }
        }
    }

    fun getHistoryFilteredHistory(
        submissionDate: String?,
        fromDate: String?,
        toDate: String?,
        destinationAirport: String?,
        flightNumber: String?,
        layoverAirport: String?,
        statuses: Array<String?>?
    )
    {
        scope.launch()
        {
            // Null filter arguments are passed unchanged to the repository's filtered getHistory
            // overload.
            val result : java.util.ArrayList<TradeBoardPost>? =
                tradeBoardHistoryRepository?.getHistory(submissionDate,
                                                        fromDate,
                                                        toDate,
                                                        destinationAirport,
                                                        flightNumber,
                                                        layoverAirport,
                                                        statuses)

            result?.let {
                historySearchResults.postValue(result)
                if (tradeBoardHistoryRepository?.responseError != null) serverError.postValue(tradeBoardHistoryRepository?.responseError)
            } ?: run {
                serverError.postValue(tradeBoardHistoryRepository?.responseError)
            }
        }
    }

    override fun onCleared()
    {
        super.onCleared()
        // Cancelling the parent job cancels every coroutine started by getHistory and
        // getHistoryFilteredHistory.
        parentJob.cancel()
    }
}
