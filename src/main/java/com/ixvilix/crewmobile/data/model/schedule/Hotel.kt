/*
 * Describes a hotel, with contact details, check-in and check-out text and an effective date,
 * loaded from JSON or passed as a Parcelable. The JSON constructor reads each text field with
 * optString, so missing keys become empty strings. It also stamps creationDate with the current
 * time for Schedule.ComparableByCreationDate. The parcel format writes the nine strings, then
 * creationDate, then effectiveDate, and the Parcel constructor reads them back in that order.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

open class Hotel(): Schedule.ComparableByCreationDate,  Parcelable {

    /**
     * Nullable because the Parcel constructor assigns readString results directly, and those may
     * be null.
     */
    var code: String? = ""
        private set
    var name : String? = ""
        private set
    var address : String? = ""
        private set
    var countryCode : String? = ""
        private set
    var phone : String? = ""
        private set
    var airportCode : String? = ""
        private set
    var email : String? = ""
        private set
    var checkIn : String? = ""
        private set
    var checkOut : String? = ""
        private set
    var effectiveDate: Date? = null
        private set

    override var creationDate : Date = Date()

    constructor(json : JSONObject) : this() {
        effectiveDate = DataUtil.getDateFmStringWithTime(DataUtil.getDateTimeString(json.optString("effectiveDate")))
        code = json.optString("code")
        name = json.optString("name")
        address = json.optString("address")
        countryCode  = json.optString("countryCode")
        phone = json.optString("phone")
        airportCode  = json.optString("airportCode")
        email = json.optString("email")
        checkIn  = json.optString("checkIn")
        checkOut = json.optString("checkOut")
        creationDate = Date()
    }

    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        address = parcel.readString()
        countryCode = parcel.readString()
        phone = parcel.readString()
        airportCode = parcel.readString()
        email = parcel.readString()
        checkIn = parcel.readString()
        checkOut = parcel.readString()
        creationDate = Date(parcel.readLong())
        // effectiveDate is always restored as a Date here; the 0 written for a missing date
        // becomes the epoch.
        effectiveDate = Date(parcel.readLong())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(countryCode)
        parcel.writeString(phone)
        parcel.writeString(airportCode)
        parcel.writeString(email)
        parcel.writeString(checkIn)
        parcel.writeString(checkOut)
        // creationDate is non-null and written as is, so the restored hotel keeps its original
        // time; it comes before effectiveDate, and the reader must follow that order.
        parcel.writeLong(creationDate.time)
        parcel.writeLong(effectiveDate?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Hotel> {
        override fun createFromParcel(parcel: Parcel): Hotel {
            return Hotel(parcel)
        }

        override fun newArray(size: Int): Array<Hotel?> {
            return arrayOfNulls(size)
        }
    }



}
