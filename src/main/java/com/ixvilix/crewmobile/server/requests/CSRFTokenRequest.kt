/*
 * Fetches a CSRF token with a GET to `Constants.CSRF_TOKEN` through a Retrofit that includes
 * `cookieInterceptor`. `submitRequest` creates the call, stores a new `CSRFTokenCallback` in
 * `csrfTokenCallback` and queues the call. Afterwards `csrfToken` reads the token from that stored
 * callback, and `cookies` reads from the same interceptor instance. `crewMobileRequestCallback`
 * must be set before submitting.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.CSRFTokenCallback
import com.ixvilix.crewmobile.server.interceptors.CookieInterceptor
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import okhttp3.Interceptor
import retrofit2.Retrofit

class CSRFTokenRequest(private val retrofitRequestBuilder: RetrofitRequestBuilder, private val mContext: Context) {
    /**
     * Kept as a field so `cookies` reads from the same instance that was installed in the Retrofit
     * chain.
     */
    private var cookieInterceptor = CookieInterceptor()
    private val mAnalytics = (mContext.applicationContext as CrewMobileApplication).getAnalytics()

    lateinit var crewMobileRequestCallback: CrewMobileRequestCallback
    lateinit var csrfTokenCallback: CSRFTokenCallback

    internal val csrFfTokenService: RESTGetService
        get() {
            ArrayList<Interceptor>().add(cookieInterceptor)
            return builder.create(RESTGetService::class.java)
        }

    internal val builder: Retrofit
        get() = retrofitRequestBuilder.getScpRetrofitBuilder(interceptorList)

    internal val interceptorList: List<Interceptor>
        get() {
            val interceptorList = ArrayList<Interceptor>()
            interceptorList.add(cookieInterceptor)
            return interceptorList
        }

    protected val endpointUrl: String
        get() = Constants.CSRF_TOKEN

    /**
     * Reads from the interceptor that handled the token call.
     */
    val cookies: HashSet<String>?
        get() = cookieInterceptor.cookies

    /**
     * Before `submitRequest` has run, the lateinit `csrfTokenCallback` is unset and this read
     * throws.
     */
    val csrfToken: String?
        get() = csrfTokenCallback.csrfToken

    /**
     * Each call builds a new callback bound to the current `crewMobileRequestCallback`.
     */
    internal fun getCsrfTokenCallback(): CSRFTokenCallback {
        val csrfTokenCallback = CSRFTokenCallback(mContext)
        csrfTokenCallback.callback = crewMobileRequestCallback

        return csrfTokenCallback
    }

    fun submitRequest() {
        val call = csrFfTokenService.get(endpointUrl)
        // The callback is stored in the field, not just passed to `enqueue`, so `csrfToken` can
        // read the result later.
        csrfTokenCallback = getCsrfTokenCallback()
        call.enqueue(csrfTokenCallback)

        mAnalytics?.tagEvent(UXActionName.CSRF_TOKEN_REQUEST_CALLED.actionName)
    }
}
