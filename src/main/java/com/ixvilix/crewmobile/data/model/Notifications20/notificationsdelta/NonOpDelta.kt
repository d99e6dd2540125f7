/*
 * Holds a changed non-operational activity from a notification: sub-type, activity code, start and
 * end airports, planned local start and end times, and position. The JSON constructor fills these
 * from named keys. writeToParcel and the Parcel constructor move them across Android parcels after
 * the base class's fields, in one fixed order that both must keep. Dates with no value travel as
 * 0, and the getters report them as null.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Notifications20.ActivitySubType
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class NonOpDelta: BaseNotificationDelta {
    var type: ActivitySubType? = null
        private set
    var activityTypeCode: String? = null
        private set
    var startAirportCode: String? = null
        private set
    private var endAirportCode: String? = null
    private var localPlannedStartDateTime: Date? = null
    private var localPlannedEndDateTime: Date? = null
    var position: String? = null
        private set

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The enum is written as its constant name, or as null when type was not set, so the
        // reader can restore it by name.
        dest.writeString(type?.name)
        dest.writeString(activityTypeCode)
        dest.writeString(startAirportCode)
        dest.writeString(endAirportCode)
        // A null date becomes 0 because writeLong takes a non-null long; the reader turns it into
        // Date(0).
        dest.writeLong(localPlannedStartDateTime?.time ?: 0)
        dest.writeLong(localPlannedEndDateTime?.time ?: 0)
        dest.writeString(position)
    }

    constructor(json: JSONObject, id: String) : super(json, id) {
        try {
            val typeString = json.optString("type")
            // The type must match the exact name of an ActivitySubType constant. Any other name,
            // including the "" that optString gives for a missing "type", leaves type null.
            type = ActivitySubType.values().firstOrNull { it.name == typeString }
            activityTypeCode = json.optString("activityTypeCode")
            startAirportCode = json.optString("startAirportCode")
            endAirportCode = json.optString("endAirportCode")
            localPlannedStartDateTime =
                DataUtil.getFormattedDateTimeString(json.optString("localPlannedStartDateTime"))
            localPlannedEndDateTime =
                DataUtil.getFormattedDateTimeString(json.optString("localPlannedEndDateTime"))
            position = json.optString("position")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    protected constructor(`in`: Parcel) : super(`in`) {
        val typeString = `in`.readString()
        // A null name leaves type null. Any other name goes through valueOf, which throws
        // IllegalArgumentException if it is not an ActivitySubType constant; writeToParcel only
        // writes constant names.
        typeString?.let { type = ActivitySubType.valueOf(it) }
        activityTypeCode = `in`.readString()
        startAirportCode = `in`.readString()
        endAirportCode = `in`.readString()
        // Start must be read before end, as written. Both are longs, so swapping the two reads
        // would silently swap the dates.
        localPlannedStartDateTime = Date(`in`.readLong())
        localPlannedEndDateTime = Date(`in`.readLong())
        position = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    // A zero time marks a date that was missing when parcelled
    fun getLocalPlannedStartDateTime(): Date? {
        return if (localPlannedStartDateTime != null && localPlannedStartDateTime!!.time == 0L)
            null else localPlannedStartDateTime
    }

    /**
     * As with the start time, a value of exactly 0 ms is reported as null, including a real epoch
     * time.
     */
    fun getLocalPlannedEndDateTime(): Date? {
        return if (localPlannedEndDateTime != null && localPlannedEndDateTime!!.time == 0L) null else localPlannedEndDateTime
    }

    companion object CREATOR : Parcelable.Creator<NonOpDelta?> {
        override fun createFromParcel(parcel: Parcel): NonOpDelta? {
            return NonOpDelta(parcel)
        }

        override fun newArray(size: Int): Array<NonOpDelta?> {
            return arrayOfNulls(size)
        }
    }
}
