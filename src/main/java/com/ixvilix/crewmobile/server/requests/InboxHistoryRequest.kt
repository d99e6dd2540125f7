/*
 * Requests one page of inbox items with an asynchronous GET. The page is filtered by a critical
 * flag and a status, and bounded by a start index and a count. Callers set these values, and the
 * staff number for older servers, before submitRequest. The URL template is chosen from the server
 * API version. The response is handled by an InboxHistoryCallback that wraps
 * crewMobileRequestCallback and is kept in a field. An analytics event is tagged after enqueueing.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.InboxHistoryCallback
import com.ixvilix.crewmobile.server.services.RESTGetService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.GlobalSettingsUtil

import java.util.Locale

import retrofit2.Call

/**
 * The setters only store values. Nothing is validated, and unset fields reach the URL formatter as
 * null.
 */
class InboxHistoryRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {
    private var staffNumber: String? = null
    private var status: String? = null
    private var critical: Boolean? = null
    private var startIndex: Int? = null
    private var count: Int? = null
    private var inboxHistoryCallback: InboxHistoryCallback? = null

    fun setStatus(status: String?) {
        this.status = status
    }

    fun setCritical(critical: Boolean?) {
        this.critical = critical
    }

    fun setStartIndex(startIndex: Int?) {
        this.startIndex = startIndex
    }

    fun setCount(count: Int?) {
        this.count = count
    }

    fun setStaffNumber(staffNumber: String?) {
        this.staffNumber = staffNumber
    }

    init {
        this.mContext = context
    }

    protected fun getInboxHistoryService(): RESTGetService {
        return builder.create(RESTGetService::class.java)
    }

    /**
     * Replaces the stored callback on every call, so the field holds the callback of the most
     * recent submit.
     */
    protected fun getCallback(): InboxHistoryCallback {
        inboxHistoryCallback = InboxHistoryCallback(mContext)
        inboxHistoryCallback!!.callback = crewMobileRequestCallback
        return inboxHistoryCallback!!
    }

    /**
     * The endpoint is evaluated here, so the setters must run before this call.
     */
    protected fun getResponse(): Call<HttpJsonResponse> {
        return getInboxHistoryService().get(endpointUrl)
    }

    override val endpointUrl: String get() {
        if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.5")) {
            // From API 2.5 the staff number is dropped from the URL. Upper-casing uses the root
            // locale, so the status text does not depend on the device locale.
            return String.format(Constants.GET_INBOX_ITEMS, critical?.toString(), status?.toUpperCase(Locale.ROOT), startIndex, count)
        }
        // Below API 2.5 the staff number leads the arguments. With status "unread", the URL
        // carries "UNREAD" whichever template is used.
        return String.format(Constants.GET_INBOX_ITEMS_2_4, staffNumber, critical?.toString(), status?.toUpperCase(Locale.ROOT), startIndex, count)
    }

    /**
     * There is no connectivity check, and repeated calls send repeated requests, each with a new
     * callback.
     */
    override fun submitRequest() {
        getResponse().enqueue(getCallback())
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.INBOX_HISTORY_REQUEST_CALLED.actionName)
        }
    }
}
