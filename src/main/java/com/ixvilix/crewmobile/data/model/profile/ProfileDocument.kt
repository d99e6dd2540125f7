/*
 * Models one profile document, filled from a JSON object or a Parcel and written back with
 * writeToParcel. The JSON constructor parses the issue and expiry strings into Dates through
 * DataUtil, then derives the issueDate and expiryDate strings from those Dates. compareTo orders
 * documents by the status integer from the base type.
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONObject

class ProfileDocument : ProfileBaseDocuments, Parcelable, Comparable<ProfileDocument> {
    var type: String? = null
        private set
    override var status: String? = null
    var number: String? = null
        private set
    var issueDate: String? = null
        private set
    var expiryDate: String? = null
        private set
    var expireDateTime: Date? = null
        private set
    var issueDateTime: Date? = null
        private set
    var countryOfIssue: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the Parcel constructor: four strings, status, both dates as epoch
     * milliseconds with a null date sent as 0, the status integer, then countryOfIssue.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(number)
        dest.writeString(issueDate)
        dest.writeString(expiryDate)
        dest.writeString(status)
        dest.writeLong(if (expireDateTime != null) expireDateTime!!.time else 0)
        dest.writeLong(if (issueDateTime != null) issueDateTime!!.time else 0)
        dest.writeInt(getStatusInt())
        dest.writeString(countryOfIssue)
    }

    /**
     * The status integer is restored as sent, not recomputed, and a date sent as 0 comes back as
     * Date(0), not null.
     */
    protected constructor(parcel: Parcel) {
        type = parcel.readString()
        number = parcel.readString()
        issueDate = parcel.readString()
        expiryDate = parcel.readString()
        status = parcel.readString()
        expireDateTime = Date(parcel.readLong())
        issueDateTime = Date(parcel.readLong())
        setStatusInt(parcel.readInt())
        countryOfIssue = parcel.readString()
    }

    /**
     * Ascending by status integer: values 2 against 5 give -1, so the first document sorts
     * earlier.
     */
    override fun compareTo(other: ProfileDocument): Int {
        return Integer.compare(getStatusInt(), other.getStatusInt())
    }

    constructor()

    // Constructor
    constructor(json: JSONObject) {
        // If a DataUtil call throws, the strings set before it keep their values and the later
        // fields stay null.
        try {
            type = json.optString("type")
            number = json.optString("number")
            status = json.optString("status")
            countryOfIssue = json.optString("countryOfIssue")
            issueDateTime = DataUtil.getFormattedDateTimeString(json.optString("issueDate"))
            expireDateTime = DataUtil.getFormattedDateTimeString(json.optString("expiryDate"))
            issueDate = DataUtil.getDateStringWithDateMonthYear(issueDateTime)
            expiryDate = DataUtil.getDateStringWithDateMonthYear(expireDateTime)
            setStatusInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object CREATOR : Parcelable.Creator<ProfileDocument> {
        override fun createFromParcel(parcel: Parcel): ProfileDocument {
            return ProfileDocument(parcel)
        }

        override fun newArray(size: Int): Array<ProfileDocument?> {
            return arrayOfNulls(size)
        }
    }
}
