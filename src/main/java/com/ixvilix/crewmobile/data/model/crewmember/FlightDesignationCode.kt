/*
 * Carries a flight designation code and its description, filled from a JSON object or a Parcel. It
 * writes both to a Parcel in the same order it reads them: the code, then the description.
 */
package com.ixvilix.crewmobile.data.model.crewmember

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class FlightDesignationCode() : Parcelable {
    var fdcCode: String? = null
        private set
    var description: String? = null
        private set

    constructor(parcel: Parcel) : this() {
        fdcCode = parcel.readString()
        description = parcel.readString()
    }

    constructor(json: JSONObject) : this() {
        // A missing key gives an empty string rather than null here, while the Parcel path keeps
        // any null that writeToParcel wrote.
        fdcCode = json.optString("fdcCode")
        description = json.optString("description")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fdcCode)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlightDesignationCode> {
        override fun createFromParcel(parcel: Parcel): FlightDesignationCode {
            return FlightDesignationCode(parcel)
        }

        override fun newArray(size: Int): Array<FlightDesignationCode?> {
            return arrayOfNulls(size)
        }
    }


}
