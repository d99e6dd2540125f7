/*
 * Loads the crew member list once, at construction, and exposes it, any server error and a flight
 * identifier as LiveData. init builds a GetRequest service, wraps it in a CrewMemberRepository and
 * launches the load on a background coroutine, which reads responseError and flightSchedule only
 * after getCrewMembers returns. Updates use postValue since they run off the main thread;
 * onCleared cancels parentJob to stop an unfinished load.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.CrewMemberLists
import com.ixvilix.crewmobile.mvvm.network.services.GetRequest
import com.ixvilix.crewmobile.mvvm.repositories.CrewMemberRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.CoroutineContext

open class CrewMembersViewModel(retrofitFactory: RetrofitFactory) : ViewModel() {
    private val parentJob = Job()
    /**
     * scope reads this once, so launched coroutines are children of parentJob on the Default
     * dispatcher.
     */
    private val coroutineContext: CoroutineContext get() = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)

    val membersLiveData = MutableLiveData<CrewMemberLists>()
    val serverError = MutableLiveData<CrewMobileServerError>()
    val flightDetails = MutableLiveData<String>()
    private var crewmembersRepository: CrewMemberRepository? = null

    init {
        val request = retrofitFactory.builder.create(GetRequest::class.java)
        crewmembersRepository = CrewMemberRepository(request)
        getCrewMembers()
    }
    private fun getCrewMembers() {
        scope.launch {
            crewmembersRepository?.getCrewMembers()?.let { members ->
                membersLiveData.postValue(members)
                if (crewmembersRepository?.responseError != null) {
                    serverError.postValue(crewmembersRepository?.responseError)
                }
            } ?: run {
                serverError.postValue(crewmembersRepository?.responseError)
            }
            postFlightDetails()
        }
    }

    private fun postFlightDetails() {
        val flightKey = crewmembersRepository?.flightSchedule?.flightKey ?: return
        // E.g. airlineCode "ab" and flightNumber 123 give "AB123".
        val flightNumber = "${flightKey?.airlineCode?.uppercase(Locale.getDefault())}${flightKey?.flightNumber}"
        flightDetails.postValue(flightNumber)
    }

    override fun onCleared() {
        parentJob.cancel()
        super.onCleared()
    }

}
