/*
 * Extends the base delta with a check activity's id, subtype, actual local start and end times and
 * airport code, read from JSON or from a Parcel. Missing dates travel through the Parcel as 0, and
 * the two getters turn that value back into null.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Notifications20.ActivitySubType
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class CheckDelta : BaseNotificationDelta {
    private var id: String? = null
            private set;
    var type: ActivitySubType? = null
        private set
    private var actualStart: Date? = null
    private var actualEnd: Date? = null
    var airportCode: String? = null
        private set

    /**
     * Base fields are parsed first. An absent or unknown "type" leaves type null.
     */
    constructor(json: JSONObject, activityId: String) : super(json, activityId) {
        try {
            id = json.optString("id")
            type = ActivitySubType.values().firstOrNull { it.name == json.optString("type") }
            actualStart = DataUtil.getFormattedDateTimeString(json.optString("actualStartDateTimeLocal"))
            actualEnd = DataUtil.getFormattedDateTimeString(json.optString("actualEndDateTimeLocal"))
            // Absent keys yield empty strings rather than null, because optString defaults to "".
            airportCode = json.optString("airportCode")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Base fields are read first, then these fields in the order writeToParcel writes them.
     */
    protected constructor(parcel: Parcel) : super(parcel) {
        id = parcel.readString()
        parcel.readString()?.also { type = ActivitySubType.valueOf(it) }
        // A 0 written for an absent date comes back here as Date(0), not as null.
        actualStart = Date(parcel.readLong())
        actualEnd = Date(parcel.readLong())
        airportCode = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(id)
        // A null type is written as a null string, which the Parcel constructor skips, so type
        // stays null.
        parcel.writeString(type?.name)
        parcel.writeLong(actualStart?.time ?: 0)
        parcel.writeLong(actualEnd?.time ?: 0)
        parcel.writeString(airportCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getActualStartDateTimeLocal(): Date? {
        // Epoch zero means no date. A stored Date(0) therefore returns null, whether it came from
        // the Parcel or was a real value at the epoch.
        return actualStart?.let { if (it.time == 0L) null else it }
    }

    fun getActualEndDateTimeLocal(): Date? {
        return actualEnd?.let { if (it.time  == 0L) null else it }
    }

    companion object CREATOR : Parcelable.Creator<CheckDelta> {
        override fun createFromParcel(parcel: Parcel): CheckDelta {
            return CheckDelta(parcel)
        }

        override fun newArray(size: Int): Array<CheckDelta?> {
            return arrayOfNulls(size)
        }
    }
}
