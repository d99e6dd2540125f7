/*
 * Processes the server's reply to an authentication request: a reply holding staffNumber yields
 * the token, staff number, window id and last known push events, which are published on
 * CrewMobileApplication before the raw JSON goes to callback. Error replies become localised
 * messages, 400 and 403 with generalErrors through getGeneralErrorMessage and other statuses
 * through getAuthFailureMessage. The constructor stores the context with setMContext, and both
 * message builders return an empty string while getMContext() is null.
 */
package com.ixvilix.crewmobile.server.callback

import android.content.Context
import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.data.model.PushEvent
import com.ixvilix.crewmobile.server.CrewMobileServerError
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import org.json.JSONObject
import retrofit2.Response
import java.net.HttpURLConnection

class WelcomeCallback(context: Context) : BaseCallback() {

    /**
     * Both are readable from outside after a successful reply; the token stays null when the reply
     * carries none.
     */
    var securityToken: String? = null
        private set
    var staffNumber: String? = null
        private set
    private var windowId: String? = null
    /**
     * Starts empty and is replaced only when a reply carries lastKnownEvents, so a reply without
     * it republishes the previous map.
     */
    private var lastKnownEvents: HashMap<String, PushEvent> = HashMap()


    init {
        setMContext(context)
    }

    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        val jsonResponse = response.body()
        // staffNumber marks a valid reply; a missing body, JSON object or staffNumber all fail
        // with Invalid JSON.
        if (jsonResponse?.jsonObject?.has("staffNumber") == true) {
            if (jsonResponse.jsonObject.has("token")) {
                securityToken = jsonResponse.jsonObject.getString("token")
            }
            if (jsonResponse.jsonObject.has("lastKnownEvents")) {
                lastKnownEvents = parseLastKnownEvents(jsonResponse.jsonObject.getJSONObject("lastKnownEvents"));
            }
            staffNumber = jsonResponse.jsonObject.getString("staffNumber")
            windowId = jsonResponse.jsonObject.getString("windowId")

            // Application state is set before onRequestCompleted so listeners already see the new
            // events and window id; a null windowId is stored as an empty string.
            val application = CrewMobileApplication.context.applicationContext as CrewMobileApplication
            application.lastKnownEvents = lastKnownEvents
            application.setWindowId(windowId.orEmpty())
            callback.onRequestCompleted(jsonResponse.jsonObject)
        } else {
            callback.onRequestFailed(CrewMobileServerError("Invalid JSON", false))
        }
    }

    /**
     * Each key is an event name whose value must itself be a JSON object, wrapped as a PushEvent;
     * a null object yields an empty map.
     */
    private fun parseLastKnownEvents(eventsJson: JSONObject?): HashMap<String, PushEvent> {
        val events = HashMap<String, PushEvent>()
        eventsJson?.let {
            val keys = it.keys() // Get all keys (event names)
            while (keys.hasNext()) {
                val eventName = keys.next()
                val eventData = it.getJSONObject(eventName)
                val event = PushEvent(eventData)
                events[eventName] = event
            }
        }
        return events
    }

    override fun onErrorResponse(statusCode: Int, response: Response<HttpJsonResponse>?) {
        // Only responses with an error body are reported; if reading or parsing it as JSON throws,
        // the general network error is sent instead.
        if (response?.errorBody() != null) {
            try {
                val errorResponse = JSONObject(String(response.errorBody()!!.bytes()))
                val errorMessage =
                    if (statusCode == HttpURLConnection.HTTP_BAD_REQUEST && errorResponse.has("generalErrors")) {
                        getGeneralErrorMessage(errorResponse)
                    } else if (statusCode == HttpURLConnection.HTTP_FORBIDDEN && errorResponse.has("generalErrors")) {
                        getGeneralErrorMessage(errorResponse)
                    } else {
                        getAuthFailureMessage(statusCode)
                    }
                callback.onRequestFailed(CrewMobileServerError(errorMessage, false))
            } catch (e: Exception) {
                callback.onRequestFailed(CrewMobileServerError(getMContext()?.getString(R.string.network_error_general_error), false))
            }
        }
    }

    override fun getGeneralErrorMessage(errorResponse: JSONObject): String {
        var errorMessage = ""
        val generalErrors = errorResponse.getJSONArray("generalErrors")
        if (getMContext() != null) {
            // INVALID_CREDENTIALS and ACCOUNT_LOCKED end the scan but NO_MOBILE_ACCESS does not,
            // so for [NO_MOBILE_ACCESS, ACCOUNT_LOCKED] the locked message wins; unknown codes
            // leave the empty string.
            for (i in 0 until generalErrors.length()) {
                val errorJson = generalErrors.getJSONObject(i)
                if (errorJson.has("code")) {
                    if (errorJson.getString("code").equals("INVALID_CREDENTIALS", ignoreCase = true) ||
                        errorJson.getString("code").equals("ACCOUNT_LOCKED", ignoreCase = true)
                    ) {
                        errorMessage =
                            if (errorJson.getString("code").equals("INVALID_CREDENTIALS", ignoreCase = true)) {
                                getMContext()!!.getString(R.string.login_account_invalid_credentials_message)
                            } else {
                                getMContext()!!.getString(R.string.login_account_locked_message)
                            }
                        break
                    } else if (errorJson.getString("code").equals("NO_MOBILE_ACCESS", ignoreCase = true)) {
                        errorMessage = getMContext()!!.getString(R.string.network_error_no_mobile_access)
                    }
                }
            }
        }
        return errorMessage
    }

    override fun getAuthFailureMessage(statusCode: Int): String {
        return if (getMContext() != null) {
            // Only 401 gets a distinct message; 403 and every other status map to the general
            // error.
            when (statusCode) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    getMContext()!!.getString(R.string.network_error_unauthorised)
                }

                HttpURLConnection.HTTP_FORBIDDEN -> {
                    getMContext()!!.getString(R.string.network_error_general_error)
                }

                else -> getMContext()!!.getString(R.string.network_error_general_error)
            }
        } else {
            ""
        }
    }

}
