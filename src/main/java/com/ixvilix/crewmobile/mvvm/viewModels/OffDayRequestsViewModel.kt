package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayConfig
import com.ixvilix.crewmobile.data.model.bidding.offdayrequests.OffDayRequest
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.offday.CancelDayOffRequestRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.offday.OffDayConfigRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.offday.OffDayRequestsRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Loads the off day config for the crew type first, then the user's requests, and handles
 * cancelling a request.
 */
class OffDayRequestsViewModel(
    private val app: CrewMobileApplication,
    retrofitFactory: RetrofitFactory
) : ViewModel() {
    // Coroutine's background job
    private val parentJob = Job()

    // Coroutine scope
    // The Scope determines what thread the coroutine will run on,
    // and also needs to know about the Job
    private val scope = CoroutineScope(getCoroutineContext())

    // Here are the live data we want to observe
    val offDayRequests = MutableLiveData<ArrayList<OffDayRequest>>()
    val offDayConfig = MutableLiveData<OffDayConfig>()
    /**
     * Mirrors canSubmit from the most recently loaded config.
     */
    val setAddNewRequestAvailability = MutableLiveData<Boolean>()
    val serverError = MutableLiveData<CrewMobileServerError>()
    // Cancel Request Live Data
    val cancelledSuccesfully = MutableLiveData<String>()
    val cancelError = MutableLiveData<CrewMobileServerError>()

    // Declare our repositories
    private var offDayRequestsRepository: OffDayRequestsRepository? = null
    private var offDayConfigRepository: OffDayConfigRepository? = null
    private var offDayCancelRepository: CancelDayOffRequestRepository? = null

    /**
     * Construction starts a network load straight away through getConfig.
     */
    init {
        // Declare our web service
        val getWebService = retrofitFactory.builder.create(GetRequest::class.java)
        val postRequest = retrofitFactory.builder.create(PostRequest::class.java)

        // declare our off day repository
        this.offDayRequestsRepository = OffDayRequestsRepository(getWebService)

        // declare our off day config repository
        this.offDayConfigRepository = OffDayConfigRepository(getWebService)

        // Declare off day cancel request repository
        this.offDayCancelRepository = CancelDayOffRequestRepository(postRequest)

        // load our config
        getConfig()
    }

    // Get our coroutine context
    private fun getCoroutineContext(): CoroutineContext {
        // Default dispatcher keeps network work off the main thread, so LiveData must be updated
        // with postValue. Cancelling parentJob stops every coroutine launched on this scope.
        return parentJob + Dispatchers.Default
    }

    /**
     * Call our co-routine to make a net request and get our off day config
     */
    fun getConfig() {
        // Crew type used to pick the config, nothing is loaded without it
        val cType = this@OffDayRequestsViewModel.app.profile?.type
            ?.toLowerCase(Locale.getDefault())?.capitalize(Locale.getDefault())
        // Without a profile type, neither config nor requests are loaded and no error is posted.
        if (cType != null) {
            // launch the co-routine
            this.scope.launch {
                // Make our net call
                val netConfig = offDayConfigRepository?.getOffDayConfig(cType)

                // Check if we have anything and update our live data
                if (netConfig != null) {
                    // postValue is required here because this runs on a background thread;
                    // setValue would throw off the main thread.
                    offDayConfig.postValue(netConfig)
                    // Once we have the details of the config, tell the app if the user can add a new request or not
                    setAddNewRequestAvailability.postValue(netConfig.canSubmit)
                    // Load our off day requests data after we have the config for the relevant crew type
                    getRequests()
                    // check if we have an error to send
                    if (offDayConfigRepository?.responseError != null) {
                        // The repository can report an error even when it returned a config, so
                        // both are posted.
                        serverError.postValue(offDayConfigRepository?.responseError)
                    }
                } else {
                    // The posted error may itself be null if the repository set none.
                    serverError.postValue(offDayConfigRepository?.responseError)
                }
            }
        }
    }

    /**
     * Call our co-routine to get off day requests from the server
     */
    private fun getRequests() {
        // Requests are only fetched after a non-null config, from inside the config coroutine.
        this.scope.launch {
            // Make off day request call
            val netOffDayRequests = offDayRequestsRepository?.getOffDayRequests()

            // See if we got off day requests
            if (netOffDayRequests != null) {
                // We have off day requests
                offDayRequests.postValue(netOffDayRequests.requests)

                // check if we have an error to send
                if (offDayRequestsRepository?.responseError != null) {
                    serverError.postValue(offDayRequestsRepository?.responseError)
                }
            } else {
                // We dont have off day requests
                // Send the error
                serverError.postValue(offDayRequestsRepository?.responseError)
            }
        }
    }

    /**
     * Tell the server to cancel the corresponding off day request
     */
    fun cancelRequest(requestId: Int, requestVersion: Int) {
        // Launch the task in our co-routine context
        scope.launch {
            // Send our cancel request to the server
            val nRequest = offDayCancelRepository?.cancelDayOffRequest(requestId, requestVersion)

            // check if we have anything
            if (nRequest != null) {
                // Make sure we have a cancelled response
                if (nRequest == "CANCELLED") {
                    // We have a match so its been cancelled
                    cancelledSuccesfully.postValue(nRequest)
                } else {
                    // error
                    cancelError.postValue(offDayCancelRepository?.responseError)
                }
            } else {
                // A null reply and a reply other than "CANCELLED" both end up on cancelError.
                cancelError.postValue(offDayCancelRepository?.responseError)
            }
        }
    }

    /**
     * function to call when the view is destroyed
     */
    fun destroyViewModel() {
        // cancel all requests
        if (scope.isActive) {
            // Cancelling the scope cancels parentJob for good; later getConfig or cancelRequest
            // calls on this instance never start.
            scope.cancel()
        }
    }

    /**
     * Expose the current value of our off day config live data
     * @returns the Off Day Config, or null if none has been loaded
     */
    @JvmName("getOffDayConfigValue")
    fun getOffDayConfig(): OffDayConfig? {
        // Reflects only posts already delivered on the main thread; a value just posted may not be
        // visible yet.
        return offDayConfig.value
    }
}
