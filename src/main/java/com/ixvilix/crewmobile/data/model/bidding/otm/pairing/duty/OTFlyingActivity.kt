/*
 * Models one flying leg of a duty, typed DEADHEAD, FLY or NULL, with flight, airport, equipment
 * and status codes plus UTC start and end times. The JSON constructor reads these by key. It then
 * derives the local start from the departure airport's timezone and the local end from the arrival
 * airport's, both looked up by code. writeToParcel and the Parcel constructor move all seventeen
 * fields in one shared order.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing.duty

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.ui.components.CrewMobileApplication
import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class OTFlyingActivity() : Parcelable {

    /**
     * NULL is a real constant and the default before any input is read. It is not Kotlin null.
     */
    enum class OTFlyingActivityType {
        DEADHEAD,
        FLY,
        NULL
    }

    private var actingRank = ""
    /**
     * The -1 defaults of the three integer fields remain only after the no-arg constructor. From
     * JSON, a missing key gives 0 through optInt.
     */
    private var sequenceNumber = -1
    private var activityTypeCode = ""
    private var airlineCode = ""
    private var arrivalAirportCode = ""
    private var departureAirportCode = ""
    private var equipmentTypeCode = ""
    private var flightLegId = -1
    private var flightNumber = ""
    private var flightOperationalSuffix = ""
    private var legSequenceNumber = -1
    private var status = ""
    private var type = OTFlyingActivityType.NULL

    /**
     * Both getters report a zero timestamp as null. A time that was null before a Parcel round
     * trip is stored as 0, so it reads as null again.
     */
    var startDateTime: Date? = null
        private set
        get() {
            field ?: return null
            if (field!!.time == 0L) {
                return null
            }
            return field
        }

    var endDateTime: Date? = null
        private set
        get() {
            field ?: return null
            if (field!!.time == 0L) {
                return null
            }
            return field
        }

    /**
     * Local times are set only by the JSON constructor's timezone step or by a Parcel read, and
     * they have no zero check. A missing local time therefore comes back from a Parcel as Date(0).
     */
    private var startDateTimeLocal: Date? = null
    private var endDateTimeLocal: Date? = null

    constructor(parcel: Parcel) : this() {
        actingRank = parcel.readString() ?: ""
        sequenceNumber = parcel.readInt()
        activityTypeCode = parcel.readString() ?: ""
        airlineCode = parcel.readString() ?: ""
        arrivalAirportCode = parcel.readString() ?: ""
        departureAirportCode = parcel.readString() ?: ""
        equipmentTypeCode = parcel.readString() ?: ""
        flightLegId = parcel.readInt()
        flightNumber = parcel.readString() ?: ""
        flightOperationalSuffix = parcel.readString() ?: ""
        legSequenceNumber = parcel.readInt()
        status = parcel.readString() ?: ""
        type = OTFlyingActivityType.valueOf(parcel.readString() ?: "NULL")
        startDateTime = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        startDateTimeLocal = Date(parcel.readLong())
        endDateTimeLocal = Date(parcel.readLong())
    }

    constructor(json: JSONObject) : this() {

        sequenceNumber = json.optInt("sequenceNumber")
        activityTypeCode = json.optString("activityTypeCode")
        legSequenceNumber = json.optInt("legSequenceNumber")
        flightLegId = json.optInt("flightLegId")
        flightNumber = json.optString("flightNumber")
        equipmentTypeCode = json.optString("equipmentTypeCode")
        departureAirportCode = json.optString("departureAirportCode")
        arrivalAirportCode = json.optString("arrivalAirportCode")
        startDateTime = DataUtil.getDateFromIsoString(json.optString("startDateTime"))
        endDateTime = DataUtil.getDateFromIsoString(json.optString("endDateTime"))
        actingRank = json.optString("actingRank")
        status = json.optString("status")
        flightOperationalSuffix = json.optString("flightOperationalSuffix")
        // type must be exactly DEADHEAD, FLY or NULL. A missing key gives "", and valueOf then
        // throws IllegalArgumentException out of this constructor, and so out of the enclosing
        // duty's constructor.
        type = OTFlyingActivityType.valueOf(json.optString("type"))
        airlineCode = json.optString("airlineCode")
        // Both airports are looked up before either local time is set, so if either lookup throws,
        // both local times stay null and the exception is dropped. A leg that departs in one zone
        // and arrives in another gets its local start and end in different zones.
        try {
            val departureAirport = CrewMobileApplication.getApplication().getAirport(this.departureAirportCode)
            val arrivalAirport = CrewMobileApplication.getApplication().getAirport(this.arrivalAirportCode)


            startDateTimeLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                startDateTime,
                departureAirport.timezone,
                departureAirport.timezoneName
            )
            endDateTimeLocal = DataUtil.getDateTimeRecalculatedBasedOnAirportCode(
                endDateTime,
                arrivalAirport.timezone,
                arrivalAirport.timezoneName
            )
        } catch (ex: Exception) {

        }
    }

    /**
     * This order must match the Parcel constructor field for field, with the type written as its
     * enum name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actingRank)
        parcel.writeInt(sequenceNumber)
        parcel.writeString(activityTypeCode)
        parcel.writeString(airlineCode)
        parcel.writeString(arrivalAirportCode)
        parcel.writeString(departureAirportCode)
        parcel.writeString(equipmentTypeCode)
        parcel.writeInt(flightLegId)
        parcel.writeString(flightNumber)
        parcel.writeString(flightOperationalSuffix)
        parcel.writeInt(legSequenceNumber)
        parcel.writeString(status)
        parcel.writeString(type.name)
        parcel.writeLong(startDateTime?.time ?: 0)
        parcel.writeLong(endDateTime?.time ?: 0)
        parcel.writeLong(startDateTimeLocal?.time ?: 0)
        parcel.writeLong(endDateTimeLocal?.time ?: 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OTFlyingActivity> {
        override fun createFromParcel(parcel: Parcel): OTFlyingActivity {
            return OTFlyingActivity(parcel)
        }

        override fun newArray(size: Int): Array<OTFlyingActivity?> {
            return arrayOfNulls(size)
        }
    }
}
