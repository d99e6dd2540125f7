/*
 * Gson model for one violation; message and type are private, so other code can read only the
 * violation text.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

data class Violation(
        @SerializedName("message")
        private val message: String? = null,
        @SerializedName("type")
        private val type: String? = null,
        @SerializedName("violation")
        val violation: String? = null
)
