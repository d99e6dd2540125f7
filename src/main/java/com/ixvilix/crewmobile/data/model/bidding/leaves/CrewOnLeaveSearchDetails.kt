/*
 * Carries the limits for a crew-on-leave search: the event period start, its effective end and the
 * longest date range allowed. On the JSON path, dates come from ISO strings through DataUtil.
 * Through a Parcel they travel as epoch milliseconds and are read back in the same order they are
 * written.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class CrewOnLeaveSearchDetails() : Parcelable {
    var eventPeriodStart: Date? = null
        private set
    var eventEffectivePeriodEnd: Date? = null
        private set
    var maxDateRangeLength: Int = 0
        private set

    constructor(parcel: Parcel) : this() {
        eventPeriodStart = Date(parcel.readLong())
        eventEffectivePeriodEnd = Date(parcel.readLong())
        maxDateRangeLength = parcel.readInt()
    }

    constructor(json: JSONObject) : this() {
        eventPeriodStart = DataUtil.getDateFromIsoString(json.optString("eventPeriodStart"))
        eventEffectivePeriodEnd = DataUtil.getDateFromIsoString(json.optString("eventEffectivePeriodEnd"))
        maxDateRangeLength = json.optInt("maxDateRangeLength")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null date is written as 0 milliseconds, which the Parcel constructor turns into a Date
        // at the epoch rather than null.
        parcel.writeLong(eventPeriodStart?.time ?: 0)
        parcel.writeLong(eventEffectivePeriodEnd?.time ?: 0)
        parcel.writeInt(maxDateRangeLength)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewOnLeaveSearchDetails> {
        override fun createFromParcel(parcel: Parcel): CrewOnLeaveSearchDetails {
            return CrewOnLeaveSearchDetails(parcel)
        }

        override fun newArray(size: Int): Array<CrewOnLeaveSearchDetails?> {
            return arrayOfNulls(size)
        }
    }
}
