/*
 * Holds a crew member's staff number, first and last name and gender, filled from JSON, from plain
 * values or from a Parcel. The Parcel constructor reads the four strings in the same order
 * writeToParcel writes them.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DutySwapCrewInfo : Parcelable{
    var staffNumber: String? = null
    var firstName: String? = null
    var lastName: String? = null
    private var gender: String? = null

    val fullName: String
        get() {
            // Empty when either name is null. The JSON constructors use optString, which gives
            // empty strings for missing keys, so such objects yield a single space when both names
            // are absent.
            return if(firstName != null && lastName != null) firstName + " " + lastName else ""
        }

    constructor() {
        staffNumber = null
        firstName = null
        lastName = null
        gender = null
    }

    /**
     * nodeName picks the JSON key that holds the staff number, staffId by default.
     */
    constructor(jsonObject: JSONObject, nodeName : String = "staffId") {
        staffNumber = jsonObject.optString(nodeName)
        firstName = jsonObject.optString("firstName")
        lastName = jsonObject.optString("lastName")
        gender = jsonObject.optString("gender")
    }

    constructor(jsonObject: JSONObject, staffId : String, isSpare : Boolean){
        // The staff number comes from the caller instead of from the JSON; only the names and
        // gender are read from it.
        staffNumber = staffId
        firstName = jsonObject.optString("firstName")
        lastName = jsonObject.optString("lastName")
        gender = jsonObject.optString("gender")
    }

    constructor(staffNumber: String, firstName: String?, lastName: String?, gender: String = "") {
        this.staffNumber = staffNumber
        this.firstName = firstName
        this.lastName = lastName
        this.gender = gender
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(staffNumber)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(gender)
    }

    companion object CREATOR : Parcelable.Creator<DutySwapCrewInfo> {
        override fun createFromParcel(parcel: Parcel): DutySwapCrewInfo {
            return DutySwapCrewInfo(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapCrewInfo?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) {
        staffNumber = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        gender = parcel.readString()
    }
}
