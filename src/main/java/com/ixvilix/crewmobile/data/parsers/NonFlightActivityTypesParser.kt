/*
 * Wraps the login response's nonFlightActivityTypes object in a model, returning null only for a
 * null response; a missing field passes null to the constructor.
 */
package com.ixvilix.crewmobile.data.parsers

import com.ixvilix.crewmobile.data.model.NonFlightActivityTypes
import org.json.JSONObject

object NonFlightActivityTypesParser {
    fun getNonFlightActivityTypes(loginDetailsResponse: JSONObject?): NonFlightActivityTypes? {
        return if (loginDetailsResponse != null) {
            NonFlightActivityTypes(loginDetailsResponse.optJSONObject("nonFlightActivityTypes"))
        } else null
    }
}
