/*
 * Base for API requests: a subclass supplies endpointUrl and submitRequest and creates its service
 * from builder, which passes getInterceptorList to the Retrofit builder. setCookies must be called
 * before builder is read, because getCookies reads the lateinit set; setSecurityToken optionally
 * adds a token cookie to that set.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context
import android.text.TextUtils

import com.ixvilix.crewmobile.analytics.Analytics
import com.ixvilix.crewmobile.server.CrewMobileRequestCallback
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.interceptors.AddCookieInterceptor
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication

import okhttp3.Interceptor

import retrofit2.Retrofit

/**
 * Basic request, this class is parent for all api requests.
 */
abstract class AbstractRequest( protected val retrofitRequestBuilder: RetrofitRequestBuilder) {
    /**
     * Reading this before setCookies throws UninitializedPropertyAccessException.
     */
    private lateinit var cookies: HashSet<String>
    private var securityToken: String? = null
     lateinit var crewMobileRequestCallback: CrewMobileRequestCallback
    protected val addCookieInterceptor : AddCookieInterceptor = AddCookieInterceptor()
    protected var mContext: Context = CrewMobileApplication.Companion.context
    val mAnalytics: Analytics = CrewMobileApplication.Companion.application.getAnalytics()

    protected fun getCookies(): HashSet<String> {
        // A null or empty token leaves the set unchanged.
        if (!TextUtils.isEmpty(securityToken)) {
            // Writes "securityToken=<token>" into the caller's own set, replacing an earlier
            // token cookie there. Locked as the interceptor locks it, since the set is shared.
            synchronized(cookies) {
                cookies.removeAll { it.startsWith("securityToken=") }
                cookies.add(String.format("securityToken=%s", securityToken))
            }
        }
        return cookies
    }

    protected open fun getInterceptorList(): List<Interceptor> {
        // The interceptor keeps this same set object, so later changes to the set appear in its
        // Cookie header.
        addCookieInterceptor.setCookies(getCookies())
        val interceptors = ArrayList<Interceptor>()
        interceptors.add(addCookieInterceptor)
        return interceptors
    }

    /**
     * Calls getRetrofitBuilder again on every read.
     */
    protected open val builder: Retrofit get() {
        return retrofitRequestBuilder.getRetrofitBuilder(getInterceptorList())
    }

    protected abstract val endpointUrl: String

    abstract fun submitRequest()

    fun setSecurityToken(securityToken: String?) {
        this.securityToken = securityToken
    }

    open fun setCookies(cookies: HashSet<String>) {
        this.cookies = cookies
    }

}
