/*
 * Holds the fields that identify a flight leg, taking most of them from a JSON object and the two
 * scheduled dates from the caller, and carries them across Android Parcels. The parcel constructor
 * reads values in exactly the order writeToParcel writes them, so a new field must go at the same
 * position in both. Dates travel as epoch milliseconds, and a null date is written as 0.
 */
package com.ixvilix.crewmobile.data.model.Notifications20

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

class FlightKey : Parcelable {
    var flightNumber: String? = null
        private set
    private var flightDate: Date? = null
    var departureAirportCode: String? = null
        private set
    var arrivalAirportCode: String? = null
        private set
    private var airlineCode: String? = null
    /**
     * -1 is the value for an unset leg sequence; the parcel constructor also uses it when the
     * presence byte is 0.
     */
    private var legSequenceNumber: Int = -1
    private var scheduledDepartureDateTime: Date? = null
    private var scheduledArrivalDateTime: Date? = null


    constructor(json: JSONObject, arrival: Date, departure: Date) {
        try {
            // Flight Key
            flightNumber = json.optString("flightNumber")
            flightDate = DataUtil.getFormattedDateTimeString(json.optString("flightDate"))
            // optString returns an empty string for a missing key, so these string fields end up
            // as "" rather than null after JSON parsing.
            departureAirportCode = json.optString("departureAirportCode")
            arrivalAirportCode = json.optString("arrivalAirportCode")
            airlineCode = json.optString("airlineCode")
            // optInt returns 0 for a missing or non-numeric value, so a JSON-built key has
            // legSequenceNumber 0 rather than the -1 default.
            legSequenceNumber = json.optInt("legSequenceNumber")

            // Dates
            scheduledDepartureDateTime = departure
            scheduledArrivalDateTime = arrival
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }

    }

    protected constructor(parsel: Parcel) {
        this.flightNumber = parsel.readString()
        // A null flightDate was written as 0, so it comes back as Date(0), the epoch, rather than
        // null; the same holds for both scheduled dates below.
        this.flightDate = Date(parsel.readLong())
        this.departureAirportCode = parsel.readString()
        this.arrivalAirportCode = parsel.readString()
        this.airlineCode = parsel.readString()
        // The presence byte must be consumed before the int, even though writeToParcel always
        // writes 1, or every later read would shift.
        this.legSequenceNumber = if (parsel.readByte() != 0.toByte()) parsel.readInt() else -1
        this.scheduledDepartureDateTime = Date(parsel.readLong())
        this.scheduledArrivalDateTime = Date(parsel.readLong())
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(flightNumber)
        parcel.writeLong(if (flightDate != null) flightDate!!.getTime() else 0)
        parcel.writeString(departureAirportCode)
        parcel.writeString(arrivalAirportCode)
        parcel.writeString(airlineCode)
        // Presence flag for legSequenceNumber, always written as set
        parcel.writeByte(1.toByte())
        parcel.writeInt(legSequenceNumber)
        parcel.writeLong(if (scheduledDepartureDateTime != null) scheduledDepartureDateTime!!.getTime() else 0)
        parcel.writeLong(if (scheduledArrivalDateTime != null) scheduledArrivalDateTime!!.getTime() else 0)
    }

    companion object CREATOR : Parcelable.Creator<FlightKey> {
        override fun createFromParcel(parcel: Parcel): FlightKey {
            return FlightKey(parcel)
        }

        override fun newArray(i: Int): Array<FlightKey?> {
            return arrayOfNulls(i)
        }
    }
}
