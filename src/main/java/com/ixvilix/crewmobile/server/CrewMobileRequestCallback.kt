package com.ixvilix.crewmobile.server

import org.json.JSONObject

/**
 * CrewMobileRequestCallback
 *
 * Interface that includes two abstract methods, one for when the request has completed successfully
 * and another one whether it failed.
 */
interface CrewMobileRequestCallback {
    /**
     * Either argument may be null, so implementations check before use.
     */
    fun onRequestCompleted(json: JSONObject?)
    fun onRequestFailed(serverError: CrewMobileServerError?)
}
