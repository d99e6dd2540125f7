/*
 * Holds one postal address parsed from profile JSON, formats it for display, and carries it
 * between components as a Parcel. Fields built from JSON are never null, because optString returns
 * an empty string for a missing key. After a parcel round trip, a null date comes back as Date(0).
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class ProfileAddress : Parcelable {
    private var type: String? = null
    private var street1: String? = null
    private var street2: String? = null
    private var postalCode: String? = null
    private var city: String? = null
    private var country: String? = null
    private var effectiveDate: Date? = null
    private var expiryDate: Date? = null

    /**
     * The result spans several lines: street1 and street2 joined by a newline, then city and
     * postal code after ",\n". For example, "1 Main", "Apt 2", "Oslo", "0150" gives "1 Main\nApt
     * 2,\nOslo, 0150". With an empty city the result ends ",\n0150".
     */
    fun getOneLineAddress(): String {
        var address = if (!street2.isNullOrEmpty()) street1 + "\n" + street2 else street1
        // The second and third branches test for an empty value, not a null one. When city or
        // postalCode is null and the other is set, nothing is appended.
        if (!city.isNullOrEmpty() && !postalCode.isNullOrEmpty()) {
            address += ",\n" + city + ", " + postalCode
        } else if (city?.isEmpty() == true && !postalCode.isNullOrEmpty()) {
            address += ",\n" + postalCode
        } else if (!city.isNullOrEmpty() && postalCode?.isEmpty() == true) {
            address += ",\n" + city
        }
        return address ?: ""
    }

    constructor(json: JSONObject) {
        type = json.optString("addressType")
        country = json.optString("addressCountry")
        postalCode = json.optString("addressPostalCode")
        city = json.optString("addressCity")
        street1 = json.optString("street1")
        street2 = json.optString("street2")
        effectiveDate = DataUtil.getFormattedDateTimeString(json.optString("effectiveDate"))
        expiryDate = DataUtil.getFormattedDateTimeString(json.optString("expiryDate"))
    }

    protected constructor(parcel: Parcel) {
        type = parcel.readString()
        street1 = parcel.readString()
        street2 = parcel.readString()
        postalCode = parcel.readString()
        city = parcel.readString()
        country = parcel.readString()
        effectiveDate = Date(parcel.readLong())
        expiryDate = Date(parcel.readLong())
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(street1)
        dest.writeString(street2)
        dest.writeString(postalCode)
        dest.writeString(city)
        dest.writeString(country)
        dest.writeLong(effectiveDate?.time ?: 0)
        dest.writeLong(expiryDate?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfileAddress> {
        override fun createFromParcel(`in`: Parcel): ProfileAddress {
            return ProfileAddress(`in`)
        }

        override fun newArray(size: Int): Array<ProfileAddress?> {
            return arrayOfNulls(size)
        }
    }
}
