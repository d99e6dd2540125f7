/*
 * Exposes the pairing review call of OpenTimeService to a UI as LiveData. The constructor builds
 * the service from the Retrofit builder's OpenTimeApi. getReviewForPairing launches a coroutine in
 * viewModelScope that sets isLoading, waits for the service, and writes each step into a
 * MutableStateFlow. asLiveData turns that flow into uiState for observers.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.opentime

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeService
import com.ixvilix.crewmobile.openTimeV2.OpenTimeApi
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.ShowOpenTimePairingDetailsState
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OpenTimeRequestsFragmentViewModel(retrofitFactory: RetrofitFactory): ViewModel(), LifecycleObserver {

    /**
     * Starts in a loading state, so observers see isLoading true before any request has finished.
     */
    private val _uiState = MutableStateFlow(ShowOpenTimePairingDetailsState(isLoading = true))
    val uiState = _uiState.asLiveData()

    /**
     * Holds the most recently launched review coroutine; it is null until the first call.
     */
    private var getReviewForPairingJob: Job? = null

    private var openTimeRepo: OpenTimeService = OpenTimeService(retrofitFactory.builder.create(OpenTimeApi::class.java))

    fun getReviewForPairing(postData: OpenTimePostData) {
        // Each call cancels the earlier request before storing the new job reference.
        getReviewForPairingJob?.cancel()
        getReviewForPairingJob = viewModelScope.launch {
            _uiState.update {
                it.copy(isLoading = true)
            }

            val data = openTimeRepo.getReviewForPairing(data = postData)

            _uiState.update {
                it.copy(reviewResults = data, isLoading = false)
            }
            // Publish the result, then clear it back to an empty loading state
            _uiState.update {
                it.copy(reviewResults = null, isLoading = true)
            }
        }
    }
}
