/*
 * Token request body that Gson serializes reflectively; each private field goes out under its
 * @SerializedName key, so Kotlin renames leave the JSON unchanged.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model.rest

import com.google.gson.annotations.SerializedName

data class RosterBusterTokenRequest(
    @SerializedName("consumer_key")
    private val consumerKey: String,

    @SerializedName("code")
    private val code: String,

    @SerializedName("redirect_uri")
    private val redirectUri: String,

    @SerializedName("code_verifier")
    private val codeVerifier: String,

    @SerializedName("client_id")
    private val clientId: String
)
