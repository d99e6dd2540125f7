/*
 * Gson model of a token payload; every field is nullable with a null default, so any key missing
 * from the JSON stays null.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

import com.google.gson.annotations.SerializedName

data class DataResponse(
    @SerializedName("access_token")
    val accessToken: String? = null,
    @SerializedName("refresh_token")
    val refreshToken: String? = null,
    @SerializedName("expired_at")
    private val expiredAt: String? = null,
    @SerializedName("expired_at_ts")
    private val expiredAtTs: Long? = null
)
