/*
 * Collects the PossibleDay entries under a JSON object's days key and passes them through a Parcel
 * as a typed list.
 */
package com.ixvilix.crewmobile.data.model.bidding.offdayrequests

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class PossibleDays(): Parcelable {

    val days = ArrayList<PossibleDay>()

    constructor(json: JSONObject) : this() {
        val daysArray = json.optJSONArray("days")

        for (i in 0 until daysArray.length()) {
            val onDay = daysArray.optJSONObject(i)

            // Entries that are not JSON objects are skipped.
            if (onDay != null) {
                days.add(PossibleDay(onDay))
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(days)
    }

    companion object CREATOR : Parcelable.Creator<PossibleDays> {
        override fun createFromParcel(parcel: Parcel): PossibleDays {
            // days is a val and there is no Parcel constructor, so the CREATOR makes an empty
            // instance and readTypedList fills its existing list in place, using
            // PossibleDay.CREATOR for each item.
            val possibleDays = PossibleDays()
            parcel.readTypedList(possibleDays.days, PossibleDay.CREATOR)
            return possibleDays
        }

        override fun newArray(size: Int): Array<PossibleDays?> {
            return arrayOfNulls(size)
        }
    }
}
