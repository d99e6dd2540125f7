/*
 * Describes one day that might be requested off: its date, kept as the raw JSON string, and the
 * violation messages attached to it. It is built from JSON or restored from a Parcel written by
 * writeToParcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.offdayrequests

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class PossibleDay(): Parcelable {
    var date: String = ""
        private set
    var violations = ArrayList<String>()
        private set

    constructor(json: JSONObject) : this() {
        date = json.optString("date")

        // Unlike in OffDayRequest, violations here are plain strings rather than objects, read in
        // array order.
        val violationsArray = json.optJSONArray("violations")
        for (i in 0 until violationsArray.length()) {
            violations.add(violationsArray.getString(i))
        }
    }

    constructor(parcel: Parcel) : this() {
        date = parcel.readString() ?: ""
        // Pairs with writeStringList; a null list becomes an empty one.
        violations = parcel.createStringArrayList() ?: ArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeStringList(violations)
    }

    companion object CREATOR : Parcelable.Creator<PossibleDay> {
        override fun createFromParcel(parcel: Parcel): PossibleDay {
            return PossibleDay(parcel)
        }

        override fun newArray(size: Int): Array<PossibleDay?> {
            return arrayOfNulls(size)
        }
    }
}
