/*
 * Token-refresh body that Gson writes as JSON with keys consumer_key and refresh_token, reading
 * the private fields reflectively.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model.rest

import com.google.gson.annotations.SerializedName

data class RosterBusterTokenRefreshRequest(
    @SerializedName("consumer_key")
    private val consumerKey: String,

    @SerializedName("refresh_token")
    private val refreshToken: String
)
