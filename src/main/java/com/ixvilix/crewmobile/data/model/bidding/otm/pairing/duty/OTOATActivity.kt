/*
 * Models one duty activity with start and end airports, an equipment type code and UTC start and
 * end times, built from JSON or restored from a Parcel. The JSON constructor parses the UTC times
 * first, then converts them to local times for each airport through the scheduledDepartureTimeUtc
 * and scheduledArrivalTimeUtc getters. Those getters treat an epoch-zero date as absent, which
 * undoes the 0L that writeToParcel stores for a null date. The parcel write and read orders must
 * match field for field.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing.duty

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.data.model.AirportModel
import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class OTOATActivity : Parcelable {
    private var sequenceNumber: String = ""
    private var activityTypeCode: String = ""
    private var endAirportCode: String = ""
    private var equipmentTypeCode: String = ""
    private var startAirportCode: String = ""

    private var startDateTime: Date? = null
    private var endDateTime: Date? = null
    private var scheduledDepartureLocal: Date? = null
    private var scheduledArrivalLocal: Date? = null

    // region Constructors
    constructor()

    constructor(json: JSONObject) {
        this.sequenceNumber = json.optString("sequenceNumber")
        this.activityTypeCode = json.optString("activityTypeCode")
        this.equipmentTypeCode = json.optString("equipmentTypeCode")
        this.endAirportCode = json.optString("endAirportCode")
        this.startAirportCode = json.optString("startAirportCode")
        this.startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        this.endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))

        // Must come after startDateTime and endDateTime are assigned, because the getters it calls
        // read them. Any exception, such as from a null application, leaves both local times null
        // while the parsed fields are kept.
        try {
            val startAirport: AirportModel = CrewMobileApplication.application!!.getAirport(
                this.startAirportCode)
            val endAirport: AirportModel = CrewMobileApplication.application!!.getAirport(
                this.endAirportCode)
            this.scheduledDepartureLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                this.scheduledDepartureTimeUtc,
                startAirport.timezone,
                startAirport.timezoneName)
            this.scheduledArrivalLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                this.scheduledArrivalTimeUtc,
                endAirport.timezone,
                endAirport.timezoneName)
        } catch (e: Exception) {
            // do nothing
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them; a null string comes back as an empty
     * one, and a stored 0L time becomes Date(0).
     */
    constructor(parcel: Parcel) {
        sequenceNumber = parcel.readString() ?: ""
        startDateTime = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        scheduledDepartureLocal = Date(parcel.readLong())
        scheduledArrivalLocal = Date(parcel.readLong())
        activityTypeCode = parcel.readString() ?: ""
        endAirportCode = parcel.readString() ?: ""
        equipmentTypeCode = parcel.readString() ?: ""
        startAirportCode = parcel.readString() ?: ""
    }
    // endregion

    val scheduledDepartureTimeUtc: Date?
        get() = if (startDateTime != null && startDateTime!!.time == 0L) {
            // Example: a null startDateTime is parcelled as 0L and restored as Date(0), and this
            // getter returns null for it. Any other date is returned unchanged, and a null field
            // also gives null.
            null
        } else startDateTime

    val scheduledArrivalTimeUtc: Date?
        get() = if (endDateTime != null && endDateTime!!.time == 0L) {
            // Applies the same epoch-zero rule as the departure getter, to endDateTime.
            null
        } else endDateTime

    // region Parcelable
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sequenceNumber)
        // A null date is written as 0L, which the getters above later report as absent.
        dest.writeLong(if (startDateTime != null) startDateTime!!.time else 0L);
        dest.writeLong(if (endDateTime != null) endDateTime!!.time else 0L);
        dest.writeLong(if (scheduledDepartureLocal != null) scheduledDepartureLocal!!.time else 0L)
        dest.writeLong(if (scheduledArrivalLocal != null) scheduledArrivalLocal!!.time else 0L)
        dest.writeString(activityTypeCode)
        dest.writeString(endAirportCode)
        dest.writeString(equipmentTypeCode)
        dest.writeString(startAirportCode)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OTOATActivity> {
        override fun createFromParcel(parcel: Parcel): OTOATActivity {
            return OTOATActivity(parcel)
        }

        override fun newArray(size: Int): Array<OTOATActivity?> {
            return arrayOfNulls(size)
        }
    }
    // endregion
}
