/*
 * Holds the minimalConfig settings from the duty swap start dates reply and lets them pass between
 * Android components as a Parcelable. The values come either from the JSON object or from a Parcel
 * written by writeToParcel.
 */
package com.ixvilix.crewmobile.mvvm.repositories.bidding.dutyswaps.dutyswapsnew

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class MinimalConfig(): Parcelable {

    // Values read from the minimalConfig JSON object.
    private var legalDisclaimer: String = ""
    var hideAcceptorSchedule: Boolean = false
        private set
    var tradeBoardCommentsEnabled: Boolean = false
        private set

    /**
     * Fields are read in the same order writeToParcel writes them. Changing one order without the
     * other shifts every later value. A null string reads back as "".
     */
    constructor(parcel: Parcel) : this() {
        legalDisclaimer = parcel.readString() ?: ""
        hideAcceptorSchedule = parcel.readByte() != 0.toByte()
        tradeBoardCommentsEnabled = parcel.readByte() != 0.toByte()
    }

    /**
     * Missing keys give "" for the string and false for both flags, as org.json's optString and
     * optBoolean define.
     */
    constructor(json: JSONObject) : this() {
        legalDisclaimer = json.optString("legalDisclaimer")
        hideAcceptorSchedule = json.optBoolean("hideAcceptorSchedule")
        tradeBoardCommentsEnabled = json.optBoolean("tradeBoardCommentsEnabled")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(legalDisclaimer)
        // Each boolean is written as one byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back by comparing with 0.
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
