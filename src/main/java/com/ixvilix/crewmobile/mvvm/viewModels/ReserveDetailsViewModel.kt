/*
 * Fills the details view for a standby activity. The activity currently selected in the
 * application is read once at construction; if it is a standby, it is treated as an ActivityNonOp
 * whose airport, type code and start and end times are posted as display strings. The inherited
 * check-activity, check-in, populateFDC and getDDC steps then run against that same activity.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityNonOp
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

class ReserveDetailsViewModel(application: CrewMobileApplication,
                              broadcastsParser: BroadcastsParser,
                              crewMobileRequestHandler: CrewMobileRequestHandler
) : BaseDetailsViewModel(application, broadcastsParser, crewMobileRequestHandler), LifecycleObserver {

    //==============================================================================================
    // region :: Observables
    val startAirportCode = MutableLiveData<String>()
    val activityTypeCode = MutableLiveData<String>()
    val startTime = MutableLiveData<String>()
    val startDate = MutableLiveData<String>()
    val endTime = MutableLiveData<String>()
    val endDate = MutableLiveData<String>()
    // endregion Observables
    //==============================================================================================

    //==============================================================================================
    // region :: Private
    private var event: ActivityBase? = null
    private var nonOpSchedule: ActivityNonOp? = null
    // endregion Private
    //==============================================================================================

    init {
        // This is assigned before provideData runs, so the manager is already set when the
        // check-in steps are called.
        checkInManager = CheckInManager(this, mAnalytics, crewMobileRequestHandler)
        provideData()
    }

    //==============================================================================================
    // region :: Private
    private fun provideData() {
        // With no application or no selected event, event stays null and nothing below is posted,
        // so every observable stays without a value.
        mApplication?.selectedEvent?.let {
            event = it
        }
        if (event != null && event!!.isStandBy) {
            // This cast relies on standby activities being ActivityNonOp instances.
            val nonOpTemp = event as ActivityNonOp
            nonOpSchedule = nonOpTemp
            findCheckActivity(nonOpTemp)
            populateView()
            checkIfUserCheckedIn()
            checkIfCheckInShouldBeVisible()
            checkIfCheckInShouldBeCalled()
            populateFDC(nonOpTemp)
            getDDC(nonOpTemp)
        }
    }

    private fun populateView() {
        // The fallback label is posted to both the time and the date field when a time value has
        // an empty string form.
        val absentValue = mApplication!!.applicationContext.getString(R.string.general_label_absent_value)
        if (nonOpSchedule != null) {
            startAirportCode.postValue(nonOpSchedule!!.startAirportCode)
            // An empty type code posts nothing, so on first load activityTypeCode keeps no value
            // at all.
            if (nonOpSchedule!!.activityTypeCode.isNotEmpty()) {
                activityTypeCode.postValue(nonOpSchedule!!.activityTypeCode)
            }
            nonOpSchedule!!.startTimeLocal.let {
                // Emptiness is judged on the string form; a non-empty start value is formatted
                // twice by DataUtil, once as a time and once as a date-month-year string.
                if (it.toString().isNotEmpty()) {
                    startTime.postValue(DataUtil.getTime(it))
                    startDate.postValue(DataUtil.getDateStringWithDateMonthYear(it))
                } else {
                    startTime.postValue(absentValue)
                    startDate.postValue(absentValue)
                }
            }
            // The end time follows the same rule as the start time.
            nonOpSchedule!!.endTimeLocal.let {
                if (it.toString().isNotEmpty()) {
                    endTime.postValue(DataUtil.getTime(it))
                    endDate.postValue(DataUtil.getDateStringWithDateMonthYear(it))
                } else {
                    endTime.postValue(absentValue)
                    endDate.postValue(absentValue)
                }
            }
        }
    }
    // endregion Private
    //==============================================================================================
}
