/*
 * Gson envelope around a token payload; status is private, so outside code reads only the nested
 * data.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

import com.google.gson.annotations.SerializedName

data class RosterBusterOAuthTokenResponse(
    @SerializedName("status")
    private val status: String? = null,
    @SerializedName("data")
    val data: DataResponse? = null,
)
