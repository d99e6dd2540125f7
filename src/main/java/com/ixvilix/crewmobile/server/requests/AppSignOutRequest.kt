/*
 * Signs the user out with a GET to the sign-out endpoint, sends the session cookies given to
 * setCookies and reports through an AppSignOutCallback. It owns its cookie interceptor and takes
 * analytics from the application context it is given, so that context's application object must be
 * a CrewMobileApplication or the cast in init throws ClassCastException. crewMobileRequestCallback
 * must be set before submitRequest.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.AppSignOutCallback
import com.ixvilix.crewmobile.server.interceptors.AddCookieInterceptor
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import okhttp3.Interceptor

import retrofit2.Retrofit

/**
 * Request for logging out from application
 */
class AppSignOutRequest(private val retrofitRequestBuilder: RetrofitRequestBuilder, mContext: Context) {
    private var cookieInterceptor: AddCookieInterceptor
     lateinit var crewMobileRequestCallback: CrewMobileRequestCallback
    private val mAnalytics: Analytics

    private val signOutCallback: AppSignOutCallback
        get() {
            val callback = AppSignOutCallback()
            // Reading the lateinit callback here throws if it was never set.
            callback.callback = crewMobileRequestCallback
            return callback
        }

    protected val signOutService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    /**
     * Built with getScpRetrofitBuilder and the cookie interceptor, which sends the session cookies
     * given to setCookies; this class does not extend AbstractRequest, so none of its token
     * handling applies.
     */
    protected val builder: Retrofit
        get() {
            val interceptors = ArrayList<Interceptor>()
            interceptors.add(cookieInterceptor)
            return retrofitRequestBuilder.getScpRetrofitBuilder(interceptors)
        }

    protected  val endpointUrl:String
        get()  {
            return Constants.GET_MOCK_SIGN_OUT
         }

    init {
        this.cookieInterceptor = AddCookieInterceptor()
        mAnalytics = (mContext.getApplicationContext() as CrewMobileApplication).getAnalytics()
    }

    /**
     * A null set leaves the interceptor without cookies, so no Cookie header is sent.
     */
    fun setCookies(cookies: HashSet<String>?) {
        cookieInterceptor.setCookies(cookies)
    }

    fun submitRequest() {

        val service = signOutService
        val call = service.get(endpointUrl)
        // The call is queued to run asynchronously, and the analytics event below is tagged before
        // the server answers.
        call.enqueue(signOutCallback)
        mAnalytics?.tagEvent(UXActionName.SIGN_OUT_REQUEST_CALLED.getActionName())

    }
}
