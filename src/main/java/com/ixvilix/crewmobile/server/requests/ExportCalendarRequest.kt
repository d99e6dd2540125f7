/*
 * Sends one asynchronous GET request that exports a crew member's calendar for a date range, using
 * a Retrofit service built on each send. An OkHttp interceptor adds the stored cookie set to the
 * request, plus a securityToken cookie when a token is set. Callers assign
 * crewMobileRequestCallback and call setParameters before submitting, and may set the token and
 * cookies. The service, the Retrofit instance and the interceptor's cookies are rebuilt each time
 * exportService is read, so the token and parameters are read at send time. Results go to a fresh
 * ExportCalendarCallback, and an analytics event is tagged after the call is enqueued.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.ExportCalendarCallback
import com.ixvilix.crewmobile.server.interceptors.AddCookieInterceptor
import com.ixvilix.crewmobile.server.services.ExportCalendarService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.util.NetworkUtils

import okhttp3.Interceptor

import retrofit2.Retrofit

class ExportCalendarRequest(private val retrofitRequestBuilder: RetrofitRequestBuilder, private val mContext: Context) {
    private var cookies: HashSet<String>? = null
    private var addCookieInterceptor = AddCookieInterceptor()
    /**
     * Must be assigned before submitting. exportCallback reads it, and reading it unassigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var crewMobileRequestCallback: CrewMobileRequestCallback
    private var endDate: String? = null
    private var mAnalytics: Analytics? = null
    private var generateEventsAs: String? = null
    private var includeDetails: Boolean = false
    private var securityToken: String? = null
    private var staffNumber: String? = null
    private var showAsBusy: Boolean = false
    private var startDate: String? = null

    init {
        // The application context must be a CrewMobileApplication, or construction fails with a
        // ClassCastException.
        this.mAnalytics = (mContext.applicationContext as CrewMobileApplication).getAnalytics()
    }

    /**
     * Each read builds a new callback that wraps whichever crewMobileRequestCallback is current at
     * that moment.
     */
    val exportCallback: ExportCalendarCallback
        get() {
            val callback = ExportCalendarCallback(mContext)
            callback.setCallback(this.crewMobileRequestCallback)
            return callback
        }

    fun setSecurityToken(securityToken: String?) {
        this.securityToken = securityToken
    }

    /**
     * The single interceptor instance is reused, and its cookies are reset from getCookies on
     * every read, so a token change reaches the next request.
     */
    protected val interceptorList: List<Interceptor>
        get() {
            addCookieInterceptor.setCookies(getCookies())
            val interceptors = ArrayList<Interceptor>()
            interceptors.add(addCookieInterceptor)
            return interceptors
        }

    protected val builder: Retrofit
        get() = retrofitRequestBuilder.getDefaultedGsonRetrofitBuilder(interceptorList)

    protected val exportService: ExportCalendarService
        get() = builder.create(ExportCalendarService::class.java)

    protected val endpointUrl: String
        get() = if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.5")) {
            String.format(Constants.GET_EXPORT_CALENDAR_2_5, startDate, endDate, generateEventsAs,
                    showAsBusy.toString(), includeDetails.toString())
        } else String.format(Constants.GET_EXPORT_CALENDAR,
                staffNumber, startDate, endDate, generateEventsAs,
                showAsBusy.toString(), includeDetails.toString())

    /**
     * Creates the set on first use, so a request with no cookies still carries the token cookie
     * when one is set.
     */
    protected fun getCookies(): HashSet<String> {
        if (cookies == null) {
            cookies = HashSet()
        }

        if (securityToken != null && cookies != null) {
            // A set handed to setCookies is stored as is, so the caller's own set gets the token
            // added here, in place of an earlier token cookie, under the set's lock.
            synchronized(cookies!!) {
                cookies!!.removeAll { it.startsWith("securityToken=") }
                cookies!!.add(String.format("securityToken=%s", securityToken))
            }
        }

        // Falls back to a fresh empty set only if cookies has been set to null again in between.
        return cookies ?: HashSet()

    }

    /**
     * The set is kept by reference, so getCookies later adds the token to the caller's set.
     */
    fun setCookies(cookies: HashSet<String>?) {
        this.cookies = cookies
    }


    /**
     * When there is no connection, nothing is sent, no callback fires and no analytics event is
     * tagged.
     */
    fun submitRequest() {
        if (NetworkUtils.isConnectingToInternet(mContext)) {
            submitNetworkRequest()
        }
    }

    /**
     * Skips the connectivity check. The analytics event is tagged right after enqueueing, whatever
     * the outcome of the call.
     */
    fun submitNetworkRequest() {
        exportService.getExportedCalendar(endpointUrl).enqueue(exportCallback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.EXPORT_REQUEST_CALLED.actionName)
        }
    }

    /**
     * Leaves the token and cookies unchanged. A staff number is only used in the URL for servers
     * below API 2.5.
     */
    fun setParameters(staffNumber: String, startDate: String, endDate: String,
                      generateEventsAs: String, showAsBusy: Boolean, includeDetails: Boolean) {
        this.staffNumber = staffNumber
        this.startDate = startDate
        this.endDate = endDate
        this.generateEventsAs = generateEventsAs
        this.showAsBusy = showAsBusy
        this.includeDetails = includeDetails
    }
}
