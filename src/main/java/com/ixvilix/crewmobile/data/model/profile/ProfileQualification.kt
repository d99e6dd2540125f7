/*
 * Models one qualification, filled from a JSON object or a Parcel, with a crew-member form that
 * also carries an icon, a description and a renewal date. The two-argument constructor runs the
 * plain JSON constructor first and then, when asked, sets isForCrewMember and reads the extra
 * fields. That flag is written first to the Parcel and decides whether the extra fields follow.
 * The date getters hide the zero timestamps that parcelling produces for missing dates, and
 * compareTo orders by the status integer.
 */
package com.ixvilix.crewmobile.data.model.profile

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.crewmember.COFIcon
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class ProfileQualification : ProfileBaseDocuments, Parcelable, Comparable<ProfileQualification> {
    var name: String? = null
        private set
    var rank: String? = null
        private set
    var type: String? = null
        private set
    var groupKeyCode: String? = null
        private set
    var fleets: String? = null
        private set
    var station: String? = null
        private set
    var description: String? = null
        private set
    var icon: COFIcon? = null
        private set
    override var status: String? = null
    private var renewalDate: String? = null
    /**
     * True only after the two-argument constructor runs with forCrewcard true; it decides whether
     * renewalDate, description and icon go through the Parcel.
     */
    private var isForCrewMember = false
    private var expiredRecently = false
    private var issueDateValue: Date? = null
    private var expirationDateValue: Date? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag goes first because the reader needs it before it can know whether the last
        // three fields are present.
        dest.writeByte((if (isForCrewMember) 1 else 0).toByte())
        dest.writeString(name)
        dest.writeString(rank)
        dest.writeString(type)
        dest.writeLong(if (issueDateValue != null) issueDateValue!!.time else 0)
        dest.writeLong(if (expirationDateValue != null) expirationDateValue!!.time else 0)
        dest.writeString(fleets)
        dest.writeString(status)
        dest.writeString(station)
        dest.writeInt(getStatusInt())
        dest.writeByte((if (expiredRecently) 1 else 0).toByte())
        dest.writeString(groupKeyCode)
        if (isForCrewMember) {
            dest.writeString(renewalDate)
            dest.writeString(description)
            dest.writeParcelable(icon, flags)
        }
    }

    /**
     * Reads in writeToParcel order; the extra fields are read only when the flag byte was
     * non-zero, so a plain qualification leaves them null.
     */
    protected constructor(parcel: Parcel) {
        isForCrewMember = parcel.readByte().toInt() != 0
        name = parcel.readString()
        rank = parcel.readString()
        type = parcel.readString()
        issueDateValue = Date(parcel.readLong())
        expirationDateValue = Date(parcel.readLong())
        fleets = parcel.readString()
        status = parcel.readString()
        station = parcel.readString()
        setStatusInt(parcel.readInt())
        expiredRecently = parcel.readByte().toInt() != 0
        groupKeyCode = parcel.readString()
        if (isForCrewMember) {
            renewalDate = parcel.readString()
            description = parcel.readString()
            icon = parcel.readParcelable(COFIcon::class.java.classLoader)
        }
    }

    /**
     * Same ascending order by status integer as ProfileDocument.
     */
    override fun compareTo(other: ProfileQualification): Int {
        return Integer.compare(getStatusInt(), other.getStatusInt())
    }

    // Constructor.
    constructor(json: JSONObject) {
        try {
            name = json.optString("name")
            type = json.optString("type")
            groupKeyCode = json.optString("groupKeyCode")
            rank = json.optString("rank")
            status = json.optString("status")
            // Without a fleets key, fleets stays null; a value that is not an array is taken as a
            // string instead.
            if (json.has("fleets")) {
                val fleetArray: JSONArray? = json.optJSONArray("fleets")
                if (fleetArray != null) {
                    if (fleetArray.length() == 0) {
                        fleets = ""
                    } else {
                        // Joins the entries with a comma and a space, then cuts the trailing two
                        // characters: ["X", "Y"] builds "X, Y, " and becomes "X, Y".
                        fleets = ""
                        for (i in 0 until fleetArray.length()) {
                            fleets += (fleetArray[i].toString()) + ", "
                        }
                        fleets?.apply {
                            if (this.isNotEmpty())
                                fleets = this.substring(0, this.length - 2)
                        }
                    }
                } else {
                    fleets = json.optString("fleets")
                }
            }
            station = json.optString("station")
            issueDateValue = DataUtil.getFormattedDateTimeString(json.optString("issueDate"))
            expirationDateValue = DataUtil.getFormattedDateTimeString(json.optString("expiryDate"))
            // optBoolean gives false when the key is missing.
            expiredRecently = json.optBoolean("expiredRecently")
            setStatusInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Constructor for crewmember COFs.
    constructor(json: JSONObject, forCrewcard: Boolean) : this(json) {
        // The flag is set before the getString calls, so a missing icon or description still marks
        // the object as the crew-member form, and the fields after the failure stay null.
        if (forCrewcard) {
            try {
                isForCrewMember = forCrewcard
                val icon = json.getString("icon")
                this.icon = COFIcon(icon)
                description = json.getString("description")
                renewalDate = json.optString("renewalDate")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // A zero timestamp means no date was set
    val issueDate: Date?
        get() = if (issueDateValue == null || issueDateValue!!.time != 0L) issueDateValue else null

    /**
     * Same rule as issueDate: a missing date written to a Parcel as 0 is read back as Date(0), and
     * this getter returns null for it.
     */
    val expirationDate: Date?
        get() = if (expirationDateValue == null || expirationDateValue!!.time != 0L) expirationDateValue else null

    companion object CREATOR : Parcelable.Creator<ProfileQualification> {
        override fun createFromParcel(parcel: Parcel): ProfileQualification {
            return ProfileQualification(parcel)
        }

        override fun newArray(size: Int): Array<ProfileQualification?> {
            return arrayOfNulls(size)
        }
    }
}
