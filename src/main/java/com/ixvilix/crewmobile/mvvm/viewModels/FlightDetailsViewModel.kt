/*
 * Backs the flight details screen for the schedule event currently selected in the application,
 * publishing display values through LiveData fields that the screen observes. Construction does
 * all the work: if the event is a flight, flight training or OAT, it is kept as the flight
 * schedule. The shared detail, check-in and report-time steps then run, followed by a gate lookup
 * when departure is less than four hours away. The gate result arrives later through a server
 * callback, which fills the terminal and gate fields or flags the empty-gate view. Values are sent
 * with postValue, so the screen receives the latest value whenever it starts observing.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityBaseFlight
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.parsers.AirportsParser
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.LoginActivityUtils
import com.ixvilix.crewmobile.util.StaticDataUtil
import com.ixvilix.crewmobile.util.UiUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import java.util.Date

class FlightDetailsViewModel(application: CrewMobileApplication, broadcastsParser: BroadcastsParser, crewMobileRequestHandler: CrewMobileRequestHandler) : BaseDetailsViewModel(application, broadcastsParser, crewMobileRequestHandler), LifecycleObserver {

    /**
     * Set only when the selected event is a flight, flight training or OAT; otherwise it stays
     * null and every step that reads it does nothing.
     */
    var flightSchedule: ActivityBaseFlight? = null
        private set

    var isFlightDetailsScreen: Boolean = false
        private set

    /**
     * True only when the scheduled start lies between now and four hours ahead at construction
     * time; it decides whether gate data is requested at all.
     */
    private var isGateDataUpdateRequired = false

    private var isNetworkRelated = false

    var showActualBlock = false
        private set

    private var event: ActivityBase? = null

    /**
     * Four hours in milliseconds (4 × 60 × 60 × 1000), matched against the difference between two
     * Date.time values.
     */
    private val fourHours = 14400000

    val departureTerminal = MutableLiveData<String>()
    val departureGate = MutableLiveData<String>()
    val arrivalTerminal = MutableLiveData<String>()
    val arrivalGate = MutableLiveData<String>()
    val flightTimeString = MutableLiveData<String>()
    val canceledLabel = MutableLiveData<Boolean>()
    private val airport = MutableLiveData<AirportModel>()
    val isFlightTraining = MutableLiveData<Boolean>()
    val emptyGateDate = MutableLiveData<Pair<String, Boolean>>()
    val estimatedTimeFromAndTo = MutableLiveData<Pair<Boolean, Boolean>>()
    val showEmptyGateData = MutableLiveData<Boolean>()
    val flightDetailsAdditionalTextData = MutableLiveData<Pair<Boolean, String>>()

    /**
     * The check-in manager is created before provideData because the check-in steps run inside
     * provideData.
     */
    init {
        checkInManager = CheckInManager(this, mAnalytics, crewMobileRequestHandler)
        provideData()
    }

    fun setNetworkRelated(isNetworkRelated: Boolean) {
        this.isNetworkRelated = isNetworkRelated
    }

    override fun onCleared() {
        super.onCleared()
        event = null
        flightSchedule = null
    }

    /**
     * When the intent has no extras the flag keeps its current value; Bundle.getBoolean gives
     * false when the key is absent.
     */
    fun setIfFlightDetailsScreen(intent: Intent) {
        val bundle: Bundle? = intent.extras
        bundle?.let {
            isFlightDetailsScreen = it.getBoolean(Constants.ID_DTL_SCREEN)
        }
    }

    /**
     * The steps must follow this order: the event is resolved and cast first, then the check and
     * check-in steps, then the report time, which reads checkActivity; gate eligibility and flight
     * length come last.
     */
    private fun provideData() {
        mApplication.selectedEvent?.let {
            event = it
        }

        event?.let {
            // The cast assumes that events marked as flight, flight training or OAT are
            // ActivityBaseFlight instances.
            if ((it.isFlight || it.isFlightTraining || it.isOat)) {
                flightSchedule = it as ActivityBaseFlight
                findCheckActivity(flightSchedule)
                getDDC(flightSchedule)

                flightSchedule?.let {flightScheduledData->
                    populateFDC(flightScheduledData)
                }

                checkIfActualShouldBeShown()
                checkIfUserCheckedIn()
                checkIfCheckInShouldBeVisible()
                checkIfCheckInShouldBeCalled()
                checkIfAdditionalTextShouldBeVisible()
                checkIfTrainingLinkShouldBeVisible()
                calculateCorrectReportTimeAndLocation()
            }
        }

        val currentDate = Date()
        flightSchedule?.let {
            it.startTimeLocal?.let {startTime->
                val maxFourHoursFromCurrentTime: Long = startTime.time - currentDate.time
                isGateDataUpdateRequired = (0 <= maxFourHoursFromCurrentTime && maxFourHoursFromCurrentTime <= fourHours)
            }
            checkIfGateDateShouldBeFetched()
        }

        flightSchedule?.let {
            flightTimeString.postValue(UiUtil.getLengthOfActivityString(it))
        }

    }

    /**
     * Each gate request gets a new callback; success and failure are both tagged in analytics
     * before the screen state changes.
     */
    private fun getGateRequestCallBack() = object : CrewMobileRequestCallback {
        override fun onRequestCompleted(response: JSONObject?) {
            mAnalytics?.tagEvent(UXActionName.GATE_MEMBER_REQUEST_SUCCESS.actionName)
            handleGateCallbackSuccess(response!!)
        }

        override fun onRequestFailed(error: CrewMobileServerError?) {
            mAnalytics?.tagEvent(UXActionName.GATE_MEMBER_REQUEST_FAILED.actionName)
            // Records whether the failure was network-related, then shows the empty-gate view with
            // no new terminal or gate values.
            setNetworkRelated(error!!.isNetworkRelated)
            showEmptyGateData.postValue(true)
        }
    }

    protected fun handleGateCallbackSuccess(response: JSONObject) {
        // optString returns an empty string for a missing key, so absent terminals or gates clear
        // the field instead of leaving an old value.
        departureTerminal.postValue(response.optString("departureTerminal"))
        departureGate.postValue(response.optString("departureGate"))
        arrivalTerminal.postValue(response.optString("arrivalTerminal"))
        arrivalGate.postValue(response.optString("arrivalGate"))
        showEmptyGateData.postValue(false)
    }

    /**
     * Decides the extra banner under the flight: cancellation takes precedence, then deadheading,
     * then training. When none applies, the banner is hidden with empty text.
     */
    protected fun checkIfAdditionalTextShouldBeVisible() {
        var isDeadHead = false
        var isFlightTraing = false
        var isCanceled = false
        var additionalTextData = ""

        isDeadHead = UiUtil.isDeadHead(flightSchedule?.activitySubType?.name)

        flightSchedule?.let {
            if(it.isFlightTraining){
                isFlightTraing = true
            }
        }

        if (flightSchedule is ActivityFly) {
            (flightSchedule as ActivityFly).canceled.let {
                isCanceled = it
            }
        }

        val shouldAdditionalTextBeVisible = (isDeadHead || isFlightTraing || isCanceled)
        if (shouldAdditionalTextBeVisible) {
            // A cancelled flight sets the cancelled label and shows the banner with empty text,
            // even if it is also deadhead or training.
            if (flightSchedule is ActivityFly && (flightSchedule as ActivityFly).canceled) {
                canceledLabel.postValue(true)

                flightDetailsAdditionalTextData.postValue(Pair(true, additionalTextData))
            } else {
                if (isDeadHead) {
                    var flightTypeString: String? = null


                    // Three outcomes for deadhead text. A null type code leaves the string null,
                    // so the generic deadheading label is used below. An empty code also uses that
                    // label. Any other code is looked up together with its description.
                    val typeCode = flightSchedule?.activityTypeCode
                    typeCode?.let {
                        if (it.isEmpty()) {
                            flightTypeString = mApplication.applicationContext.getString(R.string.activity_details_flight_deadheading_label)
                        } else {
                            val code = flightSchedule?.activityTypeCodeDescription
                            flightTypeString = StaticDataUtil.getDeadheadingString(it, code)
                        }
                    }
                    additionalTextData =
                            flightTypeString
                                    ?: mApplication.applicationContext.getString(R.string.activity_details_flight_deadheading_label)
                } else if(flightSchedule?.isFlightTraining == true){
                    additionalTextData = mApplication.applicationContext.getString(R.string.activity_details_training_today)
                }
                flightDetailsAdditionalTextData.postValue(Pair(true, additionalTextData))
            }
        } else {
            flightDetailsAdditionalTextData.postValue(Pair(false, additionalTextData))
        }
    }

    /**
     * Does nothing without a check activity. A late-arrival value triggers a lookup of the start
     * airport for display. The recalculated report time is formatted, or replaced by the
     * absent-value label when none exists.
     */
    protected fun calculateCorrectReportTimeAndLocation() {
        checkActivity?.let {
            if (it.willBeLateAt != null || it.willBeLateAtLocal != null) {
                airport.postValue(AirportsParser.getAppropriateAirport(it.startAirportCode, mApplication.applicationContext))
            }

            val reportDateTime = it.getRecalculatedReportTime(mApplication.applicationContext)
            val reportTime: String = if (reportDateTime != null)
                DataUtil.getDateTime(reportDateTime)
            else
                mApplication.applicationContext.getString(R.string.general_label_absent_value)

            if (mApplication.nextAvailableActivity != null) {
                mApplication.nextAvailableActivity?.let { nextActivity ->
                    if (nextActivity.id == flightSchedule?.id) {
                        mApplication.getSharedPreferences().store("SHARED_PREFS_NEAREST_ACTIVITY_REPORT_TIME", DataUtil.getDateStringWithTime(DataUtil.getDateTimefromString(reportTime)))
                    }
                }
            }
        }
    }

    protected fun checkIfTrainingLinkShouldBeVisible() {
        flightSchedule?.let {
            isFlightTraining.postValue(it.isFlightTraining)
        }
    }

    /**
     * Gate data is never handled for JAL logins, and users who cannot see flight status get an
     * empty, unflagged gate message. If the flight is outside the four-hour window, nothing is
     * posted.
     */
    protected fun checkIfGateDateShouldBeFetched() {

        if (!LoginActivityUtils.isJal()) {
            if (mApplication.canSeeFlightStatus()) {
                if (isGateDataUpdateRequired) {
                    // The request goes out only when the network is available; otherwise the
                    // empty-gate view is shown with a flagged no-connection message.
                    if (mApplication.isNetworkAvailable && "prod" == "prod") {
                        fetchGateData()
                    } else {
                        if("prod" != "prod"){
                            emptyGateDate.postValue(Pair("", false))
                            showEmptyGateData.postValue(true)
                        } else {
                            emptyGateDate.postValue(Pair("No Internet Connection", true))
                            showEmptyGateData.postValue(true)
                        }
                    }
                }
            } else {
                emptyGateDate.postValue(Pair("", false))
            }
        }
    }

    /**
     * OAT events are excluded here, so only flights and flight training reach the server. The
     * schedule is then cast to ActivityFly for the request.
     */
    protected fun fetchGateData() {
        if (flightSchedule != null && (flightSchedule?.isFlight == true || flightSchedule?.isFlightTraining == true)) {
            crewMobileRequestHandler.fetchGateData(mApplication.applicationContext, getGateRequestCallBack(), flightSchedule as ActivityFly)
        }
    }

    /**
     * The actual-times block appears when the start or end differs from its scheduled value. It is
     * left unchanged when both start and end are null.
     */
    protected fun checkIfActualShouldBeShown() {
        flightSchedule?.let {
            if (it.startTimeLocal != null || it.endTimeLocal != null) {
                val shouldBeDisplayed = checkIfActualTimeIsNotTheSameWithScheduled(it.startTimeLocal, it.scheduledStartDateTimeLocal) || checkIfActualTimeIsNotTheSameWithScheduled(it.endTimeLocal, it.scheduledEndDateTimeLocal)

                if (shouldBeDisplayed) {
                    val currentTime = Date()
                    // Each side of the pair is true while that time is still in the future, so it
                    // can be labelled as estimated rather than actual.
                    estimatedTimeFromAndTo.postValue(Pair(it.startTimeLocal?.let { start -> currentTime.before(start) } ?: false, it.endTimeLocal?.let { end -> currentTime.before(end) } ?: false))
                }

                showActualBlock = shouldBeDisplayed
            }
        }
    }

    /**
     * Compares the two dates by their formatted date-time strings, so differences the format does
     * not show count as equal.
     */
    private fun checkIfActualTimeIsNotTheSameWithScheduled(date: Date?, dateToValidate: Date?) : Boolean = DataUtil.getDateStringWithTime(date) != DataUtil.getDateStringWithTime(dateToValidate)

}
