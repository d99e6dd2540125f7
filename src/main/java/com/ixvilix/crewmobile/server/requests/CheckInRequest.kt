/*
 * Posts a check-in for one activity. `setParams` supplies the staff number, activity id and start
 * airport. `submitRequest` then builds the service from the inherited `builder`, sends the
 * activity id and airport code to the version-dependent `endpointUrl` and queues a new
 * `CheckInActivityCallback`.
 */
package com.ixvilix.crewmobile.server.requests

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.CheckInActivityCallback
import com.ixvilix.crewmobile.server.services.CheckInActivityService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.GlobalSettingsUtil

class CheckInRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    /**
     * These default to empty strings, so if `setParams` is never called, empty values are sent.
     */
    private var mStaffNumber = ""
    private var mActivityId = ""
    private var startAirportCode = ""

    /**
     * Each read builds a new callback that forwards to the current `crewMobileRequestCallback`.
     */
    val mCheckInActivityCallback: CheckInActivityCallback
        get() {
            val checkInActivityCallback = CheckInActivityCallback()
            checkInActivityCallback.callback = crewMobileRequestCallback

            return checkInActivityCallback
        }

    protected val checkInActivityService: CheckInActivityService
        get() = builder.create(CheckInActivityService::class.java)

    fun setParams(staffNumber: String, activityId: String, airportCode: String) {
        this.mStaffNumber = staffNumber
        this.mActivityId = activityId
        this.startAirportCode = airportCode
    }

    override fun submitRequest() {
        // The staff number does not go in the call arguments; it only affects the URL for older
        // APIs.
        checkInActivityService.checkInActivity(endpointUrl, mActivityId, startAirportCode).enqueue(mCheckInActivityCallback)
        mAnalytics?.tagEvent(UXActionName.CHECKIN_MEMBER_REQUEST_CALLED.actionName)
    }

    /**
     * For API 2.5 and above, the fixed `POST_CHECK_IN_ACTIVITY` is used and the staff number is
     * ignored. Below 2.5, for example "2.4", the staff number is formatted into
     * `POST_CHECK_IN_ACTIVITY_2_4`.
     */
    override val endpointUrl: String get() {
        val endpointUrl: String
        if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.5")) {
            endpointUrl = Constants.POST_CHECK_IN_ACTIVITY
        } else {
            endpointUrl = String.format(Constants.POST_CHECK_IN_ACTIVITY_2_4, mStaffNumber)
        }

        return endpointUrl
    }
}
