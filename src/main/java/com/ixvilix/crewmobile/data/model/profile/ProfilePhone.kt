/*
 * Holds one phone entry with a type, a number, an effective date and an expiry date, built from
 * JSON or from a Parcel. The Parcel form carries each date as epoch milliseconds.
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class ProfilePhone : Parcelable {
    var type = ""
        private set
    var number = ""
        private set
    private var effectiveDate: Date? = null
    private var expiryDate: Date? = null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null date is sent as 0, and the Parcel constructor turns it into Date(0), not null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(number)
        dest.writeLong(if (effectiveDate != null) effectiveDate!!.time else 0)
        dest.writeLong(if (expiryDate != null) expiryDate!!.time else 0)
    }

    protected constructor(parcel: Parcel) {
        // orEmpty keeps type and number non-null, matching their empty-string defaults.
        type = parcel.readString().orEmpty()
        number = parcel.readString().orEmpty()
        effectiveDate = Date(parcel.readLong())
        expiryDate = Date(parcel.readLong())
    }

    // Constructor
    constructor(json: JSONObject) {
        // The JSON keys are phoneType and phoneNumber, not the field names. Nothing here catches
        // an exception from DataUtil, so any such exception reaches the caller.
        type = json.optString("phoneType")
        number = json.optString("phoneNumber")
        effectiveDate = DataUtil.getFormattedDateTimeString(json.optString("effectiveDate"))
        expiryDate = DataUtil.getFormattedDateTimeString(json.optString("expiryDate"))
    }

    companion object CREATOR : Parcelable.Creator<ProfilePhone> {
        override fun createFromParcel(parcel: Parcel): ProfilePhone {
            return ProfilePhone(parcel)
        }

        override fun newArray(size: Int): Array<ProfilePhone?> {
            return arrayOfNulls(size)
        }
    }
}
