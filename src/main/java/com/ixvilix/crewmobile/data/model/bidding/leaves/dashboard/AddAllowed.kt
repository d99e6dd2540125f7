/*
 * Holds one entry of the dashboard's addAllowed list, a leave domain code paired with a flag, read
 * from a server JSON object or restored from a Parcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class AddAllowed() : Parcelable {
    var leaveDomainCode = ""
        private set

    var allowed = false
        private set

    /**
     * Reads in the same order writeToParcel writes: the string first, then the flag as one byte
     * where any non-zero value means true.
     */
    constructor(parcel: Parcel) : this() {
        leaveDomainCode = parcel.readString() ?: ""
        allowed = parcel.readByte() != 0.toByte()
    }

    /**
     * Missing keys give an empty code and false.
     */
    constructor(jsonObject: JSONObject) : this() {
        leaveDomainCode = jsonObject.optString("leaveDomainCode")
        allowed = jsonObject.optBoolean("allowed")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(leaveDomainCode)
        parcel.writeByte(if (allowed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AddAllowed> {
        override fun createFromParcel(parcel: Parcel): AddAllowed {
            return AddAllowed(parcel)
        }

        override fun newArray(size: Int): Array<AddAllowed?> {
            return arrayOfNulls(size)
        }
    }
}
