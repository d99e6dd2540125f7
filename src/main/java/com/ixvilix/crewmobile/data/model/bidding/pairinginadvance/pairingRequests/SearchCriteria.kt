/*
 * Holds the station, flight number and date range of a pairing search, parsed from JSON or
 * restored from a Parcel. The dates are private and change only through their setters. Both Parcel
 * directions use the same order: station, flight number, start, end.
 */
package com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class SearchCriteria : Parcelable {
    var station: String? = null
    var flightNumber: String? = null
    private var startDateTime: Date? = null
    private var endDateTime: Date? = null

    constructor() {}
    constructor(json: JSONObject) {
        // optString gives an empty string for a missing key, so both strings are non-null after
        // JSON parsing.
        flightNumber = json.optString("flightNumber")
        station = json.optString("station")
        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
    }

    constructor(`in`: Parcel) {
        // The order here must match writeToParcel; a null string read back becomes an empty
        // string.
        station = `in`.readString() ?: ""
        flightNumber = `in`.readString() ?: ""
        startDateTime = Date(`in`.readLong())
        endDateTime = Date(`in`.readLong())
    }

    fun setStartDateTime(startDateTime: Date?) {
        this.startDateTime = startDateTime
    }

    fun setEndDateTime(endDateTime: Date?) {
        this.endDateTime = endDateTime
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(station)
        parcel.writeString(flightNumber)
        // A null date is written as 0 and read back as a Date of 0 milliseconds.
        parcel.writeLong(startDateTime?.time ?: 0L)
        parcel.writeLong(endDateTime?.time ?: 0L)
    }

    companion object CREATOR : Parcelable.Creator<SearchCriteria> {
        override fun createFromParcel(`in`: Parcel): SearchCriteria {
            return SearchCriteria(`in`)
        }

        override fun newArray(size: Int): Array<SearchCriteria?> {
            return arrayOfNulls(size)
        }
    }
}
