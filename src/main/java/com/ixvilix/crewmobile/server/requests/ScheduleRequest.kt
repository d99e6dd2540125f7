/*
 * Builds and sends a GET for the crew schedule between two dates, but only after ScheduleManager
 * agrees that the call is needed. The caller sets the dates (and the staff number) through the
 * setters before calling submitRequest. endpointUrl derives the path from those dates, the API
 * version and the unpublished-roster permission. That same string is used for the manager's check,
 * for recording the started request and as the callback's filename.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.managers.ScheduleManager
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.ScheduleCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.GlobalSettingsUtil

import java.util.Date

import retrofit2.Call

class ScheduleRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context, private val isFromNotifications: Boolean?) : AbstractRequest(retrofitRequestBuilder) {
    private var scheduleManager: ScheduleManager
    private var fromDate: Date? = null
    private var toDate: Date? = null
    private var staffNumber: String? = null
    private var scheduleCallback: ScheduleCallback? = null

    init {
        mContext = context
        // The manager is taken once here and consulted on every submit, both to filter requests
        // and to record them.
        scheduleManager = ScheduleManager.instance
    }

    fun setStaffNumber(staffNumber: String?) {
        this.staffNumber = staffNumber
    }

    fun setFromDate(fromDate: Date?) {
        this.fromDate = fromDate
    }

    fun setToDate(toDate: Date?) {
        this.toDate = toDate
    }

    protected val scheduleService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    protected val response: Call<HttpJsonResponse>
        get() = scheduleService.get(endpointUrl)

    /**
     * Creates a new callback on every call and overwrites the field, wiring it to the inherited
     * request callback and giving it the endpoint URL as its filename.
     */
    protected fun getScheduleCallback(): ScheduleCallback {
        scheduleCallback = ScheduleCallback(mContext)
        scheduleCallback!!.callback = crewMobileRequestCallback
        scheduleCallback!!.setFilename(endpointUrl)
        return scheduleCallback!!
    }

    /**
     * Servers whose API version is "2.5" or above get GET_SCHEDULE_URL and older ones get the flat
     * variant. Both are filled with fromDate and toDate, with the flag true only for toDate.
     */
    override val endpointUrl: String get() {
        var apiurl: String
        if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.5")) {
            apiurl = String.format(Constants.GET_SCHEDULE_URL,
                    DataUtil.getDateTimeStringForScheduleRequest(fromDate, false),
                    DataUtil.getDateTimeStringForScheduleRequest(toDate, true))
        } else {
            apiurl = String.format(Constants.GET_SCHEDULE_URL_FLAT,
                    DataUtil.getDateTimeStringForScheduleRequest(fromDate, false),
                    DataUtil.getDateTimeStringForScheduleRequest(toDate, true))
        }
        // The cast requires the application context to be a CrewMobileApplication; any other type
        // throws ClassCastException.
        val app = mContext.getApplicationContext() as CrewMobileApplication
        if(app.canSeeUnpublishedRosters())
            // The flag is appended only when the application reports that unpublished rosters may
            // be seen.
            apiurl += "?includeUnpublished=true"
        return apiurl
    }

    override fun submitRequest() {
        // Nothing is sent when isFromNotifications is null, when the manager declines this URL, or
        // when either date is null. The manager is asked before the dates are checked.
        if ( (isFromNotifications != null && scheduleManager.isRequestShouldBeCalled(endpointUrl, isFromNotifications) && fromDate != null && toDate != null)){
            // The start is recorded with the dates before the call is enqueued.
            scheduleManager.startedRequest(endpointUrl, fromDate!!, toDate!!)
            response.enqueue(getScheduleCallback())
        }

        // Tagged on every submit, including ones skipped by the check above.
        mAnalytics?.tagEvent(UXActionName.SCHEDULE_REQUEST_CALLED.actionName)
    }
}
