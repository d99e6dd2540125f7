/*
 * Backs an open-time search screen. It runs pairing searches and pairing reviews through one
 * OpenTimeService, and each publishes a state object through its own MutableStateFlow exposed as
 * LiveData. Once added as a lifecycle observer, it registers with the application's EventBus on
 * resume and unregisters on pause, so the two sticky subscribers only receive events between those
 * calls. Search results are reordered before being stored, and chat events are filtered by a
 * 30-second window and by sender before being posted.
 */
package com.ixvilix.crewmobile.mvvm.viewModels.opentime

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.ixvilix.crewmobile.data.model.schedule.Pairing
import com.ixvilix.crewmobile.events.ChatMessageReceivedEvent
import com.ixvilix.crewmobile.events.OpenTimeSearchDataEvent
import com.ixvilix.crewmobile.mvvm.repositories.bidding.opentime.OpenTimeService
import com.ixvilix.crewmobile.openTimeV2.OpenTimeApi
import com.ixvilix.crewmobile.openTimeV2.OpenTimePostData
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.MatchingPairing
import com.ixvilix.crewmobile.openTimeV2.OpenTimeResults.SearchResult
import com.ixvilix.crewmobile.openTimeV2.SearchOpenTimePairingsState
import com.ixvilix.crewmobile.openTimeV2.ShowOpenTimePairingDetailsState
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.PubNubUtils
import com.ixvilix.crewmobile.util.SearchActivityTypes
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OpenTimeSearchViewModel(val app: CrewMobileApplication, private val pubNub: PubNubUtils, retrofitFactory: RetrofitFactory): ViewModel(), LifecycleObserver {
    /**
     * Written with postValue, so setPatternLabel can be called from any thread; the list passed in
     * is published as the value itself.
     */
    private val mutablePairingsToDrop: MutableLiveData<ArrayList<Pairing>> = MutableLiveData()
    val pairingsToDrop: LiveData<ArrayList<Pairing>> get() = mutablePairingsToDrop

    private val _uiSearchState = MutableStateFlow(SearchOpenTimePairingsState(isLoading = true))
    private val uiSearchState = _uiSearchState.asLiveData()
    fun getUiSearchState() = uiSearchState

    private val _uiReviewState = MutableStateFlow(ShowOpenTimePairingDetailsState(isLoading = true))
    private val uiReviewState = _uiReviewState.asLiveData()
    fun getUiReviewState() = uiReviewState

    fun setPatternLabel(pairingData: ArrayList<Pairing>) {
        mutablePairingsToDrop.postValue(pairingData)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        val eventBus = app.eventBus
        // The isRegistered check avoids the EventBusException that registering the same subscriber
        // twice throws; any other registration failure is only printed.
        try {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this)
            }
        } catch (e: EventBusException) {
            e.printStackTrace()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        app.eventBus.unregister(this)
    }

    private var openTimeSearchRepo: OpenTimeService = OpenTimeService(retrofitFactory.builder.create(OpenTimeApi::class.java))
    /**
     * Returns the launched Job. Earlier searches are not cancelled, so when calls overlap, the one
     * that finishes last sets searchResult. Reviews write a separate flow and never overwrite
     * search state.
     */
    fun search(postData: OpenTimePostData) = viewModelScope.launch {
        _uiSearchState.update {
            it.copy(isLoading = true)
        }

        val openTimeSeachResults = openTimeSearchRepo.getSearchResult(data = postData)

        _uiSearchState.update {
            it.copy(searchResult = sortByTime(openTimeSeachResults), isLoading = false)
        }

    }

    fun getReviewForPairing(postData: OpenTimePostData) = viewModelScope.launch {
        _uiReviewState.update {
            it.copy(isLoading = true)
        }

        val openTimeReviewResults = openTimeSearchRepo.getReviewForPairing(data = postData)

        _uiReviewState.update {
            it.copy(reviewResults = openTimeReviewResults, isLoading = false)
        }
    }

    /**
     * Two stable sorts make the end time the primary key and the start time the tie-breaker. For
     * example, (start 9, end 12) and (start 8, end 12) come out with start 8 first, and a pairing
     * ending at 11 precedes both. Null times sort first, and a null result or list gives an empty
     * list.
     */
    private fun sortByTime(result: SearchResult?): List<MatchingPairing> {
        val data = result?.matchingPairings?.sortedBy {
            it.pairing?.startDateTimeLocal
        }?.sortedBy { it.pairing?.endDateTimeLocal }

        return data ?: emptyList()
    }

    /**
     * Holds the dashboard's maximum date in epoch milliseconds, or null when the event carries no
     * dashboard or date.
     */
    val openTimeSearchMaxDate: MutableLiveData<Long> = MutableLiveData<Long>()

    private val chatMsg = MutableLiveData<String>()

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatMessageReceivedEvent) {
        // Posts the payload type only if more than 30000 ms have passed since the last shown
        // message and the sender differs from the profile's full name, and it then restarts that
        // window. Every other case posts null. For example, with the last message shown at 100000,
        // an event at 125000 posts null, and one at 131000 posts the type.
        val timeCheck = pubNub.showedMessageTimestamp + 30000
        val nowTime = System.currentTimeMillis()
        val message = event.message

        if (timeCheck < nowTime && message != null) {
            val payload = message.message
            if (payload?.sender != app.profile?.getFullName()) {
                pubNub.showedMessageTimestamp = System.currentTimeMillis()
                chatMsg.postValue(payload?.type)
                return
            }
        }
        chatMsg.postValue((null))
    }

    @Subscribe(sticky = true)
    fun onEvent(event: OpenTimeSearchDataEvent) {
        val searchDashboardData = event.dashboard
        val maxDate: Long? = searchDashboardData?.maximumDateLocal?.time
        openTimeSearchMaxDate.postValue(maxDate)
    }

    var actType: String? = null
        private set

    /**
     * actType stays null until this is called, and it then holds the string produced by the enum
     * mapping.
     */
    fun setActivityType(actType: SearchActivityTypes) {
        this.actType = SearchActivityTypes.mapFromEnumToProperStringForOpenTime(actType)
    }
}
