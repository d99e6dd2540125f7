/*
 * Wraps a JSONObject as a response. The error constructor fills crewAccessError and isNetwork,
 * while the empty one leaves jsonObject unset, and reading it before assignment throws.
 */
package com.ixvilix.crewmobile.data.model

import com.ixvilix.crewmobile.server.CrewMobileServerError

import org.json.JSONObject

class HttpJsonResponse {

    lateinit var jsonObject: JSONObject

    constructor()

    constructor(crewMobileServerError: CrewMobileServerError) {
        jsonObject = JSONObject()
        jsonObject.put("crewAccessError", crewMobileServerError.errorMessage)
        jsonObject.put("isNetwork", crewMobileServerError.isNetworkRelated)
    }

}
