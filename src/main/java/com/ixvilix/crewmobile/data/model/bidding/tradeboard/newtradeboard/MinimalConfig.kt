/*
 * Holds trade-board display settings, namely a legal disclaimer text and two flags, built from a
 * JSON object or a Parcel and written back to a Parcel. The Parcel constructor must read the
 * fields in the order writeToParcel writes them: the disclaimer string, then one byte per flag.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class MinimalConfig() : Parcelable {
    var legalDisclaimer: String = ""
        private set
    private var hideAcceptorSchedule: Boolean = false
    private var tradeBoardCommentsEnabled: Boolean = false

    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes "", so the property stays non-null.
        legalDisclaimer = parcel.readString() ?: ""
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        hideAcceptorSchedule = parcel.readByte() != 0.toByte()
        tradeBoardCommentsEnabled = parcel.readByte() != 0.toByte()
    }

    constructor(json: JSONObject) : this() {
        // Missing keys give "" for the disclaimer and false for the flags.
        legalDisclaimer = json.optString("legalDisclaimer")
        hideAcceptorSchedule = json.optBoolean("hideAcceptorSchedule")
        tradeBoardCommentsEnabled = json.optBoolean("tradeBoardCommentsEnabled")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(legalDisclaimer)
        parcel.writeByte(if (hideAcceptorSchedule) 1 else 0)
        parcel.writeByte(if (tradeBoardCommentsEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MinimalConfig> {
        override fun createFromParcel(parcel: Parcel): MinimalConfig {
            return MinimalConfig(parcel)
        }

        override fun newArray(size: Int): Array<MinimalConfig?> {
            return arrayOfNulls(size)
        }
    }
}
