/*
 * Holds one pairing's fields, filled either from a JSON object or from a Parcel, and writes itself
 * back to a Parcel so it can pass between Android components. The JSON constructor builds each
 * Duties entry from the "duties" array, and the Parcel path carries those entries as a typed list
 * through Duties.CREATOR. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel holds no field names.
 */
package com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class PairingDetails : Parcelable {
    private var id: Int = 0
    var patternLabel: String = ""
        private set
    private var baseCode: String = ""
    private var startDateTime: Date? = null
    var startDateTimeLoc: Date? = null
        private set
    private var endDateTime: Date? = null
    var endDateTimeLoc: Date? = null
        private set
    private var dutyTimeMinutes: Int = 0
    private var flightHours: Int = 0
    var durationInDays: Int = 0
        private set
    var duties: ArrayList<Duties>? = null
        private set

    constructor() {}
    /**
     * Missing keys fall back to org.json defaults: optInt gives 0, and optString gives an empty
     * string before date parsing.
     */
    constructor(json: JSONObject) {
        id = json.optInt("id")
        patternLabel = json.optString("patternLabel")
        baseCode = json.optString("baseCode")
        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        startDateTimeLoc = DataUtil.getDateFromIsoStringWithTimeZone(json.optString("startDateTimeLoc"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
        endDateTimeLoc = DataUtil.getDateFromIsoStringWithTimeZone(json.optString("endDateTimeLoc"))
        dutyTimeMinutes = json.optInt("dutyTimeMinutes")
        flightHours = json.optInt("flightHours")
        durationInDays = json.optInt("durationInDays")
        // The field is set to an empty list before the loop, so JSON with no "duties" array still
        // gives an empty, non-null list.
        duties = ArrayList()
        // This local shadows the field, so the loop adds through this.duties.
        val duties = json.optJSONArray("duties") ?: JSONArray()
        for (i in 0 until duties.length()) {
            val dutyJson = duties.getJSONObject(i)
            val duty = Duties(dutyJson)
            this.duties?.add(duty)
        }
    }

    /**
     * Reads in the order writeToParcel writes: one int, two strings, four longs, three ints, then
     * the duties list.
     */
    constructor(`in`: Parcel) {
        id = `in`.readInt()
        patternLabel = `in`.readString() ?: ""
        baseCode = `in`.readString() ?: ""
        startDateTime = Date(`in`.readLong())
        startDateTimeLoc = Date(`in`.readLong())
        endDateTime = Date(`in`.readLong())
        endDateTimeLoc = Date(`in`.readLong())
        dutyTimeMinutes = `in`.readInt()
        flightHours = `in`.readInt()
        durationInDays = `in`.readInt()
        duties = `in`.createTypedArrayList(Duties.CREATOR) ?: ArrayList()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(id)
        parcel.writeString(patternLabel)
        parcel.writeString(baseCode)
        // A null date is written as 0, and the Parcel constructor reads it back as a Date of 0
        // milliseconds.
        parcel.writeLong(startDateTime?.time ?: 0L)
        parcel.writeLong(startDateTimeLoc?.time ?: 0L)
        parcel.writeLong(endDateTime?.time ?: 0L)
        parcel.writeLong(endDateTimeLoc?.time ?: 0L)
        parcel.writeInt(dutyTimeMinutes)
        parcel.writeInt(flightHours)
        parcel.writeInt(durationInDays)
        parcel.writeTypedList(duties)
    }

    companion object CREATOR : Parcelable.Creator<PairingDetails> {
        override fun createFromParcel(`in`: Parcel): PairingDetails {
            return PairingDetails(`in`)
        }

        override fun newArray(size: Int): Array<PairingDetails?> {
            return arrayOfNulls(size)
        }
    }
}
