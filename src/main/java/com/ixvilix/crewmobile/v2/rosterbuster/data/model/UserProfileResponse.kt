/*
 * Gson model of one profile record, with nullable fields that default to null; only first and last
 * name are public, though as data-class properties the private fields still count in equals,
 * hashCode and toString.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model

import com.google.gson.annotations.SerializedName

data class UserProfileResponse(
    @SerializedName("avatar")
    private val avatar: String? = null,
    @SerializedName("email")
    private val email: String? = null,
    @SerializedName("firstname")
    val firstName: String? = null,
    @SerializedName("homeairline")
    private val homeAirline: String? = null,
    @SerializedName("jobtype")
    private val jobType: String? = null,
    @SerializedName("lastname")
    val lastName: String? = null,
    @SerializedName("phonenumber")
    private val phoneNumber: String? = null,
    @SerializedName("uid")
    private val uid: String? = null
)
