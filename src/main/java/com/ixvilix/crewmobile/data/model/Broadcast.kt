/*
 * Holds one broadcast message, built from a JSONObject or rebuilt from a Parcel. writeToParcel
 * writes the fields in the exact order that the Parcel constructor reads them.
 */
package com.ixvilix.crewmobile.data.model

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

class Broadcast : Parcelable {

    // Body/Text of Broadcast
    var text: String? = null
        private set

    // Effective Date of Broadcast
    private var effectiveDate: Date? = null

    // Expiry Date of Broadcast
    private var expiryDate: Date? = null

    // Broadcast Type
    private var broadcastType: String? = null

    // Id Reference of the Broadcast
    var msgReference = -1
        private set

    var acknowledgeable = false
        private set


    constructor()


    /**
     * A null date is written as 0, so it comes back as a Date at the epoch, not as null.
     */
    protected constructor(`in`: Parcel) {
        text = `in`.readString()
        effectiveDate = Date(`in`.readLong())
        expiryDate = Date(`in`.readLong())
        // writeToParcel always writes the flag byte as 1, so the int that follows is read; a 0
        // flag would leave the default of -1.
        msgReference = if (`in`.readByte().toInt() != 0) `in`.readInt() else -1
        broadcastType = `in`.readString()

        val mByte = `in`.readByte()
        // Only byte 1 counts as true; writeToParcel sends 2 for false.
        acknowledgeable = mByte != 0.toByte() && mByte == 1.toByte()
    }


    constructor(jsonObject: JSONObject) {
        text = jsonObject.optString("text")
        effectiveDate = DataUtil.getFormattedDateTimeString(jsonObject.optString("effectiveDate"))
        expiryDate = DataUtil.getFormattedDateTimeString(jsonObject.optString("expiryDate"))
        msgReference = jsonObject.optInt("msgReference")
        broadcastType = jsonObject.optString("broadcastType")
        // A missing key gives false; optInt above gives 0, not -1, when msgReference is missing.
        acknowledgeable = jsonObject.has("acknowledgeable") && jsonObject.optBoolean("acknowledgeable")
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeLong(if (effectiveDate != null) effectiveDate!!.time else 0)
        dest.writeLong(if (expiryDate != null) expiryDate!!.time else 0)
        dest.writeByte(1.toByte())
        dest.writeInt(msgReference)
        dest.writeString(broadcastType)
        dest.writeByte((if (!acknowledgeable) 2 else 1).toByte())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Broadcast> {
        override fun createFromParcel(parcel: Parcel): Broadcast {
            return Broadcast(parcel)
        }

        override fun newArray(size: Int): Array<Broadcast?> {
            return arrayOfNulls(size)
        }
    }
}
