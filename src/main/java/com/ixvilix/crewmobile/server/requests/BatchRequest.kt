/*
 * Issues the batch GET that fetches data while leaving out the listed sections. `AbstractRequest`
 * supplies `builder`, `mContext`, `mAnalytics` and `crewMobileRequestCallback`. `setExcluded` and
 * `mBroadcastsParser` must be set before `submitRequest`, which reads `endpointUrl` through
 * `response` and then queues a freshly built `BatchCallback`. The URL shape depends on the server
 * API version.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.parsers.BroadcastsParser
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.BatchCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.GlobalSettingsUtil
import com.ixvilix.crewmobile.v2.rosterbuster.domain.SyncWithRosterBusterUseCase
import retrofit2.Call

/**
 * Batch request; the endpoint lists the sections to exclude.
 */
class BatchRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context, private val syncWithRosterBusterUseCase: SyncWithRosterBusterUseCase) : AbstractRequest(retrofitRequestBuilder) {
    /**
     * Lateinit: it must be assigned before `batchCallback` is read, or the access throws.
     */
    lateinit var mBroadcastsParser: BroadcastsParser
    /**
     * An optional extra section name added to the excluded list.
     */
    private var excluded: String? = null

    fun setExcluded(excluded: String?) {
        this.excluded = excluded
    }

    private val batchCallback: BatchCallback
        get() {
            val batchCallback = BatchCallback(syncWithRosterBusterUseCase)
            batchCallback.callback = crewMobileRequestCallback
            batchCallback.setBroadcastsParser(mBroadcastsParser)
            return batchCallback
        }

    private val batchService: RESTGetService
        get() = builder.create(RESTGetService::class.java)

    val response: Call<HttpJsonResponse>
        get() {
            return batchService.get(endpointUrl)
        }

    /**
     * `batchCallback` builds a new callback on every read, so this reads a newly constructed
     * instance. A `NullPointerException` from it yields "".
     */
    val timeStamp: String
        get() {
            var timeStamp = ""
            try {
                timeStamp = batchCallback.getTimeStamp()
            } catch (npe: NullPointerException) {
            }

            return timeStamp
        }

    /**
     * For API 2.5 and above, the static sections plus `excluded` are joined. For example,
     * `excluded` "x" ends with "...,expirationNotifications,cacheableStaticData,x". From 2.8 the
     * chunked template is used; from 2.5 up to 2.8 the plain batch template is used. Both add
     * `includeUnpublished` when the user may see unpublished rosters.
     */
    override val endpointUrl: String get() {
        var url: String

        val cacheableStaticData = arrayListOf("leave", "applicationSettings", "requestForms", "documentTypes",
                "documentStatuses", "expirationNotifications", "cacheableStaticData")
        excluded?.let { cacheableStaticData.add(it) }
        val joinedExcluded = cacheableStaticData.joinToString(",")

        if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.5")) {
            if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.8")){
                url = String.format(Constants.GET_CHUNKED_BATCH_URL_WITH_PARAMETERS, "", joinedExcluded)
                if ((mContext.applicationContext as CrewMobileApplication).canSeeUnpublishedRosters()) {
                    url += "&includeUnpublished=true"
                }
            } else {
                url = String.format(Constants.GET_BATCH_URL_WITH_PARAMETERS, "", joinedExcluded)
                if ((mContext.applicationContext as CrewMobileApplication).canSeeUnpublishedRosters()) {
                    url += "&includeUnpublished=true"
                }
            }
        } else {
            // Below API 2.5, the "flat" variant is used with only the caller's `excluded`, or an
            // empty string when null.
            url = String.format(Constants.GET_BATCH_URL_WITH_PARAMETERS, "flat", excluded ?: "")

        }

        return url
    }

    override fun submitRequest() {
        val call = response
        call.enqueue(batchCallback)
        mAnalytics?.tagEvent(UXActionName.BATCH_REQUEST_CALLED.actionName)
    }

    /**
     * Assigns the context to the inherited `mContext`, which `endpointUrl` reads for the
     * unpublished-roster check.
     */
    init {
        mContext = context
    }
}
