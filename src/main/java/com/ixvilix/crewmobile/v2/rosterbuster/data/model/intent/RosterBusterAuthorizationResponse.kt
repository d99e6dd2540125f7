/*
 * Parcelable carrier for an authorization result; all five fields are nullable and round-trip
 * through the parcel in constructor order, with only authorizationCode and codeVerifier readable
 * outside the class.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent

import android.os.Parcel
import android.os.Parcelable

data class RosterBusterAuthorizationResponse(
    private val state: String? = null,
    private val tokenType: String? = null,
    val authorizationCode: String? = null,
    val codeVerifier: String? = null,
    private val accessToken: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Must list fields in the same order createFromParcel reads them; writeString accepts null, so
     * absent values survive intact.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(state)
        out.writeString(tokenType)
        out.writeString(authorizationCode)
        out.writeString(codeVerifier)
        out.writeString(accessToken)
    }

    class Creator : Parcelable.Creator<RosterBusterAuthorizationResponse> {
        override fun createFromParcel(parcel: Parcel): RosterBusterAuthorizationResponse {
            return with(parcel) {
                // No null assertions here, so a missing value comes back as null rather than an
                // empty string.
                RosterBusterAuthorizationResponse(
                    readString(), // 1 state
                    readString(), // 2 tokenType
                    readString(), // 3 authorizationCode
                    readString(), // 4 codeVerifier
                    readString() // 5 accessToken
                )
            }
        }

        override fun newArray(size: Int): Array<RosterBusterAuthorizationResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RosterBusterAuthorizationResponse> = Creator()
    }
}
