/*
 * Holds a list of dates parsed from the ISO strings in a JSON "days" array, and moves it through a
 * Parcel as a list of epoch milliseconds. writeToParcel turns each Date into a Long through
 * reworkToListOfLongs, and the Parcel constructor rebuilds the Dates from those Longs in the same
 * order.
 */
package com.ixvilix.crewmobile.data.model.bidding.pairinginadvance

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class PossibleDays : Parcelable {
    /**
     * Null only after the no-argument constructor; both other constructors start from an empty
     * list.
     */
    var days: ArrayList<Date>? = null
        private set

    constructor()

    constructor(parcel: Parcel) {
        days = ArrayList()
        // Days are parcelled as epoch milliseconds
        val listOfDates: ArrayList<Long> = ArrayList()
        parcel.readList(listOfDates, Long::class.java.classLoader)

        for (date: Long in listOfDates) {
            days!!.add(Date(date))
        }
    }

    constructor(json: JSONObject) {
        days = ArrayList()

        // A missing key, or a value that is not an array, gives an empty list instead of an error.
        val rawDays: JSONArray = json.optJSONArray("days") ?: JSONArray()

        for (i in 0 until rawDays.length()) {
            val singleDay: Date = DataUtil.getDateFromIsoString(
                rawDays.optString(i)
            )

            days!!.add(singleDay)
        }
    }

    // region Parcelable
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(reworkToListOfLongs())
    }

    private fun reworkToListOfLongs(): ArrayList<Long> {
        val tempListOfLongs: ArrayList<Long> = ArrayList()

        // A null list is written as an empty one, so after a round trip days is an empty list, not
        // null.
        if (days != null) {
            for (d: Date in days!!) {
                tempListOfLongs.add(d.time)
            }
        }

        return tempListOfLongs
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PossibleDays> {
        override fun createFromParcel(parcel: Parcel): PossibleDays {
            return PossibleDays(parcel)
        }

        override fun newArray(size: Int): Array<PossibleDays?> {
            return arrayOfNulls(size)
        }
    }
    // endregion
}
