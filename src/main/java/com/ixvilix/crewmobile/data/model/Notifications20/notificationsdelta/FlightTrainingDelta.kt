/*
 * Extends the base delta with a training flight's key plus code, role and description strings,
 * read from JSON or from a Parcel. Its Parcel fields follow the base fields in one fixed order,
 * shared by writeToParcel and the Parcel constructor.
 */
package com.ixvilix.crewmobile.data.model.Notifications20.notificationsdelta

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.Notifications20.FlightKey
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONException
import org.json.JSONObject

class FlightTrainingDelta : BaseNotificationDelta {
    var flightKey: FlightKey? = null
        private set
    var code: String? = null
        private set
    var role: String? = null
        private set
    var description: String? = null
        private set

    constructor(json: JSONObject, id: String) : super(json, id) {
        try {
            // The nested object's scheduled arrival and departure are parsed into dates before
            // FlightKey is built. Without "flightKey", the key stays null.
            if (json.has("flightKey")) {
                val schArrivalDateTime = DataUtil.getFormattedDateTimeString(json.optJSONObject("flightKey").optString("schArrivalTime"))
                val schDepartureDateTime = DataUtil.getFormattedDateTimeString(json.optJSONObject("flightKey").optString("schDepartureTime"))
                flightKey = FlightKey(json.optJSONObject("flightKey"), schArrivalDateTime, schDepartureDateTime)
            }

            // Absent keys yield empty strings rather than null, because optString defaults to "".
            code = json.optString("code")
            role = json.optString("role")
            description = json.optString("description")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        // Reads must match writeToParcel: the key first, then code, role and description.
        flightKey = parcel.readParcelable(FlightKey::class.java.classLoader)
        code = parcel.readString()
        role = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // writeParcelable records a null flight key, and the Parcel constructor reads it back as
        // null.
        parcel.writeParcelable(flightKey, flags)
        parcel.writeString(code)
        parcel.writeString(role)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlightTrainingDelta> {
        override fun createFromParcel(parcel: Parcel): FlightTrainingDelta {
            return FlightTrainingDelta(parcel)
        }

        override fun newArray(size: Int): Array<FlightTrainingDelta?> {
            return arrayOfNulls(size)
        }
    }
}
