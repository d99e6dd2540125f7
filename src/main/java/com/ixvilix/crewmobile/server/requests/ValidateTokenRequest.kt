/*
 * Checks a session by sending a GET to the session validation endpoint through a Retrofit instance
 * built with two cookie interceptors. Cookies given to setRecievedCookies reach the inherited
 * addCookieInterceptor only when the interceptor list is built, so they must be set before
 * submitRequest. submitRequest builds the call and attaches a newly created ValidateTokenCallback.
 */
package com.ixvilix.crewmobile.server.requests

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.ValidateTokenCallback
import com.ixvilix.crewmobile.server.interceptors.CookieInterceptor
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import java.util.ArrayList
import java.util.HashSet

import okhttp3.Interceptor

import retrofit2.Call
import retrofit2.Retrofit

class ValidateTokenRequest(retrofitRequestBuilder: RetrofitRequestBuilder) : AbstractRequest(retrofitRequestBuilder) {

    private val cookieInterceptor = CookieInterceptor()
    private var recievedCookies: HashSet<String>? = null
    private var validateTokenCallback: ValidateTokenCallback? = null

    fun setRecievedCookies(recievedCookies: HashSet<String>?) {
        this.recievedCookies = recievedCookies
    }

    protected val validateTokenService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    /**
     * Each read creates a new callback and overwrites the field, so two reads give two different
     * objects.
     */
    protected val callback: ValidateTokenCallback
        get() {
            validateTokenCallback = ValidateTokenCallback(mContext)
            validateTokenCallback!!.callback = crewMobileRequestCallback


            return validateTokenCallback!!
        }

    protected fun getResponse(): Call<HttpJsonResponse> {
        return validateTokenService.get(endpointUrl)

    }

    /**
     * The stored cookies, null included, are passed as they are; cookieInterceptor comes before
     * addCookieInterceptor in the returned list.
     */
    override fun getInterceptorList(): List<Interceptor> {
        addCookieInterceptor.setCookies(recievedCookies)
        val interceptorList = ArrayList<Interceptor>()
        interceptorList.add(cookieInterceptor)
        interceptorList.add(addCookieInterceptor)
        return interceptorList
    }

    /**
     * Rebuilt on every access from getScpRetrofitBuilder, so getInterceptorList, and with it
     * setCookies, runs again each time the service is created.
     */
    override val builder: Retrofit get() {
        return retrofitRequestBuilder.getScpRetrofitBuilder(getInterceptorList())
    }

    override val endpointUrl: String get() {
        return Constants.GET_SESSION_VALIDATION_URL
    }

    override fun submitRequest() {
        getResponse().enqueue(callback)
        mAnalytics?.tagEvent(UXActionName.VALIDATE_TOKEN_REQUEST_CALLED.actionName)
    }
}
