/*
 * Loads the user's pairing-in-advance configuration and then the list of existing pairing
 * requests, publishing both through LiveData. init builds every repository from one GetRequest
 * service and starts getConfig at once. getRequests is started only from a successful config load,
 * so requests are never fetched without a config. Both loads run in a private scope on
 * Dispatchers.Default and report with postValue, and each repository's responseError is forwarded
 * to serverError. destroyViewModel cancels the scope and every load still running.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingRequests
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.pai.PAIConfigRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.pai.PAIPossibleDaysRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.pai.PAIRequestsRepository
import com.ixvilix.crewmobile.mvvm.repositories.bidding.pai.PAISearchRepository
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
 * app supplies the profile whose type selects which configuration is fetched.
 */
class PAIRequestsViewModel(private val app: CrewMobileApplication,
                           retrofitFactory: RetrofitFactory) : ViewModel(){

    private val parentJob = Job()
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)
    /**
     * All four repositories are assigned once in init and share the same GetRequest service.
     */
    private var paiRequestsRepository: PAIRequestsRepository? = null
    private var paiConfigRepository: PAIConfigRepository? = null
    private var paiPossibleDaysRepository: PAIPossibleDaysRepository? = null
    private var paiSearchRepository: PAISearchRepository? = null

    val paiRequests = MutableLiveData<ArrayList<PairingRequests>>()
    val paiConfig = MutableLiveData<PAIConfig?>()
    val setAddNewPAIAvailability = MutableLiveData<Boolean>()
    val serverError = MutableLiveData<CrewMobileServerError>()

    /**
     * Reads the LiveData's current value, which stays null until a posted config has been
     * delivered on the main thread.
     */
    val paiConfigValue: PAIConfig? get() { return paiConfig.value }

    init {
        val getRequest = retrofitFactory.builder.create(GetRequest::class.java)
        paiRequestsRepository = PAIRequestsRepository(getRequest)
        paiConfigRepository = PAIConfigRepository(getRequest)
        paiPossibleDaysRepository = PAIPossibleDaysRepository(getRequest)
        paiSearchRepository = PAISearchRepository(getRequest)
        // Called last, after paiConfigRepository is assigned, because getConfig uses it.
        getConfig()
    }

    fun getConfig() {
        // Lowercases and then capitalizes the profile type, e.g. "ABC" becomes "Abc". With no
        // profile or no type, the method returns before launching anything.
        val bidScope = app.profile?.type?.lowercase(Locale.getDefault())?.capitalize(Locale.getDefault()) ?: return
        scope.launch {
            val config = paiConfigRepository?.getPAIConfig(bidScope)
            if (config != null) {
                paiConfig.postValue(config)
                // Publishes pairingAllowed as the add-new availability flag.
                setAddNewPAIAvailability.postValue(config.pairingAllowed)
                // Launches a separate coroutine in the same scope, after the config has been
                // posted, and a failed config load never reaches this call.
                getRequests()

                //check for error
                paiConfigRepository?.responseError?.let {
                    serverError.postValue(paiConfigRepository?.responseError)
                }
            } else {
                // responseError is posted even when it is null.
                serverError.postValue(paiConfigRepository?.responseError)
            }
        }
    }

    private fun getRequests() {
        scope.launch {
            // Same pattern as getConfig: a non-null list is posted and then any responseError is
            // posted too, while a null list posts only the error, which may be null.
            val requestsHolder = paiRequestsRepository?.getPairingsRequests()
            if (requestsHolder != null) {
                paiRequests.postValue(requestsHolder)

                //check for error
                paiRequestsRepository?.responseError?.let {
                    serverError.postValue(paiRequestsRepository?.responseError)
                }
            } else {
                serverError.postValue(paiRequestsRepository?.responseError)
            }
        }
    }

    /**
     * Cancelling also stops a getRequests coroutine started from getConfig, since both are
     * children of parentJob.
     */
    fun destroyViewModel() {
        if (scope.isActive)
            scope.cancel()
    }
}
