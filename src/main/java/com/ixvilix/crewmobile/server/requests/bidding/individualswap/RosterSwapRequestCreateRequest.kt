/*
 * Sends a POST that creates a roster swap request for a date range and an accepting staff member.
 * Callers set the from date, to date and staff number first. submitRequest then builds the JSON
 * body from those fields and posts it to a fixed endpoint through a service created from the
 * inherited builder. It enqueues a newly built callback wired to crewMobileRequestCallback, then
 * tags an analytics event.
 */
package com.ixvilix.crewmobile.server.requests.bidding.individualswap

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.bidding.individualswap.RosterSwapRequestCreateCallback
import com.ixvilix.crewmobile.server.requests.AbstractRequest
import com.ixvilix.crewmobile.server.services.RESTPostService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

public class RosterSwapRequestCreateRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    /**
     * Holds the latest callback built by the getter below, and is replaced on every read of that
     * getter.
     */
    private var rosterSwapCreateCallback: RosterSwapRequestCreateCallback? = null
    private var acceptanceStaffId: String? = null
    private var fromDate: Date? = null
    private var toDate: Date? = null

    /**
     * Created from the inherited builder on each read rather than cached.
     */
    protected val rosterSwapRequestsCreateService: RESTPostService
        get() = builder.create(RESTPostService::class.java)

    /**
     * Builds a new callback on every read, so each submission gets its own instance carrying the
     * shared crewMobileRequestCallback.
     */
    internal val rosterSwapRequestCreateCallback: RosterSwapRequestCreateCallback?
        get() {
            rosterSwapCreateCallback = RosterSwapRequestCreateCallback().apply {
                callback = crewMobileRequestCallback
            }
            return rosterSwapCreateCallback
        }

    protected val requestBody: RequestBody
        get() {
            // The dates are read against the profile's crew base airport, which must resolve,
            // because its timezoneName and timezone feed both conversions below.
            val app = CrewMobileApplication.context as CrewMobileApplication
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
            val jsonObject = JSONObject()

            // If a JSONException is thrown, it is printed and the body is still sent with whatever
            // keys were put before the failure.
            try {
                jsonObject.put(
                    "startDate",
                    DataUtil.getDateFromIsoString_badFormat(fromDateUTC)
                )
                jsonObject.put(
                    "endDate",
                    DataUtil.getDateFromIsoString_badFormat(toDateUTC)
                )
                // Under Android's org.json, putting a null value removes the key, so if
                // setStaffNumber was never called the body has no acceptingStaffId.
                jsonObject.put("acceptingStaffId", acceptanceStaffId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return RequestBody.create("application/json".toMediaTypeOrNull(), jsonObject.toString())
        }

    override val endpointUrl: String
        get() {

            return Constants.POST_ROSTER_SWAP_REQUESTS_CREATE
        }

    override fun submitRequest() {
        // The body and URL are built here, at submit time, so every setter must run before this
        // call.
        val call = rosterSwapRequestsCreateService.post(endpointUrl, requestBody)
        val callback = rosterSwapRequestCreateCallback
        if (callback != null) {
            call.enqueue(callback)
        }
        // Tagged right after enqueue, before any response arrives, whether or not the call later
        // succeeds.
        mAnalytics?.tagEvent(UXActionName.DUTY_SWAP_CREATE_REQUEST_CALLED.actionName)
    }

    fun setFromDate(fromDate: Date) {
        this.fromDate = fromDate
    }

    fun setToDate(toDate: Date) {
        this.toDate = toDate
    }

    fun setStaffNumber(acceptanceStaffNumber: String) {
        this.acceptanceStaffId = acceptanceStaffNumber
    }
}
