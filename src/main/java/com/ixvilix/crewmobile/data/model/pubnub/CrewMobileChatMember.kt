/*
 * Holds one chat participant's name and profile URL. It is filled from a JSON object or a Parcel,
 * and written back to a Parcel so it can travel inside a CrewMobileChatMessage's members list.
 */
package com.ixvilix.crewmobile.data.model.pubnub

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.Serializable

class CrewMobileChatMember : Serializable, Parcelable {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("profile_url")
    var profile_url: String? = null

    constructor() {}
    /**
     * optString turns a missing key into an empty string, so both fields are non-null after this
     * constructor even when the JSON lacks them.
     */
    constructor(json: JSONObject) {
        name = json.optString("name")
        profile_url = json.optString("profile_url")
    }

    protected constructor(`in`: Parcel) {
        name = `in`.readString()
        profile_url = `in`.readString()
    }

    /**
     * Writes name and then profile_url; the Parcel constructor reads them in this exact order, so
     * the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(profile_url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewMobileChatMember> {
        /**
         * Class constructor from Parcel
         *
         * @param in - Parcel object that contains [CrewMobileChatMember] data
         */
        override fun createFromParcel(`in`: Parcel): CrewMobileChatMember {
            return CrewMobileChatMember(`in`)
        }

        override fun newArray(size: Int): Array<CrewMobileChatMember?> {
            return arrayOfNulls(size)
        }
    }
}
