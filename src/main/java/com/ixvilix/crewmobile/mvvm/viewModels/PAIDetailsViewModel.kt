/*
 * Turns a pairing's duties into a flat list of schedule activity objects for display, and submits
 * a pairing-in-advance request for that pairing. prepareDataForList stores the PairingDetails and
 * posts the mapped list through detailsList. requestClicked reuses that stored pairing, so it does
 * nothing until prepareDataForList has run. Network work runs in a private coroutine scope on
 * Dispatchers.Default, so results reach observers through postValue on requestedSuccessfully and
 * serverError. destroyViewModel cancels that scope, and the two send methods post sticky events on
 * the application's event bus.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.Activities
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PAIConfig
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.PairingDetails
import com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests.SearchCriteria
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityHotel
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.ActivitySubType
import com.ixvilix.crewmobile.data.model.schedule.ActivityTransport
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.model.schedule.FlightKey
import com.ixvilix.crewmobile.events.OpenSearchOptionsEvent
import com.ixvilix.crewmobile.events.RefreshPAIRequestsEvent
import com.ixvilix.crewmobile.mvvm.network.services.PostRequest
import com.ixvilix.crewmobile.mvvm.repositories.bidding.pai.PAIRequestRepository
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.v2.core.net.RetrofitFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The request repository is built from the Retrofit builder in init, and app is used only to reach
 * the event bus.
 */
class PAIDetailsViewModel(private val app: CrewMobileApplication,
                          retrofitFactory: RetrofitFactory) : ViewModel() {

    /**
     * Parent of every coroutine launched here, so cancelling the scope also cancels any request
     * still in flight.
     */
    private val parentJob = Job()
    /**
     * This is read only when scope is built below, so the scope runs on Dispatchers.Default under
     * parentJob.
     */
    private val coroutineContext: CoroutineContext
        get() = parentJob + Dispatchers.Default
    private val scope = CoroutineScope(coroutineContext)
    /**
     * Assigned once in init and never reset, so the ?. calls on it below always reach a
     * repository.
     */
    private var paiRequestRepository: PAIRequestRepository? = null

    /**
     * Set by prepareDataForList and read by requestClicked, and null until the first list is
     * prepared.
     */
    var pairingDetails: PairingDetails? = null
        private set

    val detailsList = MutableLiveData<ArrayList<ActivityBase?>?>()
    val requestedSuccessfully = MutableLiveData<String?>()
    val serverError = MutableLiveData<CrewMobileServerError>()

    init {
        val requests = retrofitFactory.builder.create(PostRequest::class.java)
        paiRequestRepository = PAIRequestRepository(requests)
    }

    fun prepareDataForList(pairingDetails: PairingDetails) {
        this.pairingDetails = pairingDetails

        val activitiesList: ArrayList<ActivityBase?> = ArrayList()

        // Flattens in duty order, then activity order: two duties with 3 and 2 activities give a
        // list of 5. Null duties and null activity lists are skipped, but a null activity item is
        // passed on, and the mapper's !! then throws.
        pairingDetails.duties?.forEach { it?.activities?.forEach {
            activitiesList.add(mapActivityToScheduleActivity(it))
        }}

        // postValue lets this run off the main thread, and observers receive the list on the main
        // thread.
        detailsList.postValue(activitiesList)
    }

    // FLY and OAT activities become flight entries, all others map by their activity type
    private fun mapActivityToScheduleActivity(activity: Activities?): ActivityBase? {
        val isFlight = activity?.activityType == "FLY" || activity?.activityType == "OAT"
        // ActivityType.valueOf throws IllegalArgumentException for any string that is not an exact
        // constant name, and this runs for flights too. Together with the !! above, bad input
        // escapes out of prepareDataForList.
        val activityType = ActivityType.valueOf(activity?.activityType!!)
        val baseActivity: ActivityBase = if (isFlight) {
            ActivityFly()
        } else {
            when (activityType) {
                ActivityType.CHECK -> ActivityCheck()
                ActivityType.HOTEL -> ActivityHotel()
                ActivityType.NON_OP -> ActivityNonOp()
                ActivityType.TRANSPORT -> ActivityTransport()
                else -> ActivityBase()
            }
        }

        // Flight fields are copied from the request activity, while gate, terminal and canceled
        // have no source here and get fixed defaults.
        if (isFlight) {
            val activityFly = baseActivity as ActivityFly
            activityFly.aircraftCode = activity.fKey?.airlineCode ?: ""
            activityFly.arrivalGate = ""
            activityFly.arrivalTerminal = ""
            activityFly.canceled = false
            activityFly.departureGate = ""
            activityFly.departureTerminal = ""
            activityFly.equipmentTypeCode = activity.equipmentTypeCode ?: ""
            // A missing estimate becomes 0.0f rather than staying null.
            activityFly.flightTime = activity.estimatedFlightTime?.toFloat() ?: 0.0f
            activityFly.activityType = ActivityType.valueOf(activity.activityType)
            // activity.type must name an ActivitySubType constant, or valueOf throws.
            activityFly.activitySubType = ActivitySubType.valueOf(activity.type)
            activityFly.endAirportCode = activity.endAirportCode
            // A missing key becomes a fresh FlightKey instance.
            activityFly.flightKey = activity.fKey ?: FlightKey()
            activityFly.startAirportCode = activity.startAirportCode
            activityFly.endTime = activity.endTime
            activityFly.startTime = activity.startTime
            activityFly.scheduledEndDateTimeLocal = activity.localScheduledArrivalDateTime
            activityFly.scheduledStartDateTimeLocal = activity.localScheduledDepartureDateTime
            // Planned local times and the sequence number go on the base fields, the same as for
            // non-flight activities.
            baseActivity.startTimeLocal = activity.localPlannedStartDatetime
            baseActivity.endTimeLocal = activity.localPlannedEndDatetime
            baseActivity.sequenceNumber = activity.sequenceNumber
        } else {
            baseActivity.activityType = ActivityType.valueOf(activity.activityType)
            baseActivity.activitySubType = ActivitySubType.valueOf(activity.type)
            baseActivity.startTime = activity.startTime
            baseActivity.endTime = activity.endTime
            baseActivity.startTimeLocal = activity.localPlannedStartDatetime
            baseActivity.endTimeLocal = activity.localPlannedEndDatetime
            baseActivity.startAirportCode = activity.startAirportCode
            baseActivity.endAirportCode = activity.endAirportCode
            baseActivity.sequenceNumber = activity.sequenceNumber

            // Identity comparison works because enum constants are singletons. A CHECK type was
            // built as ActivityCheck above, so the cast holds. Subtype IN passes true to
            // setCheckin, and any other subtype passes false.
            if (baseActivity.activityType === ActivityType.CHECK) {
                val checkActivity = baseActivity as ActivityCheck?
                checkActivity!!.setCheckin(baseActivity.activitySubType === ActivitySubType.IN)
            }
        }

        return baseActivity
    }

    /**
     * A cancelled scope stays cancelled, so coroutines launched by later requestClicked calls do
     * not run.
     */
    fun destroyViewModel() {
        if (scope.isActive)
            scope.cancel()
    }

    fun requestClicked(config: PAIConfig?, criteria: SearchCriteria?) {
        scope.launch {
            // Both checks run inside the coroutine, so a call before prepareDataForList, or one
            // with a null argument, launches and then ends without posting anything.
            if (pairingDetails == null) return@launch
            if (config == null || criteria == null) return@launch

            val resultString = paiRequestRepository?.postPAIRequest(pairingDetails!!, config, criteria)
            // A non-null result is posted as success, and responseError is checked afterwards, so
            // both LiveData can fire for one call.
            if (resultString != null) {
                requestedSuccessfully.postValue(resultString)
                //check for error
                if (paiRequestRepository?.responseError != null) {
                    serverError.postValue(paiRequestRepository?.responseError)
                }
            } else {
                // On a null result, responseError is posted as it is, even when it is itself null.
                serverError.postValue(paiRequestRepository?.responseError)
            }
        }
    }

    /**
     * Each send method only posts a new event instance with postSticky and keeps no state.
     */
    fun sendEventToOpenSearchOptions() { app.getEventBus().postSticky(OpenSearchOptionsEvent()) }

    fun sendEventToRefreshRequest() { app.getEventBus().postSticky(RefreshPAIRequestsEvent()) }
}
