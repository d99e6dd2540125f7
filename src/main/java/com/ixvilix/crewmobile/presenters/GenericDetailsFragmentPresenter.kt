/*
 * Fills the details screen for a selected schedule activity that is not flagged as training,
 * flight, flight training, stand-by, hotel or transport. loadAppropriateEvent reads the
 * application's selected event, puts its airport, times, dates and type on the view, and links the
 * check activity to the check-in manager. It then fills FDC and DDC data, checks the user's
 * check-in state and, for events that are not check-outs, decides on check-in visibility and
 * calls. onDestroyPresenter drops the view and all held activity references.
 */
package com.ixvilix.crewmobile.presenters

import android.content.Context

import com.ixvilix.crewmobile.base.BaseFragmentDetailsPresenter
import com.ixvilix.crewmobile.contracts.GenericDetailsFragmentContract
import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

/**
 * [GenericDetailsFragmentPresenter] - an implementation of Presenter for the details fragment of
 * activities that are not trainings, flights, stand-bys, hotels or transports.
 */
class GenericDetailsFragmentPresenter(context: Context, view: GenericDetailsFragmentContract.View) : BaseFragmentDetailsPresenter<GenericDetailsFragmentContract.View>(context), GenericDetailsFragmentContract.Presenter {

    /**
     * After this, loadAppropriateEvent shows nothing until the application again has a selected
     * event.
     */
    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        view = null
        event = null
        genericAct = null
        airport = null
    }

    /**
     * Keeps the last selected event, while genericAct is set only for events that pass the type
     * filter.
     */
    private var event: ActivityBase? = null
    private var genericAct: ActivityBase? = null
    private var airport: AirportModel? = null

    init {
        this.view = view
    }

    /**
     * A null selectedEvent keeps the previous event, so reloading without a new selection shows
     * the same activity again.
     */
    override fun loadAppropriateEvent() {
        if (mApplication != null) {
            val tmpEvent = mApplication?.selectedEvent
            if (tmpEvent != null)
                event = tmpEvent
        }

        if (event != null) {
            // Null flags fail the != true test, so they count as not set; an event with every flag
            // null is still shown.
            if (event?.isTraining != true
                    && event?.isFlight != true
                    && event?.isFlightTraining != true
                    && event?.isStandBy != true
                    && event?.isHotel != true
                    && event?.isTransport != true) {

                genericAct = event

                populateView()
                if (event?.isCheckIn == true) {
                    // An event flagged isCheckIn must be an ActivityCheck, otherwise this cast
                    // throws.
                    checkActivity = event as ActivityCheck
                    checkInManager.checkActivity = checkActivity
                } else {
                    findCheckActivity(genericAct)
                }

                populateFDC(genericAct)
                populateDDC(genericAct)

                checkIfUserCheckedIn()

                // Check-out events skip both checks, so they never show or trigger check-in.
                if (event?.isCheckOut != true) {
                    checkIfCheckInShouldBeVisible()
                    checkIfCheckInShouldBeCalled()
                }
            }
            // Runs for every selected event, including those the type filter above rejects.
            if (mApplication?.schedule != null) {
                event?.collectedCustomAttributes(mApplication!!.schedule!!)
            }
        }
    }


    override fun checkInClicked() {
        proceedCheckInClicked()
    }

    /**
     * Any time whose text form is empty shows the absent-value label instead of a formatted time
     * or date.
     */
    protected fun populateView() {
        if (genericAct != null) {
            view?.setAirportCode(genericAct!!.startAirportCode)

            view?.setStartTime(if (genericAct!!.startTimeLocal.toString().isNotEmpty()) DataUtil.getTime(genericAct!!.startTimeLocal) else mContext.getString(R.string.general_label_absent_value))
            view?.setStartDate(if (genericAct!!.startTimeLocal.toString().isNotEmpty()) DataUtil.getDateStringWithDateMonthYear(genericAct!!.startTimeLocal) else mContext.getString(R.string.general_label_absent_value))

            view?.setEndTime(if (genericAct!!.endTimeLocal.toString().isNotEmpty()) DataUtil.getTime(genericAct!!.endTimeLocal) else mContext.getString(R.string.general_label_absent_value))
            view?.setEndDate(if (genericAct!!.endTimeLocal.toString().isNotEmpty()) DataUtil.getDateStringWithDateMonthYear(genericAct!!.endTimeLocal) else mContext.getString(R.string.general_label_absent_value))

            // CHECK activities hide the type row, and any other type shows its activityTypeCode.
            if (genericAct!!.activityType == ActivityType.CHECK) {
                view?.setActTypeVisibility(false)
            } else {
                view?.setActTypeVisibility(true)
                view?.setActivityTypeCode(genericAct!!.activityTypeCode)
            }
        }
    }
}
