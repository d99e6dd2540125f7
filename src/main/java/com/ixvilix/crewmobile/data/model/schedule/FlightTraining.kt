/*
 * Holds a training code, a TrainingRole and a description for a flight, created from JSON or
 * restored from a Parcel, with any role that cannot be resolved falling back to
 * TrainingRole.EMPTY.
 */
package com.ixvilix.crewmobile.data.model.schedule

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class FlightTraining() : Parcelable {

    var code : String = ""
        private set
    var role : TrainingRole = TrainingRole.EMPTY
        private set
    var description : String = ""
        private set

    constructor(parcel: Parcel) : this() {
        code = parcel.readString() ?: ""
        // The role travels as its enum name; a null or unknown name gives EMPTY instead of
        // throwing.
        role = try {
            val roleName = parcel.readString()
            if (roleName != null) {
                TrainingRole.valueOf(roleName)
            } else {
                TrainingRole.EMPTY
            }
        } catch (e: IllegalArgumentException) {
            TrainingRole.EMPTY
        }
        description = parcel.readString() ?: ""
    }

    constructor(json: JSONObject) : this() {
        code = json.optString("code")
        // Any exception from TrainingRole.fromString is caught and mapped to EMPTY; a missing role
        // key reaches it as an empty string.
        role = try {
            TrainingRole.fromString(json.optString("role"))
        } catch (e: Exception) {
            TrainingRole.EMPTY
        }

        description = json.optString("description")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(role.name)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FlightTraining> {
        override fun createFromParcel(parcel: Parcel): FlightTraining {
            return FlightTraining(parcel)
        }

        override fun newArray(size: Int): Array<FlightTraining?> {
            return arrayOfNulls(size)
        }
    }

}
