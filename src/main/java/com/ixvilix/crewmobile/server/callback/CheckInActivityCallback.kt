/*
 * Turns a check-in response into one outcome for the inherited callback. Only the first entry of
 * "checkInResults" decides success. A non-empty "onCheckInBroadcastsMessages" array always routes
 * to onRequestFailed, carrying the broadcasts as the error. getErrorMessageFromPositiveResponse
 * pulls the server's message out of a failed entry.
 */
package com.ixvilix.crewmobile.server.callback

import com.ixvilix.crewmobile.data.model.HttpJsonResponse
import com.ixvilix.crewmobile.server.CrewMobileServerError
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class CheckInActivityCallback : BaseCallback() {
    override fun handleSuccessFlow(response: Response<HttpJsonResponse>) {
        // A null body fails both branch conditions and ends in the "Invalid JSON" error.
        val httpJsonResponse: HttpJsonResponse? = response.body()
        // an empty broadcast list is handled like a response without broadcasts
        if (httpJsonResponse != null &&
            httpJsonResponse.jsonObject.has("checkInResults") &&
            httpJsonResponse.jsonObject.getJSONArray("checkInResults").length() > 0 &&
            (!httpJsonResponse.jsonObject.has("onCheckInBroadcastsMessages") ||
                httpJsonResponse.jsonObject.optJSONArray("onCheckInBroadcastsMessages")?.length() == 0)) {
            val result = httpJsonResponse.jsonObject.getJSONArray("checkInResults")
            // A first entry without "success" counts as a failed check-in. Entries after index 0
            // are ignored.
            if (result.getJSONObject(0).has("success") &&
                result.getJSONObject(0).getBoolean("success")) {
                callback.onRequestCompleted(httpJsonResponse.jsonObject)
            } else {
                //get error message from positive response
                val errormsg = getErrorMessageFromPositiveResponse(result.getJSONObject(0))
                // Example: a first entry {"success":false,"message":"Seat taken"} gives the error
                // text "Seat taken". An entry with no "success" key gives "".
                val error = CrewMobileServerError(errormsg, false)
                callback.onRequestFailed(error)
            }
        } else if (httpJsonResponse != null && httpJsonResponse.jsonObject.has("onCheckInBroadcastsMessages")) {
            val broadcastMessage = httpJsonResponse.jsonObject.getJSONArray("onCheckInBroadcastsMessages")
            if (httpJsonResponse.jsonObject.has("checkInResults") && httpJsonResponse.jsonObject.getJSONArray("checkInResults").length() > 0) {
                val result = httpJsonResponse.jsonObject.getJSONArray("checkInResults")
                if (result.getJSONObject(0).has("success") &&
                    result.getJSONObject(0).getBoolean("success")) {
                    // Even a successful check-in is reported through onRequestFailed so the
                    // broadcasts reach the listener. The extra true separates this case from the
                    // failed check-in below.
                    callback.onRequestFailed(CrewMobileServerError(broadcastMessage, false, true))
                } else {
                    callback.onRequestFailed(CrewMobileServerError(broadcastMessage, false))
                }
            }
            else{
                callback.onRequestFailed(CrewMobileServerError(broadcastMessage, false))
            }

        } else {
            // Reached when the body is null, or when there are no usable results and no broadcasts
            // key.
            val error = CrewMobileServerError("Invalid JSON", false)
            callback.onRequestFailed(error)
        }
    }

    /**
     * Returns "message" only when "success" exists and is false. Any JSONException, such as a
     * missing "message", falls through to "". The argument must be non-null, because !! throws a
     * NullPointerException that is not caught here.
     */
    private fun getErrorMessageFromPositiveResponse(`object`: JSONObject?): String {
        try {
            if (`object`!!.has("success") &&
                !`object`.getBoolean("success")) {
                return `object`.getString("message")
            }
        } catch (e: JSONException) {
        }
        return ""
    }
}
