/*
 * Sends a GET to the fixed statistics endpoint and hands the response to a new StatisticsCallback
 * wired to the inherited request callback, tagging an analytics event on each submit.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.StatisticsCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants

class StatisticsRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {

    protected lateinit var statisticsCallback: StatisticsCallback


    init {
        mContext = context
    }

    protected val statisticsService: RESTGetService
        get() = builder.create(RESTGetService::class.java)


    /**
     * Replaces the lateinit field with a new callback on each call; reading the field before the
     * first call throws UninitializedPropertyAccessException.
     */
    internal fun getStatisticsCallback(): StatisticsCallback {
        statisticsCallback = StatisticsCallback(mContext)
        statisticsCallback.callback = crewMobileRequestCallback

        return statisticsCallback
    }

    override fun submitRequest() {
        statisticsService.get(endpointUrl).enqueue(getStatisticsCallback())

        mAnalytics?.tagEvent(UXActionName.STATISTICS_REQUEST_CALLED.actionName)
    }

    override val endpointUrl: String get() {
        return Constants.GET_STATISTICS
    }
}
