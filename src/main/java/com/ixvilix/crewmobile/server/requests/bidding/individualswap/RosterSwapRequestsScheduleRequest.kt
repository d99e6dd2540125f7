/*
 * Fetches swap requests for one staff number within a date range via GET. The from date, to date
 * and staff number must be set first. endpointUrl converts both dates using the crew base
 * airport's timezone data, renders them with getDateStringInISO and fills them, with the staff
 * number, into the schedule URL template. submitRequest enqueues a new callback built with the
 * stored context and tags an analytics event.
 */
package com.ixvilix.crewmobile.server.requests.bidding.individualswap

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.individualswap.RosterSwapRequestsScheduleCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import retrofit2.Call

public class RosterSwapRequestsScheduleRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) :
    AbstractRequest(retrofitRequestBuilder) {
    private var swapRequestsScheduleCallback: RosterSwapRequestsScheduleCallback? = null
    private var fromDate: Date? = null
    private var toDate: Date? = null
    private var staffNumber: String? = null

    init {
        // Stores the context in the inherited field before any callback is built, because the
        // callback constructor reads it.
        mContext = context
    }

    protected val swapRequestsScheduleService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    protected val callback: RosterSwapRequestsScheduleCallback
        get() {
            // A new callback is built and stored on every read.
            swapRequestsScheduleCallback = RosterSwapRequestsScheduleCallback(mContext).apply {
                callback = crewMobileRequestCallback
            }
            return swapRequestsScheduleCallback!!
        }

    protected val response: Call<HttpJsonResponse>
        get() {
            return swapRequestsScheduleService.get(endpointUrl)
        }

    fun setFromDate(fromDate: Date) {
        this.fromDate = fromDate
    }

    fun setToDate(toDate: Date) {
        this.toDate = toDate
    }

    /**
     * Recomputed on every read, so the URL reflects the current setter values and the current
     * profile's crew base.
     */
    override val endpointUrl: String
        get() {
            val app = CrewMobileApplication.context as CrewMobileApplication
            // The crew base must resolve to an airport, since its timezoneName and timezone are
            // needed for both conversions.
            val airport = app.getAirport(app.profile?.crewBase)
            val fromDateUTC = DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(
                fromDate,
                airport!!.timezoneName,
                airport.timezone
            )
            val toDateUTC = DataUtil.getDateInUTCBasedOnInputTimeAndInputTimezone(
                toDate,
                airport.timezoneName,
                airport.timezone
            )
            // The template placeholders are filled in order: the from date, the to date, then the
            // staff number.
            val datesString = String.format(
                Constants.GET_ROSTER_SWAP_REQUESTS_SCHEDULE,
                DataUtil.getDateStringInISO(fromDateUTC),
                DataUtil.getDateStringInISO(toDateUTC),
                staffNumber
            )
            return datesString
        }

    override fun submitRequest() {
        // response reads endpointUrl here, so the dates and staff number must be set before
        // submitting.
        response.enqueue(callback)
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_SCHEDULE_REQUEST_CALLED.actionName)
    }

    fun setStaffNumber(staffNumber: String?) {
        this.staffNumber = staffNumber
    }

}
