/*
 * Backs the details screen for a selected schedule event that is none of the specialised kinds:
 * training, flight, standby, hotel or transport. Everything happens at construction: the event is
 * taken from the application and its check activity is resolved. Check-in handling and the shared
 * detail data are then applied through the base class. Finally, airport, start and end date and
 * time, and the activity type code are posted to LiveData for the screen to observe.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class GenericDetailsViewModel(application: CrewMobileApplication, broadcastsParser: BroadcastsParser, crewMobileRequestHandler: CrewMobileRequestHandler) : BaseDetailsViewModel(application, broadcastsParser, crewMobileRequestHandler), LifecycleObserver {
    private var event: ActivityBase? = null
    val airportCode = MutableLiveData<String>()
    val startTime = MutableLiveData<String>()
    val startDate = MutableLiveData<String>()
    val endTime = MutableLiveData<String>()
    val endDate = MutableLiveData<String>()
    val actTypeVisibility = MutableLiveData<Boolean>()
    val activityTypeCode = MutableLiveData<String>()
    /**
     * Holds the event only when it passed the type filter in init; otherwise it stays null and
     * provideData posts nothing.
     */
    private var genericAct: ActivityBase? = null

    init {
        checkInManager = CheckInManager(this, mAnalytics, crewMobileRequestHandler)
        mApplication?.selectedEvent?.let {
            event = it
        }

        if (event != null && !event!!.isTraining && !event!!.isFlight && !event!!.isFlightTraining && !event!!.isStandBy && !event!!.isHotel && !event!!.isTransport) { //every activity except trainings, flights, standbys, hotels and transports
            genericAct = event
            // The user's check-in state is checked before the check activity is resolved, unlike
            // the flight screen.
            checkIfUserCheckedIn()
            when {
                // A check-in event is its own check activity and is handed straight to the
                // manager; other events search for theirs.
                genericAct!!.isCheckIn -> {
                    checkActivity = genericAct as ActivityCheck
                    checkInManager?.checkActivity = checkActivity
                }
                else -> findCheckActivity(genericAct)
            }
            // Check-out events skip the check-in visibility and auto-call steps.
            if (!genericAct!!.isCheckOut) {
                checkIfCheckInShouldBeVisible()
                checkIfCheckInShouldBeCalled()
            }
            populateFDC(genericAct)
            getDDC(genericAct)
            provideData()
        }
    }

    /**
     * Times and dates go through DataUtil formatting, and the absent-value label is the fallback
     * for each.
     */
    private fun provideData() {
        val context: Context = mApplication.applicationContext
        genericAct?.let {
            airportCode.postValue(it.startAirportCode)
            startTime.postValue(if (it.startTimeLocal.toString().isNotEmpty()) DataUtil.getTime(it.startTimeLocal) else context.getString(R.string.general_label_absent_value))
            startDate.postValue(if (it.startTimeLocal.toString().isNotEmpty()) DataUtil.getDateStringWithDateMonthYear(it.startTimeLocal) else context.getString(R.string.general_label_absent_value))
            endTime.postValue(if (it.endTimeLocal.toString().isNotEmpty()) DataUtil.getTime(it.endTimeLocal) else context.getString(R.string.general_label_absent_value))
            endDate.postValue(if (it.endTimeLocal.toString().isNotEmpty()) DataUtil.getDateStringWithDateMonthYear(it.endTimeLocal) else context.getString(R.string.general_label_absent_value))
            // CHECK activities hide the activity type row and post no type code.
            if (it.activityType == ActivityType.CHECK) {
                actTypeVisibility.postValue(false)
            } else {
                actTypeVisibility.postValue(true)
                activityTypeCode.postValue(it.activityTypeCode)
            }
        }
    }
}
