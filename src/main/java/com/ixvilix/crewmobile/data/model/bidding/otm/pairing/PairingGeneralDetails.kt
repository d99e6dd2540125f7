/*
 * Holds a pairing's label and its start and end times, each kept both as given and in local form,
 * and moves them between JSON and an Android Parcel. All five values are read from JSON by key.
 * The Parcel constructor must read the fields in exactly the order that writeToParcel writes them.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class PairingGeneralDetails() : Parcelable {

    var patternLabel: String = ""
        private set

    /**
     * Only the local start and end can be read from outside. The other two times are kept so they
     * survive a Parcel round trip.
     */
    private var startDateTime: Date? = null
    var startDateTimeLocal: Date? = null
    private set

    private var endDateTime: Date? = null
    var endDateTimeLocal: Date? = null
    private set

    constructor(parcel: Parcel) : this() {
        patternLabel = parcel.readString() ?: ""
        // A null date is written as 0 and comes back here as Date(0), not null, so after a round
        // trip a missing time reads as the 1970 epoch.
        startDateTime = Date(parcel.readLong())
        startDateTimeLocal = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        endDateTimeLocal = Date(parcel.readLong())
    }

    constructor(json: JSONObject): this() {

        patternLabel = json.optString("patternLabel")

        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        startDateTimeLocal = DataUtil.getDateFromIsoString(json.optString("startDateTimeLocal"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
        endDateTimeLocal = DataUtil.getDateFromIsoString(json.optString("endDateTimeLocal"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patternLabel)
        parcel.writeLong(startDateTime?.time ?: 0)
        parcel.writeLong(startDateTimeLocal?.time ?: 0)
        parcel.writeLong(endDateTime?.time ?: 0)
        parcel.writeLong(endDateTimeLocal?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PairingGeneralDetails> {
        override fun createFromParcel(parcel: Parcel): PairingGeneralDetails {
            return PairingGeneralDetails(parcel)
        }

        override fun newArray(size: Int): Array<PairingGeneralDetails?> {
            return arrayOfNulls(size)
        }
    }
}
