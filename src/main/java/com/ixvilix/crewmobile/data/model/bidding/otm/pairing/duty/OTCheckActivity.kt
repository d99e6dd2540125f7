/*
 * Models one check activity of a duty. It reads the sequence, type, airport and UTC start and end
 * from JSON, then derives local start and end from the timezone of the airport looked up by code.
 * It can be written to a Parcel and rebuilt from one in a single fixed field order.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing.duty

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class OTCheckActivity() : Parcelable {
    private var sequenceNumber = ""
    private var type = ""
    private var airportCode = ""

    /**
     * The getter turns both null and a zero timestamp into null. A null time is stored in the
     * Parcel as 0, so this lets it read back as null after a round trip.
     */
    var startTimeUtc: Date? = null
        private set
        get() {
            field ?: return null
            if (field!!.time == 0L) {
                return null
            }
            return field
        }
    var endTimeUtc: Date? = null
        private set
        get() {
            field ?: return null
            if (field!!.time == 0L) {
                return null
            }
            return field
        }
    private var localStartTime: Date? = null
    private var localEndTime: Date? = null

    protected constructor(parcel: Parcel) : this() {
        sequenceNumber = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
        airportCode = parcel.readString() ?: ""
        startTimeUtc = Date(parcel.readLong())
        endTimeUtc = Date(parcel.readLong())
        localStartTime = Date(parcel.readLong())
        localEndTime = Date(parcel.readLong())
    }

    constructor(jsonObject: JSONObject) : this() {

        this.sequenceNumber = jsonObject.optString("sequenceNumber")
        this.type = jsonObject.optString("type")
        this.airportCode = jsonObject.optString("airportCode")
        // The JSON keys are startDateTime and endDateTime, even though these properties carry a
        // Utc suffix.
        this.startTimeUtc = DataUtil.getDateFromIsoString(jsonObject.optString("startDateTime"))
        this.endTimeUtc = DataUtil.getDateFromIsoString(jsonObject.optString("endDateTime"))
        // Any failure in the airport lookup or the conversion is swallowed. The local times then
        // stay null, or only the local start is set if the end conversion is the step that throws.
        try {
            val airport = CrewMobileApplication.getApplication().getAirport(airportCode)

            this.localStartTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                this.startTimeUtc,
                airport.timezone,
                airport.timezoneName
            )
            this.localEndTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                this.endTimeUtc,
                airport.timezone,
                airport.timezoneName
            )
            // A local end that renders as "00:00" is pulled back 1000 ms, so 00:00:00 becomes
            // 23:59:59 and the end falls at the close of the earlier day rather than at midnight.
            if (localEndTime != null && DataUtil.getTime(localEndTime!!) == "00:00") {
                val temp = localEndTime!!.time
                localEndTime = Date(temp - 1000)
            }
        } catch (e: Exception) { }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sequenceNumber)
        parcel.writeString(type)
        parcel.writeString(airportCode)
        parcel.writeLong(startTimeUtc?.time ?: 0)
        parcel.writeLong(endTimeUtc?.time ?: 0)
        // The local times have no zero check, so a null one comes back from a Parcel as Date(0).
        parcel.writeLong(localStartTime?.time ?: 0)
        parcel.writeLong(localEndTime?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OTCheckActivity> {
        override fun createFromParcel(parcel: Parcel): OTCheckActivity {
            return OTCheckActivity(parcel)
        }

        override fun newArray(size: Int): Array<OTCheckActivity?> {
            return arrayOfNulls(size)
        }
    }
}
