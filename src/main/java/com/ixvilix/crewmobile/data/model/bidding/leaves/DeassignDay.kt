/*
 * Pairs a date string with a points count, parsed from JSON or passed as a Parcel. The Parcel is
 * read in the order date then points, which matches writeToParcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DeassignDay() : Parcelable {
    var date: String = ""
        private set
    var points: Int = 0
        private set

    constructor(parcel: Parcel) : this() {
        date = parcel.readString() ?: ""
        points = parcel.readInt()
    }

    constructor(deassignJson: JSONObject) : this() {
        date = deassignJson.optString("date")
        // Missing or non-numeric points fall back to 0, and a missing date falls back to an empty
        // string.
        points = deassignJson.optInt("points")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeInt(points)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeassignDay> {
        override fun createFromParcel(parcel: Parcel): DeassignDay {
            return DeassignDay(parcel)
        }

        override fun newArray(size: Int): Array<DeassignDay?> {
            return arrayOfNulls(size)
        }
    }
}
