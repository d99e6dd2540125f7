/*
 * Holds the key fields of a flight as read from JSON (airline code, flight number, operational
 * suffix and date) and carries them across Android Parcels. Unlike FlightKey, it parses its date
 * with DataUtil.getDateFromString and carries no scheduled times. writeToParcel and the parcel
 * constructor share one field order, so the two must change together.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class OatFlightKey : Parcelable {
    var airlineCode: String? = null
        private set
    var flightNumber: String? = null
        private set
    private var operationalSuffix: String? = null
    private var flightDate: Date? = null


    constructor(json: JSONObject) {
        try {
            airlineCode = json.optString("airlineCode")
            // optString yields "" for missing keys, so these fields are empty strings rather than
            // null after JSON parsing.
            flightNumber = json.optString("flightNumber")
            operationalSuffix = json.optString("operationalSuffix")
            flightDate = DataUtil.getDateFromString(json.optString("flightDate"))
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

    protected constructor(`in`: Parcel) {
        airlineCode = `in`.readString()
        flightNumber = `in`.readString()
        operationalSuffix = `in`.readString()
        // A null flightDate is written as 0 and comes back as Date(0), the epoch, not null.
        flightDate = Date(`in`.readLong())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(airlineCode)
        dest.writeString(flightNumber)
        dest.writeString(operationalSuffix)
        // Dates travel as epoch milliseconds, which the constructor turns back into a Date.
        dest.writeLong(if (flightDate != null) flightDate!!.time else 0)
    }

    companion object CREATOR : Parcelable.Creator<OatFlightKey> {
        override fun createFromParcel(`in`: Parcel): OatFlightKey {
            return OatFlightKey(`in`)
        }

        override fun newArray(size: Int): Array<OatFlightKey?> {
            return arrayOfNulls(size)
        }
    }
}
