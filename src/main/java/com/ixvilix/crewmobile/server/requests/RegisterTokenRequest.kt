/*
 * Registers the device's push token with the server through an asynchronous POST with a JSON body.
 * The body names the device token and the android platform. From API 2.7 the URL has no staff
 * number, while older servers need setStaffNumber. Each submit builds a new service, a new body
 * and a new RegisterTokenCallback stored in mCallback, then tags an analytics event.
 */
package com.ixvilix.crewmobile.server.requests

import android.content.Context

import com.ixvilix.crewmobile.server.RetrofitRequestBuilder
import com.ixvilix.crewmobile.server.callback.RegisterTokenCallback
import com.ixvilix.crewmobile.server.services.RESTPostService
import com.ixvilix.crewmobile.uistatistics.UXActionName
import com.ixvilix.crewmobile.util.Constants
import com.ixvilix.crewmobile.util.GlobalSettingsUtil

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class RegisterTokenRequest(retrofitRequestBuilder: RetrofitRequestBuilder, context: Context) : AbstractRequest(retrofitRequestBuilder) {

    private var mDeviceToken: String? = null
    private var mStaffNumber: String? = null
    /**
     * Assigned only by the registerTokenCallback getter, so reading it before the first submit
     * throws.
     */
    protected lateinit var mCallback: RegisterTokenCallback

    init {
        this.mContext = context
    }

    protected val registerTokenService: RESTPostService
        get() = builder.create(RESTPostService::class.java)

    internal val registerTokenCallback: RegisterTokenCallback
        get() {
            mCallback = RegisterTokenCallback()
            mCallback.callback = crewMobileRequestCallback
            return mCallback
        }

    protected val requestBody: RequestBody
        get() {
            // Stays empty if building the JSON throws, and an empty JSON-typed body is then
            // posted.
            var postBody = ""

            val jsonObj = JSONObject()
            try {
                // On Android, putting a null value removes the key, so an unset token gives
                // {"devicePlatform":"android"}.
                jsonObj.put("deviceId", mDeviceToken)
                jsonObj.put("devicePlatform", "android")

                postBody = jsonObj.toString()
            } catch (e: JSONException) {
                // fall back to an empty body
            }

            return RequestBody.create("application/json".toMediaTypeOrNull(), postBody)
        }

    override fun submitRequest() {
        // The URL and body are built at this point, so the device token and staff number must be
        // set beforehand.
        registerTokenService.post(endpointUrl, requestBody).enqueue(registerTokenCallback)
        if (mAnalytics != null) {
            mAnalytics!!.tagEvent(UXActionName.REGISTER_REQUEST_CALLED.actionName)
        }
    }

    override val endpointUrl: String get() {
        return if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.7")) {
            // The template is formatted with no arguments, so it comes back as written unless it
            // contains % sequences.
            String.format(Constants.POST_REGISTER_PUSH_NOTIFICATION)
        } else
            String.format(Constants.POST_REGISTER_PUSH_NOTIFICATION_STAFF_NUMBER, mStaffNumber)
    }

    fun setStaffNumber(staffNumber: String) {
        this.mStaffNumber = staffNumber
    }

    fun setDeviceToken(deviceToken: String) {
        this.mDeviceToken = deviceToken
    }
}
