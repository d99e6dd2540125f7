/*
 * Holds a flight change from a notification: a flight key, local scheduled departure and arrival
 * times, and the two airport codes. The JSON constructor builds the key from the nested
 * "flightKey" object and reads the rest from flat keys. writeToParcel and the Parcel constructor
 * carry the fields after the base class's own. The key travels as a nested Parcelable and the
 * times as longs, with 0 standing for a missing time.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Notifications20.OatFlightKey
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class OatDelta : BaseNotificationDelta {
    var flightKey: OatFlightKey? = null
        private set
    private var scheduledDepartureTimeLoc: Date? = null
    private var scheduledArrivalTimeLoc: Date? = null
    var departureAirportCode: String? = null
        private set
    var arrivalAirportCode: String? = null
        private set

    constructor(json: JSONObject, id: String) : super(json, id) {
        try {
            val flightKeyObject = json.optJSONObject("flightKey")
            // optJSONObject gives null when "flightKey" is missing or is not an object, and that
            // null is passed on to OatFlightKey as is.
            flightKey = OatFlightKey(flightKeyObject)
            // Reading arrival before departure here has no effect; only the parcel order below
            // must match the reader.
            scheduledArrivalTimeLoc = DataUtil.getFormattedDateTimeString(json.optString("scheduledArrivalTimeLoc"))
            scheduledDepartureTimeLoc = DataUtil.getFormattedDateTimeString(json.optString("scheduledDepartureTimeLoc"))
            departureAirportCode = json.optString("departureAirportCode")
            arrivalAirportCode = json.optString("arrivalAirportCode")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Writes the key together with its class name so that readParcelable can rebuild it; the
        // reader passes OatFlightKey's class loader to find that class.
        dest.writeParcelable(flightKey, flags)
        // Departure is written before arrival, and the Parcel constructor reads them in that
        // order; a null time is written as 0.
        dest.writeLong(scheduledDepartureTimeLoc?.time ?: 0)
        dest.writeLong(scheduledArrivalTimeLoc?.time ?: 0)
        dest.writeString(departureAirportCode)
        dest.writeString(arrivalAirportCode)
    }

    protected constructor(`in`: Parcel) : super(`in`) {
        flightKey = `in`.readParcelable(OatFlightKey::class.java.classLoader)
        scheduledDepartureTimeLoc = Date(`in`.readLong())
        scheduledArrivalTimeLoc = Date(`in`.readLong())
        departureAirportCode = `in`.readString()
        arrivalAirportCode = `in`.readString()
    }

    // A zero time marks a date that was missing when parcelled
    fun getScheduledDepartureTimeLoc(): Date? {
        return if (scheduledDepartureTimeLoc != null && scheduledDepartureTimeLoc!!.time == 0L)
            null else scheduledDepartureTimeLoc
    }

    fun getScheduledArrivalTimeLoc(): Date? {
        return if (scheduledArrivalTimeLoc != null && scheduledArrivalTimeLoc!!.time == 0L)
            null else scheduledArrivalTimeLoc
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OatDelta?> {
        override fun createFromParcel(parcel: Parcel): OatDelta? {
            return OatDelta(parcel)
        }

        override fun newArray(size: Int): Array<OatDelta?> {
            return arrayOfNulls(size)
        }
    }
}
