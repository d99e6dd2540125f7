/*
 * Holds one candidate end day for an ad hoc leave, with its date string, whether it can be chosen,
 * and the violations reported for it. It is read from JSON and passed around as a Parcelable.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONObject

class EndDay() : Parcelable {
    constructor(parcel: Parcel) : this() {
        date = parcel.readString() ?: ""
        available = parcel.readByte() != 0.toByte()
        violations = parcel.createStringArrayList() ?: ArrayList()
    }

    var date = ""
    var available = false
    var violations = ArrayList<String>()

    constructor(json: JSONObject) : this() {
        this.date = json.optString("date")
        this.available = json.optBoolean("available")
        // A missing "violations" array counts as empty, so violations is never null after this
        // constructor.
        val violations: JSONArray = json.optJSONArray("violations") ?: JSONArray()
        for (i in 0 until violations.length()) {
            this.violations.add(violations.getString(i))
        }
    }

    /**
     * The order date, available as 1 or 0, then violations must match the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeByte(if (available) 1 else 0)
        parcel.writeStringList(violations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EndDay> {
        override fun createFromParcel(parcel: Parcel): EndDay {
            return EndDay(parcel)
        }

        override fun newArray(size: Int): Array<EndDay?> {
            return arrayOfNulls(size)
        }
    }
}
