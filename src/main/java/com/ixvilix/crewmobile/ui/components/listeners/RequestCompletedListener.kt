package com.ixvilix.crewmobile.ui.components.listeners

import com.ixvilix.crewmobile.server.CrewMobileServerError
import org.json.JSONObject

/**
 * The interface called back from the server on each request with success or failure
 */
interface RequestCompletedListener {
    /**
     * onSuccess callback was called on the server requestor
     */
    fun welcomeCompletedSuccess(success: JSONObject)

    /**
     * onFailure callback was called on the server requestor
     */
    fun welcomeCompletedFailure(error: CrewMobileServerError)
    /**
     * SCP failures take their own path, apart from welcomeCompletedFailure, but carry the same
     * error type.
     */
    fun scpRequestFailed(error: CrewMobileServerError)
}
