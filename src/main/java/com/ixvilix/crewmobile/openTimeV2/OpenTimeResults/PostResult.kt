/*
 * Holds the JSON reply to a post, as parsed by Gson.
 */
package com.ixvilix.crewmobile.openTimeV2.OpenTimeResults

import com.google.gson.annotations.SerializedName

/**
 * Only message can be read outside this class.
 */
data class PostResult(
    @SerializedName("id") private val id: String? = null,
    @SerializedName("version") private val version: Int? = null,
    @SerializedName("message") val message: String? = null
)
