/*
 * Identifies a flight leg by number, suffix, airline, airports, date and leg sequence, with
 * scheduled departure and arrival times kept private. It is built either from a JSON object or
 * from a Parcel. From JSON, absent keys give empty strings or 0 and the dates pass through
 * DataUtil's date-time helpers. From a Parcel, the fields are read in the same order that
 * writeToParcel writes them.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

open class FlightKey(): Parcelable {
    var flightNumber: String = ""
    var operationalSuffix: String = ""
    var departureAirportCode: String = ""
    var airlineCode: String = ""
    var arrivalAirportCode: String = ""
    /**
     * The getter turns a stored time of 0 into null; this pairs with the parcel format, where a
     * null flightDate is written as 0 and read back as Date(0).
     */
    var flightDate: Date? = null
        get() =
            if(field?.time == 0L) {
                null
            }else{
                field
            }

    var legSequenceNumber: Int = 0
    private var schArrivalTime: Date? = null
    private var schDepartureTime: Date? = null

    constructor(flight: JSONObject) : this() {
        this.flightNumber = flight.optString("flightNumber")
        this.operationalSuffix = flight.optString("operationalSuffix")
        var dateTimeString = DataUtil.getDateTimeString(flight.optString("flightDate"))
        this.flightDate = DataUtil.getDateFmStringWithTime(dateTimeString)
        this.departureAirportCode = flight.optString("departureAirportCode")
        this.arrivalAirportCode = flight.optString("arrivalAirportCode")
        this.airlineCode = flight.optString("airlineCode")
        this.legSequenceNumber = flight.optInt("legSequenceNumber")

        dateTimeString = DataUtil.getDateTimeString(flight.optString("schDepartureTime"))
        this.schDepartureTime = DataUtil.getDateFmStringWithTime(dateTimeString)
        dateTimeString = DataUtil.getDateTimeString(flight.optString("schArrivalTime"))
        this.schArrivalTime = DataUtil.getDateFmStringWithTime(dateTimeString)
    }


    constructor(parcel: Parcel) : this() {
        flightNumber = parcel.readString() ?: ""
        operationalSuffix = parcel.readString() ?: ""
        // A Date(0) from a null flightDate is hidden again by the getter above.
        flightDate = Date(parcel.readLong())
        departureAirportCode = parcel.readString() ?: ""
        airlineCode = parcel.readString() ?: ""
        arrivalAirportCode = parcel.readString() ?: ""
        legSequenceNumber = parcel.readInt()
        // The scheduled times have no such getter, so a 0 written for null comes back as a Date at
        // the epoch.
        schDepartureTime = Date(parcel.readLong())
        schArrivalTime = Date(parcel.readLong())
    }

    /**
     * Field order here must match the Parcel constructor exactly, since Parcel values are read by
     * position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(flightNumber)
        parcel.writeString(operationalSuffix)
        parcel.writeLong(flightDate?.time ?: 0L)
        parcel.writeString(departureAirportCode)
        parcel.writeString(airlineCode)
        parcel.writeString(arrivalAirportCode)
        parcel.writeInt(legSequenceNumber)
        parcel.writeLong(schDepartureTime?.time ?: 0L)
        parcel.writeLong(schArrivalTime?.time ?: 0L)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlightKey> {
        override fun createFromParcel(parcel: Parcel): FlightKey {
            return FlightKey(parcel)
        }

        override fun newArray(size: Int): Array<FlightKey?> {
            return arrayOfNulls(size)
        }
    }

}
