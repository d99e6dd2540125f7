/*
 * Holds one emergency contact: name, relationship, two phone numbers and three priority integers,
 * filled from a JSON object or a Parcel. The JSON constructor reads each field with optString or
 * optInt. writeToParcel and the Parcel constructor must keep the same order: five strings followed
 * by three integers.
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

class ProfileEmergencyContact : Parcelable {
    // Member variables
    var firstName: String? = null
        private set
    var lastName: String? = null
        private set
    var relationship: String? = null
        private set
    var primaryPhoneNumber: String? = null
        private set
    var secondaryPhoneNumber: String? = null
        private set
    /**
     * Private with no setter; only the two constructors assign these, and they default to 0.
     */
    private var delayPriority = 0
    private var sicknessPriority = 0
    private var accidentPriority = 0

    /**
     * Reads fields in the exact order writeToParcel writes them; a string sent as null is read
     * back as null.
     */
    constructor(`in`: Parcel) {
        firstName = `in`.readString()
        lastName = `in`.readString()
        relationship = `in`.readString()
        primaryPhoneNumber = `in`.readString()
        secondaryPhoneNumber = `in`.readString()
        delayPriority = `in`.readInt()
        sicknessPriority = `in`.readInt()
        accidentPriority = `in`.readInt()
    }

    // Constructor
    constructor(json: JSONObject) {
        try {
            // optString gives an empty string rather than null for a missing key, so these fields
            // are non-null after JSON parsing.
            firstName = json.optString("firstName")
            lastName = json.optString("lastName")
            relationship = json.optString("relationship")
            primaryPhoneNumber = json.optString("primaryPhoneNumber")
            secondaryPhoneNumber = json.optString("secondaryPhoneNumber")
            // optInt gives 0 for a priority key that is missing or not numeric, and each
            // priority is read on its own, so one such key leaves the others as given.
            delayPriority = json.optInt("delayPriority")
            sicknessPriority = json.optInt("sicknessPriority")
            accidentPriority = json.optInt("accidentPriority")
        } catch (e: JSONException) {
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The integers go out in delay, sickness, accident order, which the Parcel constructor must
     * match.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(relationship)
        dest.writeString(primaryPhoneNumber)
        dest.writeString(secondaryPhoneNumber)
        dest.writeInt(delayPriority)
        dest.writeInt(sicknessPriority)
        dest.writeInt(accidentPriority)
    }

    companion object CREATOR : Parcelable.Creator<ProfileEmergencyContact> {
        override fun createFromParcel(`in`: Parcel): ProfileEmergencyContact {
            return ProfileEmergencyContact(`in`)
        }

        override fun newArray(size: Int): Array<ProfileEmergencyContact?> {
            return arrayOfNulls(size)
        }
    }
}
