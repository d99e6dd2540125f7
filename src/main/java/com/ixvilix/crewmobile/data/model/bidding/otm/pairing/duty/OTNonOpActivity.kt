/*
 * Holds one non-operational duty activity parsed from a JSON object, and carries it between
 * Android components as a Parcelable. The JSON constructor reads the UTC start and end, then looks
 * up each airport through the application to work out local start and end times; if that lookup
 * fails, the local times stay null. writeToParcel and the Parcel constructor must keep the same
 * field order. A null date travels as 0, so it comes back as Date(0) rather than null.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing.duty

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class OTNonOpActivity : Parcelable {
    private var sequenceNumber: String = ""
    /**
     * NULL is the placeholder when no type is known, and the Parcel constructor falls back to it
     * when the stored name is null.
     */
    private var type: NonOpActivityType = NonOpActivityType.NULL
    private var activityId: Int = -1

    private var startDateTime: Date? = null
    private var endDateTime: Date? = null
    private var startAirportCode: String? = null
    private var endAirportCode: String? = null
    private var localStartTime: Date? = null
    private var localEndTime: Date? = null
    private var activityTypeCode: String? = null

    constructor()

    constructor(json: JSONObject) {
        this.sequenceNumber = json.optString("sequenceNumber")
        // optString yields an empty string for a missing key, and valueOf throws
        // IllegalArgumentException for that or for any name outside the enum; nothing here catches
        // it.
        this.type = NonOpActivityType.valueOf(json.optString("type"))
        this.activityTypeCode = json.optString("activityTypeCode")
        this.activityId = json.optInt("activityId")
        this.startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        this.endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
        this.startAirportCode = json.optString("startAirportCode")
        this.endAirportCode = json.optString("endAirportCode")
        // Runs after the UTC dates and airport codes are set, since it reads them. Any exception
        // in this block, including a null application, leaves localStartTime and localEndTime null
        // but keeps every field parsed above.
        try {
            val startAirport: AirportModel = CrewMobileApplication.application!!.getAirport(this.startAirportCode)
            val endAirport: AirportModel = CrewMobileApplication.application!!.getAirport(
                this.endAirportCode)
            this.localStartTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                this.startDateTime,
                startAirport.timezone,
                startAirport.timezoneName)
            this.localEndTime = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                this.endDateTime,
                endAirport.timezone,
                endAirport.timezoneName)
        } catch (e: Exception) {
            // do nothing
        }
    }

    protected constructor(`in`: Parcel) {
        sequenceNumber = `in`.readString() ?: ""
        type = NonOpActivityType.valueOf(`in`.readString() ?: "NULL")
        // The 0L written for a null date is read back as the epoch, so a null start becomes
        // Date(0) after a round trip.
        startDateTime = Date(`in`.readLong())
        endDateTime = Date(`in`.readLong())
        startAirportCode = `in`.readString()
        endAirportCode = `in`.readString()
        localStartTime = Date(`in`.readLong())
        localEndTime = Date(`in`.readLong())
        activityTypeCode = `in`.readString() ?: ""
        activityId = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sequenceNumber)
        dest.writeString(type.name)
        // Fields are written in exactly the order the Parcel constructor reads them; reordering
        // only one side shifts every later value into the wrong field.
        dest.writeLong(if (startDateTime != null) startDateTime!!.time else 0L)
        dest.writeLong(if (endDateTime != null) endDateTime!!.time else 0L)
        dest.writeString(startAirportCode)
        dest.writeString(endAirportCode)
        dest.writeLong(if (localStartTime != null) localStartTime!!.time else 0L)
        dest.writeLong(if (localEndTime != null) localEndTime!!.time else 0L)
        dest.writeString(activityTypeCode)
        dest.writeInt(activityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OTNonOpActivity> {
        override fun createFromParcel(parcel: Parcel): OTNonOpActivity {
            return OTNonOpActivity(parcel)
        }

        override fun newArray(size: Int): Array<OTNonOpActivity?> {
            return arrayOfNulls(size)
        }
    }

    enum class NonOpActivityType {
        GROUND, LEAVE, OFF, ONLINE_TRAVEL, STANDBY, TRAVEL, NULL
    }
}
