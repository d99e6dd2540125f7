/*
 * Describes where a leave day came from and its optional date range, built from JSON or a Parcel
 * and written back to a Parcel. Reads from a Parcel must follow the order of writeToParcel: start
 * time, end time, then the source name.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.request

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date
import java.util.Locale

import org.json.JSONObject

/**
 * Define leave source request.
 */
class DaySource() : Parcelable {

    var daySource: DaySourceEnum = DaySourceEnum.NULL
        private set
    var startDate: Date? = null
        private set
    var endDate: Date? = null
        private set

    constructor(parcel: Parcel) : this() {
        // A stored time of 0 stands for a null date, because writeToParcel writes 0 for null, so a
        // real date at the epoch also comes back as null.
        startDate = parcel.readLong().let { if (it == 0L) null else Date(it) }
        endDate = parcel.readLong().let { if (it == 0L) null else Date(it) }
        daySource = DaySourceEnum.valueOf(
                parcel.readString()?.uppercase(Locale.ROOT) ?: "NULL"
        )
    }

    constructor(json: JSONObject) : this() {
        // A null or missing daySource maps to NULL. Any other string must exactly match a constant
        // name, or valueOf throws IllegalArgumentException.
        daySource = if (json.isNull("daySource")) DaySourceEnum.NULL
                else DaySourceEnum.valueOf(json.getString("daySource"))
        startDate = DataUtil.getDateFromIsoString(json.optString("startDate"))
        endDate = DataUtil.getDateFromIsoString(json.optString("endDate"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startDate?.time ?: 0)
        parcel.writeLong(endDate?.time ?: 0)
        parcel.writeString(daySource.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DaySource> {
        override fun createFromParcel(parcel: Parcel): DaySource {
            return DaySource(parcel)
        }

        override fun newArray(size: Int): Array<DaySource?> {
            return arrayOfNulls(size)
        }
    }
}
