/*
 * Holds two private flags, isNew and isReviewed, for a trade board entry, with no accessors. They
 * are read from JSON with optBoolean, so a missing key gives false. They are parcelled as one byte
 * each, 1 for true and 0 for false, in the same order in both directions.
 */
package com.ixvilix.crewmobile.data.model.bidding.tradeboard

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class TradeBoardResponseIndicator() : Parcelable {

    private var isNew: Boolean = false

    private var isReviewed: Boolean = false

    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, and the two reads must follow the order used in
        // writeToParcel.
        isNew = parcel.readByte() != 0.toByte()
        isReviewed = parcel.readByte() != 0.toByte()
    }

    constructor(json: JSONObject) : this() {
        this.isNew = json.optBoolean("isNew")
        this.isReviewed = json.optBoolean("isReviewed")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isNew) 1 else 0)
        parcel.writeByte(if (isReviewed) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TradeBoardResponseIndicator> {
        override fun createFromParcel(parcel: Parcel): TradeBoardResponseIndicator {
            return TradeBoardResponseIndicator(parcel)
        }

        override fun newArray(size: Int): Array<TradeBoardResponseIndicator?> {
            return arrayOfNulls(size)
        }
    }
}
