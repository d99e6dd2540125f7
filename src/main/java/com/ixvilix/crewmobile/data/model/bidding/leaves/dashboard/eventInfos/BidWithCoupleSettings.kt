/*
 * Carries three couple-bidding flags for an event. They are parsed from JSON or a Parcel, and
 * written back to a Parcel as one byte each in the order allow, bidWithCouple, isRequester.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class BidWithCoupleSettings() : Parcelable {
    var allow = false
        private set
    /**
     * Unlike its neighbours, this flag has a public setter, so callers can change it after
     * construction.
     */
    var bidWithCouple = false
    var isRequester = false
        private set

    constructor(parcel: Parcel) : this() {
        allow = parcel.readByte() != 0.toByte()
        bidWithCouple = parcel.readByte() != 0.toByte()
        isRequester = parcel.readByte() != 0.toByte()
    }

    /**
     * An empty JSONObject, which CrewMemberEvent passes when the settings are absent, leaves all
     * three flags false; the JSON key for isRequester is "requester".
     */
    constructor(jsonObject: JSONObject) : this() {
        allow = jsonObject.optBoolean("allow")
        bidWithCouple = jsonObject.optBoolean("bidWithCouple")
        isRequester = jsonObject.optBoolean("requester")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (allow) 1 else 0)
        parcel.writeByte(if (bidWithCouple) 1 else 0)
        parcel.writeByte(if (isRequester) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BidWithCoupleSettings> {
        override fun createFromParcel(parcel: Parcel): BidWithCoupleSettings {
            return BidWithCoupleSettings(parcel)
        }

        override fun newArray(size: Int): Array<BidWithCoupleSettings?> {
            return arrayOfNulls(size)
        }
    }
}
