/*
 * Carries seven string parameters of an authorization request across Android components;
 * writeToParcel flattens them and the nested Creator rebuilds them in the same order.
 */
package com.ixvilix.crewmobile.v2.rosterbuster.data.model.intent

import android.os.Parcel
import android.os.Parcelable

data class RosterBusterAuthorizationRequest(
    val clientId: String = "",
    val codeChallenge: String = "",
    val codeChallengeMethod: String = "",
    val codeVerifier: String = "",
    val state: String = "",
    val redirectUri: String = "",
    val responseType: String = "",
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match createFromParcel exactly; changing one side alone shifts every
     * later value into the wrong property.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(clientId)
        out.writeString(codeChallenge)
        out.writeString(codeChallengeMethod)
        out.writeString(codeVerifier)
        out.writeString(state)
        out.writeString(redirectUri)
        out.writeString(responseType)
    }

    class Creator : Parcelable.Creator<RosterBusterAuthorizationRequest> {
        override fun createFromParcel(parcel: Parcel): RosterBusterAuthorizationRequest {
            return with(parcel) {
                // The non-null assertions hold because only non-null Strings are written; a null
                // in the parcel throws a NullPointerException.
                RosterBusterAuthorizationRequest(
                    readString()!!, // 1 clientId
                    readString()!!, // 2 codeChallenge
                    readString()!!, // 3 codeChallengeMethod
                    readString()!!, // 4 codeVerifier
                    readString()!!, // 5 state
                    readString()!!, // 6 redirectUri
                    readString()!! // 7 responseType
                )
            }
        }

        override fun newArray(size: Int): Array<RosterBusterAuthorizationRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RosterBusterAuthorizationRequest> = Creator()
    }
}
