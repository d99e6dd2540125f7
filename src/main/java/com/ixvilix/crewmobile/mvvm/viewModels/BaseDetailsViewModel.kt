/*
 * Holds check-in state and detail labels for an activity details screen and publishes them through
 * LiveData fields for the view to observe. findCheckActivity must run first: it finds the check
 * activity and hands it to a CheckInManager that was created with this view model, and the
 * visibility and checked-in checks then read that activity. proceedCheckInClicked starts a
 * check-in, and the result comes back through the CheckInListener callbacks checkInSuccess and
 * checkInFailed. A failure that carries broadcasts posts this view model for a broadcast dialog,
 * and that dialog's proceedToCheckin uses the checkInSuccess flag to either complete the check-in
 * or retry it.
 */
package com.ixvilix.crewmobile.mvvm.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.data.model.crewmember.FlightDesignationCode
import com.ixvilix.crewmobile.data.model.profile.Profile
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.CheckInStatus
import com.ixvilix.crewmobile.data.model.schedule.CustomAttributeType
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.util.CheckInUtils
import com.ixvilix.crewmobile.util.CustomAttributeUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R

import java.util.ArrayList
import java.util.Date

import org.json.JSONException
import org.json.JSONObject

abstract class BaseDetailsViewModel(val mApplication: CrewMobileApplication,
                                    private val broadcastsParser: BroadcastsParser,
                                    protected val crewMobileRequestHandler: CrewMobileRequestHandler) : ViewModel(),
                                                                                                              CheckInListener {
    /**
     * Set to true only in checkInFailed, when the error carries broadcasts but reports that the
     * server did check in; proceedToCheckin reads it.
     */
    private var checkInSuccess: Boolean? = false
    /**
     * Mirrors checkInManager.checkActivity, and findCheckActivity assigns both together.
     */
    var checkActivity: ActivityCheck? = null
    private val FDC: MutableLiveData<String> = MutableLiveData()
    private val DDC: MutableLiveData<String> = MutableLiveData()
    private val checkInShouldBeCalled: MutableLiveData<Boolean> = MutableLiveData()
    private val checkedInLabel: MutableLiveData<String> = MutableLiveData()
    val showCheckInButton: MutableLiveData<Boolean> = MutableLiveData()
    private val failedCheckInLabel: MutableLiveData<CrewMobileServerError> = MutableLiveData()
    private val showCheckInDialog: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Property initializers run in declaration order, so this must stay above checkInManager,
     * which receives it.
     */
    @JvmField
    var mAnalytics: Analytics = mApplication.getAnalytics()
    val showCheckinBroadcastDialog: MutableLiveData<CheckInListener> = MutableLiveData()
    var checkInManager: CheckInManager = CheckInManager(this, mAnalytics, crewMobileRequestHandler)

    fun getFDC(): MutableLiveData<String> = FDC

    fun getDDC(): MutableLiveData<String> = DDC

    /**
     * A null base or an empty fdcList posts nothing, so FDC keeps its previous value.
     */
    fun populateFDC(base: ActivityBase?) {
        base?.let {
            if (base.fdcList.size > 0) {
                FDC.postValue(String.format(mApplication.applicationContext.getString(R.string.flight_designator_codes),
                        createFdcList(base.fdcList)))
            }
        }
    }

    /**
     * Example: codes A/"x" and B/"y" build "A: x,\nB: y,\n", and trimEnd then dropLast(1) give "A:
     * x,\nB: y".
     */
    private fun createFdcList(list: ArrayList<FlightDesignationCode>): String {
        val stringBuilder = StringBuilder()
        for (code in list) {
            stringBuilder.append(code.fdcCode).append(": ").append(code.description).append(",\n")
        }
        stringBuilder.trimEnd()
        stringBuilder.dropLast(1)
        // drop the trailing comma after the last code
        return stringBuilder.toString().trimEnd().dropLast(1)
    }

    /**
     * Builds one "label: value" line per custom attribute, using the key when the label is null or
     * empty, and posts them only if the schedule exists and yields at least one attribute.
     * CustomAttributeType.valueOf throws IllegalArgumentException if the type name has no matching
     * constant.
     */
    fun getDDC(base: ActivityBase?) {
        base?.let {
            mApplication?.let {
                val schedule = it.schedule
                if (schedule != null) {
                    val attributes = base.collectedCustomAttributes(schedule)
                    if (attributes.size > 0) {
                        var string = ""
                        var opt = ""
                        for (attribute in attributes) {
                            string += opt
                            string += (if (!attribute.label.isNullOrEmpty()) "${attribute.label}: " else "${attribute.key}: ") +
                                    CustomAttributeUtils.getValue(attribute.value, CustomAttributeType.valueOf(attribute.type.name))
                            // The separator is empty before the first entry and a newline
                            // afterwards, so the text has no leading or trailing newline.
                            opt = "\n"
                        }
                        DDC.postValue(string)
                    }
                }
            }
        }
    }

    /**
     * The manager gets the activity before handleRunningLocationUpdatesBasedOnCheckinOpenWindow
     * runs, so that call sees the new activity.
     */
    fun findCheckActivity(base: ActivityBase?) {
        base?.let {
            checkInManager.checkActivity = CheckInUtils.getCheckInActivity(base,
                    mApplication?.schedule)
            checkActivity = checkInManager.checkActivity
            checkInManager?.handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
        }
    }

    /**
     * When the manager reports a pending check-in request from the stored preferences, posts the
     * trigger once and stores false under the widget flag.
     */
    fun checkIfCheckInShouldBeCalled() {
        mApplication?.let {
            val prefs = it.getSharedPreferences()
            prefs?.let {
                if (checkInManager.isCheckInCalled(prefs)) {
                    checkInShouldBeCalled.postValue(true)
                    prefs.store("SHARED_PREFS_WIDGET_CHECK_IN_BUTTON_CLICKED",
                            false)
                }
            }
        }
    }

    /**
     * Check-in enabled without geofencing means shown, disabled means hidden, and with geofencing
     * it is hidden unless isCheckInAllowedByGeofencing passes. This only posts when the button may
     * show and the activity is not checked in, so otherwise showCheckInButton keeps its last
     * value.
     */
    fun checkIfCheckInShouldBeVisible() {
        // A NullPointerException while reading the profile counts as no profile, which posts false
        // instead of true.
        val profile: Profile? = try {
            mApplication?.profile
        } catch (e: NullPointerException) {
            null
        }
        // with geofencing enabled the button is only shown inside the allowed area
        val shouldBeHidden: Boolean? =
                if (checkInManager.isCheckInEnabled() && mApplication?.isGeofenceCheckinEnabled() == false) false
                else if (!checkInManager.isCheckInEnabled() || mApplication == null) true
                else !checkInManager.isCheckInAllowedByGeofencing(CrewMobileApplication
                        .application
                        .applicationContext)
        // A null checkActivity passes both status checks.
        if (shouldBeHidden == false &&
            checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN &&
            checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN_LOCAL) {
            showCheckInButton.postValue(profile != null)
        }
    }

    /**
     * Posts the "checked in" label only for CHECKED_IN or CHECKED_IN_LOCAL. The stored check-in
     * time is converted to the start airport's timezone, and the label falls back to the plain
     * text when formatting returns an empty string.
     */
    fun checkIfUserCheckedIn() {
        checkInManager.checkActivity?.let {
            if (it.checkInStatus == CheckInStatus.CHECKED_IN ||
                it.checkInStatus == CheckInStatus.CHECKED_IN_LOCAL) {
                val airport = CrewMobileApplication.application.getAirport(this.checkActivity?.startAirportCode)
                val date = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(it.checkInTime,
                        airport.timezone,
                        airport.timezoneName)
                var dateTimeString = DataUtil.getDateTime(date)
                dateTimeString = if (dateTimeString.isEmpty()) {
                    mApplication.applicationContext.getString(R.string.check_in_checked_in)
                } else {
                    String.format(mApplication.applicationContext.getString(R.string.check_in_checked_in_date_time),
                            dateTimeString)
                }
                checkedInLabel.postValue(dateTimeString)
            }
        }
    }

    /**
     * Marks the local activity and the schedule's entry with the same id as checked in, using the
     * current UTC time, then posts the label and hides the button.
     */
    override fun checkInSuccess() {
        val airportModel = mApplication?.getAirport(checkActivity?.startAirportCode)
        val dateTime = DataUtil.getDateInUTC(Date().time)
        checkActivity?.checkInStatus = CheckInStatus.CHECKED_IN
        checkActivity?.checkInTime = dateTime
        // Assumes the schedule maps this id to an ActivityCheck; otherwise the cast throws.
        mApplication?.schedule?.activities?.let { activities ->
            (activities.get(checkActivity?.id) as ActivityCheck).checkInStatus = CheckInStatus.CHECKED_IN
            (activities.get(checkActivity?.id) as ActivityCheck).checkInTime = dateTime
        }

        // Without an airport model, the label shows the device's current Date instead of the
        // airport-local time.
        var dateTimeString =  airportModel?.let {
            DataUtil.getDateTime(DataUtil.getDateTimeRecalculatedBasedOnAirportCode(dateTime,
                    it.timezone,
                    it.timezoneName))
        } ?: DataUtil.getDateTime(Date())

        dateTimeString = if (dateTimeString.isEmpty()) {
            mApplication.applicationContext.getString(R.string.check_in_checked_in)
        } else {
            String.format(mApplication.applicationContext.getString(R.string.check_in_checked_in_date_time),
                    dateTimeString)
        }
        checkedInLabel.postValue(dateTimeString)
        showCheckInButton.postValue(false)
    }

    /**
     * Non-empty broadcasts are wrapped as {"broadcasts": ...} for the parser, and the dialog is
     * posted in place of the error label. Null or empty broadcasts post the error itself. Either
     * way the button is shown again so the user can retry.
     */
    override fun checkInFailed(error: CrewMobileServerError) {
        error.broadcasts?.let {
            if (it.length() > 0) {
                val jsonObject = JSONObject()
                try {
                    jsonObject.put("broadcasts", error.broadcasts)
                    broadcastsParser.getBroadcastsFromBatch(jsonObject)
                    showCheckinBroadcastDialog.postValue(this)
                    if (error.checkinSuccess == true) {
                        checkInSuccess = true
                    }
                    showCheckInDialog.postValue(false)
                } catch (e: JSONException) {
                    // On a parse failure, neither the dialog nor the error label is posted.
                    e.printStackTrace()
                }
            } else {
                failedCheckInLabel.postValue(error)
            }
        } ?: failedCheckInLabel.postValue(error)
        showCheckInButton.postValue(true)
    }

    /**
     * Runs from the broadcast dialog: if the server already checked in, it finishes locally;
     * otherwise it posts the trigger and attempts check-in again.
     */
    override fun proceedToCheckin() {
        if (checkInSuccess == true) {
            checkInSuccess()
        } else {
            checkInShouldBeCalled.postValue(true)
            proceedCheckInClicked()
        }
    }

    /**
     * Hides the button once a check-in starts, and checkInFailed shows it again. With geofencing
     * on and the user outside the allowed area, nothing happens and the button stays as it was.
     */
    fun proceedCheckInClicked() {
        if (checkInManager.isCheckInEnabled()) {
            mApplication?.let { application ->
                if (application.isGeofenceCheckinEnabled()) {
                    if (checkInManager.isCheckInAllowedByGeofencing(application.applicationContext)) {
                        checkInManager.proceedWithCheckIn(mApplication?.profile?.staffNumber,
                                application.applicationContext)
                        showCheckInButton.postValue(false)
                    }
                } else {
                    checkInManager.proceedWithCheckIn(mApplication?.profile?.staffNumber,
                            application.applicationContext)
                    showCheckInButton.postValue(false)
                }
            }
        } else {
            showCheckInButton.postValue(false)
        }

    }
}
