/*
 * Represents one crew member found on leave: staff id, names, local start and end strings, and a
 * UTC start instant. JSON fields are read by key, while the Parcel constructor depends on
 * position. It reads five strings and then one long, in the exact order writeToParcel emits them.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class CrewOnLeaveSearchResult() : Parcelable {
    var startLocal: String = ""
        private set
    var endLocal: String = ""
        private set
    var staffId: String = ""
        private set
    var firstName: String = ""
        private set
    var lastName: String = ""
        private set
    /**
     * Kept private; within this class it is read only by writeToParcel, where a null value is
     * written as 0 milliseconds.
     */
    private var startDateTimeUTC: Date? = null

    constructor(parcel: Parcel) : this() {
        startLocal = parcel.readString() ?: ""
        endLocal = parcel.readString() ?: ""
        staffId = parcel.readString() ?: ""
        firstName = parcel.readString() ?: ""
        lastName = parcel.readString() ?: ""
        startDateTimeUTC = Date(parcel.readLong())
    }

    constructor(json: JSONObject) : this() {
        staffId = json.optString("staffId")
        firstName = json.optString("firstName")
        lastName = json.optString("lastName")
        startLocal = json.optString("startLocal")
        endLocal = json.optString("endLocal")

        // A missing key reaches DataUtil as an empty string from optString rather than as null.
        startDateTimeUTC = DataUtil.getDateFromIsoString(json.optString("startDateTimeUTC"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(startLocal)
        parcel.writeString(endLocal)
        parcel.writeString(staffId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeLong(startDateTimeUTC?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewOnLeaveSearchResult> {
        override fun createFromParcel(parcel: Parcel): CrewOnLeaveSearchResult {
            return CrewOnLeaveSearchResult(parcel)
        }

        override fun newArray(size: Int): Array<CrewOnLeaveSearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
