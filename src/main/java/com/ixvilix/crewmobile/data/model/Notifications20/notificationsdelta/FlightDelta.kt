/*
 * Extends the base delta with a flight's key, local scheduled departure and arrival, subtype and
 * position, parsed from JSON or restored from a Parcel after the base fields. Scheduled times are
 * written as epoch milliseconds, with 0 for none, and the two getters report 0 as null.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Notifications20.ActivitySubType
import com.ixvilix.crewmobile.data.model.Notifications20.FlightKey
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

class FlightDelta : BaseNotificationDelta {
    var flightKey: FlightKey? = null
        private set
    private var scheduledDeparture: Date? = null
    private var scheduledArrival: Date? = null
    var type: ActivitySubType? = null
        private set
    var position: String? = null
        private set

    constructor(json: JSONObject, id: String) : super(json, id) {
        try {
            // The flight key's own scheduled times are parsed into dates first and passed to
            // FlightKey together with the nested object. Without "flightKey", the key stays null.
            if (json.has("flightKey")) {
                val schArrivalDateTime = DataUtil.getFormattedDateTimeString(json.optJSONObject("flightKey")?.optString("schArrivalTime"))
                val schDepartureDateTime = DataUtil.getFormattedDateTimeString(json.optJSONObject("flightKey")?.optString("schDepartureTime"))
                flightKey = FlightKey(json.optJSONObject("flightKey"), schArrivalDateTime, schDepartureDateTime)
            }

            scheduledDeparture = DataUtil.getFormattedDateTimeString(json.optString("localScheduledDepartureDateTime"))
            scheduledArrival = DataUtil.getFormattedDateTimeString(json.optString("localScheduledArrivalDateTime"))
            // An absent or unknown "type" leaves type null.
            type = ActivitySubType.values().firstOrNull { it.name == json.optString("type") }
            // optString gives an empty string, not null, when position is absent.
            position = json.optString("position")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // writeParcelable records a null flight key, and in that case this read returns null.
        flightKey = parcel.readParcelable(FlightKey::class.java.classLoader)
        // Absent times were written as 0 and are read back as Date(0).
        scheduledDeparture = Date(parcel.readLong())
        scheduledArrival = Date(parcel.readLong())
        parcel.readString()?.also { type = ActivitySubType.valueOf(it) }
        position = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeParcelable(flightKey, flags)
        parcel.writeLong(scheduledDeparture?.time ?: 0)
        parcel.writeLong(scheduledArrival?.time ?: 0)
        // A null type is written as a null string and skipped on read, so it stays null.
        parcel.writeString(type?.name)
        parcel.writeString(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    val localScheduledDepartureDateTime: Date?
        get() {
            // For example, a stored Date(0) yields null, while Date(1000) is returned as it is.
            return scheduledDeparture?.let { if (it.time == 0L) null else it }
        }

    val localScheduledArrivalDateTime: Date?
        get() {
            return scheduledArrival?.let { if (it.time == 0L) null else it }
        }

    companion object CREATOR : Parcelable.Creator<FlightDelta> {
        override fun createFromParcel(parcel: Parcel): FlightDelta {
            return FlightDelta(parcel)
        }

        override fun newArray(size: Int): Array<FlightDelta?> {
            return arrayOfNulls(size)
        }
    }
}
