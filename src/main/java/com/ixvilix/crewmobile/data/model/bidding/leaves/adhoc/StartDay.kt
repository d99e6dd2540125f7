/*
 * One selectable start day for an ad hoc leave: its date, optional points, slot count,
 * availability level and flag, and violations. It is built from JSON or rebuilt from a Parcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class StartDay() : Parcelable {
    constructor(parcel: Parcel) : this() {
        date = parcel.readString() ?: ""
        // points is nullable, so it goes through writeValue and readValue, which carry a type tag
        // and allow null. A plain readInt could not carry null.
        points = parcel.readValue(Int::class.java.classLoader) as? Int
        slots = parcel.readInt()
        availabilityLevel = parcel.readString() ?: ""
        available = parcel.readByte() != 0.toByte()
        violations = parcel.createStringArrayList() ?: ArrayList()
    }

    var date = ""
        private set
    var points: Int? = null
    private var slots = -1
    var availabilityLevel = ""
    var violations = ArrayList<String>()
        private set
    var available = false

    constructor(json: JSONObject) : this() {

        date = json.optString("date")
        // optInt returns 0 for a missing key, so a day built from JSON always has non-null points.
        // Null comes only from a no-arg instance or from a parcel that carried null.
        points = json.optInt("points")
        slots = json.optInt("slots")
        availabilityLevel = json.optString("availabilityLevel")
        available = json.optBoolean("available")
        val violations = json.optJSONArray("violations")
        if (violations != null) {
            for (i in 0 until violations.length()) {
                this.violations.add(violations.getString(i))
            }
        }

    }

    /**
     * This field order must match the Parcel constructor. slots is parceled even though it is
     * private.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeValue(points)
        parcel.writeInt(slots)
        parcel.writeString(availabilityLevel)
        parcel.writeByte(if (available) 1 else 0)
        parcel.writeStringList(violations)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartDay> {
        override fun createFromParcel(parcel: Parcel): StartDay {
            return StartDay(parcel)
        }

        override fun newArray(size: Int): Array<StartDay?> {
            return arrayOfNulls(size)
        }
    }
}
