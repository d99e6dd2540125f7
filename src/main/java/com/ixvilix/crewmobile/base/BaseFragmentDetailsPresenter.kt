/*
 * Drives the check-in part of a details screen and fills in its flight designator and custom
 * attribute text. findCheckActivity picks the check-in activity from the application schedule and
 * gives it to a CheckInManager, which the other check-in methods here share. proceedCheckInClicked
 * starts check-in after the eligibility and geofence checks, and the manager's results arrive
 * through checkInSuccess or checkInFailed, which update the schedule and the view. If a failure
 * carries broadcasts, an acknowledge dialog opens and later calls proceedToCheckin, which either
 * completes the check-in locally or tries it again.
 */
package com.ixvilix.crewmobile.base

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixvilix.crewmobile.data.model.crewmember.FlightDesignationCode
import com.ixvilix.crewmobile.data.model.schedule.ActivityBase
import com.ixvilix.crewmobile.data.model.schedule.ActivityCheck
import com.ixvilix.crewmobile.data.model.schedule.CheckInStatus
import com.ixvilix.crewmobile.data.model.schedule.CustomAttributeType
import com.ixvilix.crewmobile.managers.CheckInManager
import com.ixvilix.crewmobile.server.CrewMobileRequestHandler
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.ui.components.fragments.AcknowledgeBroadcastDialogFragment
import com.ixvilix.crewmobile.ui.components.listeners.CheckInListener
import com.ixvilix.crewmobile.util.CheckInUtils
import com.ixvilix.crewmobile.util.CustomAttributeUtils
import com.ixvilix.crewmobile.util.DataUtil
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

/**
 * Presenter for details screens, generic over the view type; a null context fails at once because
 * of the non-null assertion passed to the base class.
 */
open class BaseFragmentDetailsPresenter<T : BaseDetailsFragmentView?>(context: Context?) : BasePresenterImplementation<T>(context!!), CheckInListener {
    //---region: CheckinManager Implementations----------------------------------------------------
    protected lateinit var checkInManager: CheckInManager
    var crewMobileServer: CrewMobileRequestHandler? = null
            protected set

    /**
     * Holds the same activity that findCheckActivity gives the manager; checkInSuccess updates its
     * status and time.
     */
    var checkActivity: ActivityCheck? = null

    init {
        // Passes this presenter to the manager as its CheckInListener, so the manager's check-in
        // results come back to checkInSuccess and checkInFailed here.
        checkInManager = CheckInManager(this, mAnalytics!!, crewMobileRequestHandler)
    }

    /**
     * A null activity leaves the view untouched; an activity with no codes clears the shown text.
     */
    fun populateFDC(activityBase: ActivityBase?) {
        activityBase?.let {
            if(activityBase.fdcList.size > 0) {
                val flightDesignatorDescription = String.format(mContext.getString(R.string.flight_designator_codes), createFdcList(activityBase.fdcList))
                view?.showFDC(flightDesignatorDescription)
            } else {
                view?.showFDC("")
            }
        }
    }

    /**
     * Only called with a non-empty list, because populateFDC handles the empty case itself.
     */
    private fun createFdcList(arrayFdc: ArrayList<FlightDesignationCode>): String {
        var str = StringBuilder()
        for(item in arrayFdc) {
                str.append(item.fdcCode + ": " + item.description + ",\n")
        }
        str.trimEnd()
        str.dropLast(1)
        // Each entry ends with ",\n", so trimming the end and dropping one character removes the
        // last comma: entries A/x and B/y give "A: x,\nB: y".
        return (str.trimEnd()).dropLast(1).toString()
    }

    /**
     * Nothing is shown unless both the activity and the application schedule are present.
     */
    fun populateDDC(activityBase: ActivityBase?) {
        activityBase?.let {
            mApplication?.schedule?.let { schedule ->
                var descriptionString = ""
                var separatorString = ""

                val collectedAttributes = activityBase.collectedCustomAttributes(schedule)
                // With no collected attributes, the shown text is cleared.
                if (collectedAttributes.size > 0) {
                    for (customAttribute in collectedAttributes) {
                        // Each line reads "label: value", or "key: value" when the label is null
                        // or empty; the newline separator is added from the second line onward.
                        descriptionString = "$descriptionString$separatorString${
                            if (customAttribute.label.isNullOrEmpty())
                                "${customAttribute.key}: "
                            else
                                "${customAttribute.label}: "
                        }${CustomAttributeUtils.getValue(customAttribute.value, CustomAttributeType.valueOf(customAttribute.type.name))}"
                        separatorString = "\n"
                    }
                    view?.showDDC(descriptionString)
                } else {
                    view?.showDDC("")
                }
            }
        }
    }
    //Find the current CheckinActivity
    fun findCheckActivity(flightsActivities: ActivityBase?) {
        flightsActivities?.let {
            // The schedule may be null here; the lookup gets it as it is.
            val currentActivity = CheckInUtils.getCheckInActivity(it, mApplication?.schedule)
            checkInManager.checkActivity = currentActivity
            checkActivity = checkInManager.checkActivity

            // Runs only after the manager has been given the new activity.
            checkInManager.handleRunningLocationUpdatesBasedOnCheckinOpenWindow()
        }
    }

    protected open fun checkIfCheckInShouldBeCalled() {
        mApplication?.getSharedPreferences()?.let {
            // Clearing the stored flag after proceeding means a later call does not start check-in
            // a second time.
            if (checkInManager.isCheckInCalled(it)) {
                proceedCheckInClicked()
                it.store("SHARED_PREFS_WIDGET_CHECK_IN_BUTTON_CLICKED", false)
            }
        }
    }

    /** Call method to call the CheckIn API.
     * This function is used for Widget Button Click and our own CheckInButton.
     */
    protected fun proceedCheckInClicked() {
        // Both paths that reach the check-in call do the same steps in the same order, and then
        // disable the button until checkInFailed enables it again.
        if (checkInManager.isCheckInEnabled()) {
            mApplication?.let { crewMobile ->
                if (crewMobile.isGeofenceCheckinEnabled()) {
                    if (checkInManager.isCheckInAllowedByGeofencing(crewMobile.applicationContext)) {
                        view?.refreshCheckinDialog()
                        view?.showCheckInDialog()
                        checkInManager.proceedWithCheckIn(mApplication?.profile?.staffNumber, mContext)
                        view?.enableCheckinButton(false)
                    } else {
                        view?.showCheckinNotAvailableDueToGeofence()
                    }
                } else {
                    view?.refreshCheckinDialog()
                    view?.showCheckInDialog()
                    checkInManager.proceedWithCheckIn(mApplication?.profile?.staffNumber, mContext)
                    view?.enableCheckinButton(false)
                }
            }
        } else {
            view?.showCheckinNotEligibleAtTime()
            view?.hideCheckinButton()
        }
    }

    protected open fun checkIfCheckInShouldBeVisible() {
        val hasProfile = try {
            mApplication?.profile != null
        } catch (exception: NullPointerException) {
            false
        }
        // Only ever shows the button: it needs check-in to be enabled, the geofence to pass when
        // geofencing is on, and the activity not to be CHECKED_IN or CHECKED_IN_LOCAL, where a
        // null activity counts as not checked in.
        if (checkInManager.isCheckInEnabled() == true) {
            if (mApplication?.isGeofenceCheckinEnabled() == true) {
                if (checkInManager.isCheckInAllowedByGeofencing(CrewMobileApplication.application.applicationContext) == true && (checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN && checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN_LOCAL))
                    view?.showCheckInButton(hasProfile)
            } else if(mApplication != null && (checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN && checkActivity?.checkInStatus != CheckInStatus.CHECKED_IN_LOCAL))
                view?.showCheckInButton(hasProfile)
        }
    }

    protected fun checkIfUserCheckedIn () {
        val checkInActivity = checkInManager.checkActivity
        // Only an activity already marked checked in, remotely or locally, gets the checked-in
        // layout.
        if (checkInActivity != null && (checkInActivity.checkInStatus == CheckInStatus.CHECKED_IN || checkInActivity.checkInStatus == CheckInStatus.CHECKED_IN_LOCAL)) {
            val airport = CrewMobileApplication.application.getAirport((checkActivity?.startAirportCode))
            // The stored check-in time is converted to the start airport's time zone before it is
            // formatted.
            val formattedDateTime = DataUtil.getDateTime(DataUtil.getDateTimeRecalculatedBasedOnAirportCode(checkInActivity.checkInTime, airport.timezone, airport.timezoneName))
            // An empty formatted time falls back to the plain checked-in label, without a date.
            val checkedInLabel = if (formattedDateTime.isEmpty())
                mContext.getString(R.string.check_in_checked_in)
            else String.format(mContext.getString(R.string.check_in_checked_in_date_time), formattedDateTime)

            view?.populateCheckedInLayout(checkedInLabel)
        }
    }
    //---endregion ---------------------------------------------------------------------------------


    //---region: CheckInListener Implementations---------------------------------------------------
    override fun checkInSuccess() {
        val airport = mApplication?.getAirport(checkActivity?.startAirportCode)
        // The current time is stored in UTC, both on the activity and on the matching entry in the
        // schedule's activities map.
        val currentTime = Date().time
        val currentDateTime = DataUtil.getDateInUTC(currentTime)

        checkActivity?.let {
            it.checkInStatus = CheckInStatus.CHECKED_IN
            it.checkInTime = currentDateTime
        }

        mApplication?.schedule?.let { crewMemberSchedule ->
            crewMemberSchedule.activities?.let { activitiesMap ->
                (activitiesMap.get(checkActivity?.id) as ActivityCheck).checkInStatus = CheckInStatus.CHECKED_IN
                (activitiesMap.get(checkActivity?.id) as ActivityCheck).checkInTime = currentDateTime
            }
        }

        // Without a known airport, the current local Date is formatted instead of the
        // airport-adjusted UTC time.
        val formattedDateTime = airport?.let {
            DataUtil.getDateTime(DataUtil.getDateTimeRecalculatedBasedOnAirportCode(currentDateTime, it.timezone, it.timezoneName))
        } ?: DataUtil.getDateTime(Date())

        val checkedInLabel = if (formattedDateTime.isEmpty())
            mContext.getString(R.string.check_in_checked_in)
        else String.format(mContext.getString(R.string.check_in_checked_in_date_time), formattedDateTime)

        view?.showSuccessCheckedIn(checkedInLabel)
        // Keeps the button disabled after a successful check-in.
        view?.enableCheckinButton(false)
    }

    override fun checkInFailed(error : CrewMobileServerError) {
        // Broadcasts count only when the array is present and non-empty.
        if (error.broadcasts != null && (error.broadcasts?.length() ?: 0) > 0) { // if there is a broadcast
            val response = JSONObject()
            try {
                // Wraps the array under a "broadcasts" key, which is the object shape that
                // getBroadcastsFromBatch is given.
                response.put("broadcasts", error.broadcasts)
                broadcastsParser.getBroadcastsFromBatch(response)

                handleMovingOutToBroadcastsAcknowledge()
                // Records whether the server reported success despite the error, so
                // proceedToCheckin knows whether to complete locally or retry.
                checkInSuccess = error.checkinSuccess == true
                view?.hideCheckinDialog()
            } catch (exception: JSONException) {
                exception.printStackTrace()
                view?.showFailedCheckedIn(error)
            }
        } else {
            view?.showFailedCheckedIn(error)
        }
        // Re-enabled on every failure path, so the user can try again.
        view?.enableCheckinButton(true)
    }

    /**
     * Set only by checkInFailed and read by proceedToCheckin.
     */
    private var checkInSuccess : Boolean? = false

    /**
     * Called after the broadcast acknowledgement: it completes check-in locally if the server had
     * already accepted it, and otherwise refreshes the dialog and runs the full check-in flow
     * again.
     */
    override fun proceedToCheckin() {
        if(checkInSuccess == true) {
            checkInSuccess()
        } else {
            view?.refreshCheckinDialog()
            proceedCheckInClicked()
        }
    }

    private fun handleMovingOutToBroadcastsAcknowledge() {
        val flightActivityBroadcastConfirmationDialogFragment = AcknowledgeBroadcastDialogFragment()
        flightActivityBroadcastConfirmationDialogFragment.setListener(this)
        // The view's activity must be a FragmentActivity, because the dialog is shown through its
        // support fragment manager.
        val fragmentTransaction = (view?.getViewActivity() as FragmentActivity).supportFragmentManager.beginTransaction()
        flightActivityBroadcastConfirmationDialogFragment.show(fragmentTransaction, "AcknowledgeBroadcast")
    }
    //---endregion ---------------------------------------------------------------------------------

    override fun onDestroyPresenter() {
        super.onDestroyPresenter()
        // The manager is destroyed after the base presenter's own cleanup.
        checkInManager.destroyManager()
    }
}
