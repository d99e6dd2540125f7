/*
 * Carries one rule violation as a rule name and a message, read from JSON or from a parcel.
 * optString gives an empty string for a missing key, and a null string read from a parcel also
 * becomes empty, so neither field is ever null.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class Violation() : Parcelable {
    var ruleName: String = ""
        private set
    var message: String = ""
        private set

    /**
     * Reads in the same order writeToParcel writes: rule name, then message.
     */
    constructor(parcel: Parcel) : this() {
        ruleName = parcel.readString() ?: ""
        message = parcel.readString() ?: ""
    }

    constructor(json: JSONObject) : this() {
        ruleName = json.optString("ruleName")
        message = json.optString("message")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ruleName)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Violation> {
        override fun createFromParcel(parcel: Parcel): Violation {
            return Violation(parcel)
        }

        override fun newArray(size: Int): Array<Violation?> {
            return arrayOfNulls(size)
        }
    }
}
