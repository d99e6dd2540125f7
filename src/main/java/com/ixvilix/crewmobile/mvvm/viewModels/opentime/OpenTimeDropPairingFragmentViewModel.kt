/*
 * Holds the state for a screen that drops an open-time pairing. At construction it builds a submit
 * repository from a Retrofit PostRequest service, then pushes the given date range and a pairing
 * summary into LiveData. Coroutines started in scope run on the IO dispatcher under parentJob, so
 * cancelling that job cancels them.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.opentime

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.data.model.bidding.otm.CrewPairingDetails
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeSubmitRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory

import java.util.Date

import kotlin.Pair
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class OpenTimeDropPairingFragmentViewModel(
    private val app: CrewMobileApplication,
    private val sDate: Date?,
    private val eDate: Date?,
    private val pairing: CrewPairingDetails?,
    private val retrofitFactory: RetrofitFactory
) : ViewModel() {
    private val parentJob = Job()
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.IO
    private val scope = CoroutineScope(coroutineContext)
    private val datesRange = MutableLiveData<Pair<Date, Date>>()
    private val info = MutableLiveData<String>()
    private val showProgressSpinner = MutableLiveData<Boolean>()
    private val showProgressSuccess = MutableLiveData<String>()
    private val showProgressFailure = MutableLiveData<CrewMobileServerError>()
    private val redirectToOpenTime = MutableLiveData<Any>()
    private val serverError = MutableLiveData<CrewMobileServerError>()
    private lateinit var openTimeSubmitRepository: OpenTimeSubmitRepository

    init {
        val postRequestService =
            retrofitFactory.builder.create(PostRequest::class.java)
        openTimeSubmitRepository = OpenTimeSubmitRepository(postRequestService)
        // This runs after the repository is assigned. Because postValue is used, observers that
        // attach later still receive the latest posted values.
        processInputData()
    }

    private fun processInputData() {
        // The range is posted only when both dates are present; otherwise datesRange stays without
        // a value.
        if (sDate != null && eDate != null) {
            datesRange.postValue(Pair(sDate, eDate))
        }
        pairing?.let {
            // Milliseconds are divided down to whole minutes, dropping any remainder; for example,
            // 08:00 to 14:30 is 23,400,000 ms, which gives 390. If either local time is null, this
            // throws a NullPointerException.
            val pairingDuration =
                (pairing.endDateTimeLocal!!.time - pairing.startDateTimeLocal!!.time) /
                        1000 / 60
            val information =
                "${UiUtil.valueInHoursAndMinutes(pairingDuration.toInt())} | ${
                    DataUtil.getDaysAmount(pairing.startDateTimeLocal, pairing.endDateTimeLocal)
                }-day pairing"
            info.postValue(information)
        }
    }
}
