/*
 * Holds one transport booking linked to a set of duties: vehicle, pick-up and drop-off places,
 * start and end times, and the transport company's contact details. It is passed between Android
 * components as a Parcelable. It is built either from a JSON object or from a Parcel written by
 * writeToParcel. From API version 2.9 on, the company and hotel fields come straight from the
 * JSON. On older versions the company fields are copied from a TransportList entry keyed by
 * transportCode, and the hotel name and address stay empty.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil
import com.ixvilix.crewmobile.util.GlobalSettingsUtil

import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

class TransportReservation() : Parcelable {
    var bookingId: String = ""
        private set
    /**
     * Ids of the duties this booking serves; never null, and empty when the JSON has no dutyIds
     * key.
     */
    private var dutyIds: ArrayList<String> = ArrayList<String>()
    private var transportCode: String = ""
    var status: String = ""
        private set
    var vehicleType: String = ""
        private set
    var pickUpPlace: String = ""
        private set
    var dropOffPlace: String = ""
        private set
    var direction: String = ""
        private set
    private var hotelCode: String = ""
    var hotelAddress: String = ""
        private set
    var hotelName: String = ""
        private set
    /**
     * These stay null until a constructor sets them; writeToParcel turns a null into 0.
     */
    private var startDateTimeUtc: Date? = null
    private var endDateTimeUtc: Date? = null
    private var startDateTimeLoc: Date? = null
    private var endDateTimeLoc: Date? = null

    var name: String = ""
        private set
    var address: String = ""
        private set
    var phone: String = ""
        private set
    private var code: String = ""
    var email: String = ""
        private set
    var airportCode: String = ""
        private set
    var shuttle: Boolean = false
        private set

    constructor(source: Parcel) : this() {
        // Each readString may yield null; the elvis turns that into "" so every String property
        // stays non-null.
        bookingId = source.readString() ?: ""
        dutyIds = source.createStringArrayList() ?: ArrayList<String>()
        // A date written from null arrives as 0, so it comes back as Date(0), the epoch, rather
        // than null.
        startDateTimeUtc = Date(source.readLong())
        endDateTimeUtc = Date(source.readLong())
        startDateTimeLoc = Date(source.readLong())
        endDateTimeLoc = Date(source.readLong())
        transportCode = source.readString() ?: ""
        status = source.readString() ?: ""
        // The flag travels as a byte: writeToParcel stores 1 or 0, and any nonzero byte reads back
        // as true.
        shuttle = source.readByte() != 0.toByte()
        vehicleType = source.readString() ?: ""
        pickUpPlace = source.readString() ?: ""
        dropOffPlace = source.readString() ?: ""
        direction = source.readString() ?: ""
        hotelCode = source.readString() ?: ""
        hotelAddress = source.readString() ?: ""
        hotelName = source.readString() ?: ""
        name = source.readString() ?: ""
        address = source.readString() ?: ""
        phone = source.readString() ?: ""
        code = source.readString() ?: ""
        email = source.readString() ?: ""
        airportCode = source.readString() ?: ""
    }

    constructor(trObj: JSONObject, companyList: TransportList?) : this() {
        // optString gives "" for a missing key and optBoolean gives false, so absent fields fall
        // back to these defaults.
        bookingId = trObj.optString("bookingId")

        startDateTimeUtc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(trObj.optString("startDateTimeUtc")))
        endDateTimeUtc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(trObj.optString("endDateTimeUtc")))
        startDateTimeLoc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(trObj.optString("startDateTimeLoc")))
        endDateTimeLoc = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(trObj.optString("endDateTimeLoc")))

        transportCode = trObj.optString("transportCode")

        status = trObj.optString("status")

        shuttle = trObj.optBoolean("shuttle")

        vehicleType = trObj.optString("vehicleType")

        pickUpPlace = trObj.optString("pickUpPlace")

        dropOffPlace = trObj.optString("dropOffPlace")

        direction = trObj.optString("direction")

        hotelCode = trObj.optString("hotelCode")

        dutyIds = ArrayList()
        // The key is optional, but when present its value is cast to JSONArray, so a non-array
        // value throws ClassCastException out of the constructor.
        if (trObj.has("dutyIds")) {
            val dutyIdsObj = trObj.get("dutyIds") as JSONArray
            for (j in 0 until dutyIdsObj.length()) {
                dutyIds.add(dutyIdsObj.optString(j))
            }
        }

        // GlobalSettingsUtil compares the API version against the string "2.9"; from that version
        // on, the company and hotel fields are read from this same object.
        if (GlobalSettingsUtil.isApiVersionBiggerThanOrEqual("2.9")) {
            // current
            name = trObj.optString("name")
            address = trObj.optString("address")
            phone = trObj.optString("phone")
            code = trObj.optString("code")
            email = trObj.optString("email")
            airportCode = trObj.optString("airportCode")

            hotelAddress = trObj.optString("hotelAddress")
            hotelName = trObj.optString("hotelName")
        } else {
            // old way
            val list = companyList?.list
            // With no list, or no entry under transportCode, name, address, phone, code, email and
            // airportCode keep their "" defaults.
            if (list != null) {
                val tc = list[transportCode]
                tc?.let {
                    name = it.name
                    address = it.address
                    phone = it.phone
                    code = it.code
                    email = it.email
                    airportCode = it.airportCode
                }
            }
        }
    }

    /**
     * The Parcel constructor reads fields in exactly this order. Adding a field means adding its
     * write and its read at the same position in both methods, or every later field lands in the
     * wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookingId)
        dest.writeStringList(dutyIds)
        dest.writeLong(startDateTimeUtc?.time ?: 0L)
        dest.writeLong(endDateTimeUtc?.time ?: 0L)
        dest.writeLong(startDateTimeLoc?.time ?: 0L)
        dest.writeLong(endDateTimeLoc?.time ?: 0L)
        dest.writeString(transportCode)
        dest.writeString(status)
        dest.writeByte(if (shuttle) 1 else 0)
        dest.writeString(vehicleType)
        dest.writeString(pickUpPlace)
        dest.writeString(dropOffPlace)
        dest.writeString(direction)
        dest.writeString(hotelCode)
        dest.writeString(hotelAddress)
        dest.writeString(hotelName)
        dest.writeString(name)
        dest.writeString(address)
        dest.writeString(phone)
        dest.writeString(code)
        dest.writeString(email)
        dest.writeString(airportCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Kotlin emits the static CREATOR field that Parcel looks up
     * to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<TransportReservation> {
        override fun createFromParcel(parcel: Parcel): TransportReservation {
            return TransportReservation(parcel)
        }

        override fun newArray(size: Int): Array<TransportReservation?> {
            return arrayOfNulls(size)
        }
    }
}
