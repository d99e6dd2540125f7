/*
 * Supplies the trainings of the selected activity to a training details view. At construction it
 * reads the application's selected event and records whether it is an ActivityFly or an
 * ActivityNonOp. If the event is a training or flight training, it posts the event's trainings
 * with the activity's start and end times copied onto each one. The same event is then passed to
 * the inherited check-activity, FDC, DDC and check-in steps.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.Training
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

class TrainingDetailsViewModel(application: CrewMobileApplication,
                               broadcastsParser: BroadcastsParser,
                               crewMobileRequestHandler: CrewMobileRequestHandler
) : BaseDetailsViewModel(application, broadcastsParser, crewMobileRequestHandler), LifecycleObserver {

    //==============================================================================================
    // region :: Observables
    val trainingList = MutableLiveData<List<Training>>()
    // endregion Observables
    //==============================================================================================

    //==============================================================================================
    // region :: Private
    var event: ActivityBase? = null
        /**
         * Other code can read this, but it is set only from the selected event in provideData.
         */
        private set
    /**
     * This flag chooses which cast getTrainingList uses, so provideData must set it before that
     * method runs.
     */
    private var isFlight = false

    private var flightSchedule: ActivityFly? = null
    private var nonOpSchedule: ActivityNonOp? = null
    // endregion Private
    //==============================================================================================

    init {
        checkInManager = CheckInManager(this, mAnalytics, crewMobileRequestHandler)
        provideData()
    }

    //==============================================================================================
    // region :: Private
    /**
     * Provides [ActivityBase] object which should be a training event.
     * This event is provided from [CrewMobileApplication] class.
     */
    private fun provideData() {
        mApplication?.selectedEvent?.let {
            event = it
        }

        // With no selected event, nothing is posted and trainingList stays without a value.
        if (event != null) {
            // Flight trainings take the flight branch. A non-flight event that is not an
            // ActivityNonOp sets neither schedule and leaves isFlight false.
            if (event!!.isFlight || event!!.isFlightTraining) {
                flightSchedule = event as ActivityFly
                isFlight = true
            } else if (event is ActivityNonOp) {
                nonOpSchedule = event as ActivityNonOp
                isFlight = false
            }

            // Only trainings and flight trainings go on from here; a plain flight, for example, is
            // classified above but never populated.
            if (isEventAvailable(event!!)) {
                trainingList.postValue(getTrainingList(event!!))
                findCheckActivity(event!!)
                populateView()
                populateFDC(event!!)
                getDDC(event!!)
                checkIfUserCheckedIn()
                checkIfCheckInShouldBeVisible()
                checkIfCheckInShouldBeCalled()
            }
        }
    }

    private fun populateView() {
        resetAdaptersData(trainingList, event)
    }

    private fun resetAdaptersData(data: MutableLiveData<List<Training>>, base: ActivityBase?) {}
    // endregion Private
    //==============================================================================================

    //==============================================================================================
    // region :: Protected
    /**
     * Checks if event is a training or flight training.
     */
    protected fun isEventAvailable(event: ActivityBase): Boolean {
        // Either flag is enough; a flight training whose isTraining is false still passes.
        return event.isTraining || event.isFlightTraining
    }

    protected fun getTrainingList(event: ActivityBase): List<Training> {
        // isFlight, set in provideData, decides whether the trainings are read from the
        // ActivityFly or the ActivityNonOp view of the event.
        val trainings = if (isFlight) (event as ActivityFly).trainings else (event as ActivityNonOp).trainings

        // Set end and start time for each training.
        for (item in trainings) {
            // Each training takes the parent activity's local times; an activity from 09:00 to
            // 17:00 gives every training 09:00 to 17:00, whatever times it held before.
            item.end = event.endTimeLocal
            item.start = event.startTimeLocal
        }

        return trainings
    }
    // endregion Protected
    //==============================================================================================
}
