/*
 * Requests the welcome endpoint through the plain Retrofit builder and exposes the security token
 * and staff number held by the callback. The callback is created only inside submitRequest, so
 * both values read as empty strings before the first submit and while the callback holds null.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.WelcomeCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

import retrofit2.Retrofit

class WelcomeRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {

    private var welcomeCallback: WelcomeCallback? = null

    init {
        mContext = context
    }

    protected val welcomeService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    override val builder: Retrofit get() {
        return retrofitRequestBuilder.getRetrofitBuilder(getInterceptorList())
    }

    val securityToken: String
        get() = welcomeCallback?.securityToken ?: ""

    val staffNumber: String
        get() = welcomeCallback?.staffNumber ?: ""

    override fun submitRequest() {
        createWelcomeCallback()

        // createWelcomeCallback has just assigned the field, so the let only satisfies the
        // nullable type.
        welcomeCallback?.let {
            welcomeService.get(endpointUrl).enqueue(it)
        }

        mAnalytics?.tagEvent(UXActionName.WELCOME_REQUEST_CALLED.actionName)
    }

    override val endpointUrl: String get() {
        return Constants.GET_WELCOME_URL
    }

    private fun createWelcomeCallback() {
        welcomeCallback = WelcomeCallback(mContext)
        welcomeCallback?.callback = crewMobileRequestCallback
    }
}
