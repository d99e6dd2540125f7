/*
 * Shows the trainings of the crew activity currently selected in the application and drives its
 * check-in controls. loadAppropriateEvent reads the selected event, keeps it as either a flight
 * (ActivityFly) or a non-operational activity (ActivityNonOp), and continues only for training or
 * flight-training events. For those it builds the training list, sends it to the view and runs the
 * check-in steps. Check-in work goes through the CheckInManager created at construction, and
 * resume and populateCheckInData repeat the check-in steps later. onDestroyPresenter clears the
 * view, the event and the other references.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context

import com.ixvilix.crewmobile.base.BaseFragmentDetailsPresenter
import com.ixvilix.crewmobile.contracts.TrainingDetailsFragmentContract
import com.ixvilix.crewmobile.data.model.schedule.ActivityFly
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.model.schedule.Training
import com.ixvilix.crewmobile.managers.CheckInManager

open class TrainingDetailsFragmentPresenter(context: Context, view: TrainingDetailsFragmentContract.View) : BaseFragmentDetailsPresenter<TrainingDetailsFragmentContract.View?>(context), TrainingDetailsFragmentContract.Presenter {

    private var trainingList: List<Training?>? = null

    private var flightSchedule: ActivityFly? = null
    private var nonOpSchedule: ActivityNonOp? = null

    private var airport: com.ixvilix.crewmobile.data.model.AirportModel? = null

    /**
     * Set by loadAppropriateEvent and read by getTrainingList to decide which activity type the
     * event is cast to, so the event must be loaded before the list is built.
     */
    private var isFlight = false

    /**
     * Last event loaded; it is kept when the application has no selected event, so a later reload
     * still works on it.
     */
    private var event : com.ixvilix.crewmobile.data.model.schedule.ActivityBase? = null

    init {
        this.view = view
        // The manager receives this presenter along with the analytics and request handler
        // inherited from the base presenter.
        checkInManager = CheckInManager(this, mAnalytics, crewMobileRequestHandler)
    }

    override fun resume() {
        super.resume()
        checkIfCheckInShouldBeCalled()
    }

    public override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        view = null
        event = null
        flightSchedule = null
        this.nonOpSchedule = null
        crewMobileServer = null
        airport = null
    }

    override fun loadAppropriateEvent() {
        // The stored event is replaced only when the application has a selection, so a null
        // selection leaves the previous event in place.
        val app = if (mApplication != null) mApplication.selectedEvent else null
        if (app != null)
            event = app

        if (event != null) {
           if (event!!.isFlight || event!!.isFlightTraining) {
               flightSchedule = event as ActivityFly
               isFlight = true
           } else if (event is ActivityNonOp) {
               nonOpSchedule = event as ActivityNonOp
               isFlight = false
           }

            // Only training and flight-training events fill the screen; any other event stops
            // after the type fields above are set.
            if (isEventAvailable(event!!)) {
                trainingList = getTrainingList(event!!)
                findCheckActivity(event!!)
                populateView()
                populateFDC(event!!)
                populateDDC(event!!)
                checkIfUserCheckedIn()
                checkIfCheckInShouldBeVisible()
                checkIfCheckInShouldBeCalled()
            }
        }
    }

    override fun populateCheckInData() {
      // Without a local start time the check-in steps are skipped entirely.
      if (event != null && event!!.startTimeLocal != null) {
          findCheckActivity(event!!)
          checkIfUserCheckedIn()
          checkIfCheckInShouldBeVisible()
          checkIfCheckInShouldBeCalled()
      }
    }

    override fun checkInClicked() {
      proceedCheckInClicked()
    }

    protected fun isEventAvailable(event: com.ixvilix.crewmobile.data.model.schedule.ActivityBase): Boolean {
        return event.isTraining || event.isFlightTraining
    }

    /**
     * Returns the activity's own list objects and changes their times in place. For example, an
     * activity from 08:00 to 16:00 gives each of its trainings start 08:00 and end 16:00.
     */
    protected fun getTrainingList(event: com.ixvilix.crewmobile.data.model.schedule.ActivityBase): List<Training> {
        var trainings: ArrayList<Training>

        if (isFlight) {
            trainings = (event as ActivityFly).trainings
        } else {
            trainings = (event as ActivityNonOp).trainings
        }

        // Each training spans the whole activity
        for (training in trainings) {
            training.end = event.endTimeLocal
            training.start = event.startTimeLocal
        }
        return trainings
    }

    protected fun populateView() {
        // The view is null after onDestroyPresenter, so a late call does nothing.
        if (view != null) {
            view!!.resetAdaptersData(trainingList, event)
        }
    }
}
