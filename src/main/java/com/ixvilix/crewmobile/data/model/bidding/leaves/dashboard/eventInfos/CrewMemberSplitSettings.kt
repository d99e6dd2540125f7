/*
 * Holds two split flags for a crew member, built from JSON or restored from a Parcel, and written
 * back to a Parcel. The Parcel constructor must read the bytes in the same order that
 * writeToParcel writes them: allow first, then doNotSplit. Only doNotSplit can be changed after
 * construction.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Split settings of a crew member.
 *
 * [allow] and [doNotSplit] are read from the "allow" and "doNotSplit" JSON flags.
 *
 */
class CrewMemberSplitSettings() : Parcelable {

    private var allow: Boolean = false
    private var doNotSplit: Boolean = false

    constructor(parcel: Parcel) : this() {
        allow = parcel.readByte() != 0.toByte()
        doNotSplit = parcel.readByte() != 0.toByte()
    }

    constructor(json: JSONObject) : this() {
        // optBoolean returns false when a key is missing or is not a boolean, so an absent flag
        // keeps the default of false.
        allow = json.optBoolean("allow")
        doNotSplit = json.optBoolean("doNotSplit")
    }

    fun getAllow(): Boolean {
        return this.allow
    }

    fun getDoNotSplit(): Boolean {
        return this.doNotSplit
    }

    fun setDoNotSplit(doNotSplit: Boolean) {
        this.doNotSplit = doNotSplit
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each flag takes one byte: 1 for true and 0 for false.
        parcel.writeByte(if (allow) 1 else 0)
        parcel.writeByte(if (doNotSplit) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CrewMemberSplitSettings> {
        override fun createFromParcel(parcel: Parcel): CrewMemberSplitSettings {
            return CrewMemberSplitSettings(parcel)
        }

        override fun newArray(size: Int): Array<CrewMemberSplitSettings?> {
            return arrayOfNulls(size)
        }
    }

}
