/*
 * Extends BalanceDays with a created flag and a label, adding both after the inherited fields in
 * its Parcel and reading them from the same JSON object as the base fields.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.balance

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class PointBalance : BalanceDays {

    private var label: String = ""

    private var created: Boolean = false

    constructor() : super()

    /**
     * super(parcel) consumes the seven base values first, so created and label must follow them in
     * this order.
     */
    constructor(parcel: Parcel) : super(parcel) {
        created = parcel.readByte().toInt() != 0
        label = parcel.readString() ?: ""
    }

    constructor(json: JSONObject) : super(json) {
        created = json.optBoolean("created")
        label = json.optString("label")
    }

    /**
     * Repeats BalanceDays' writes instead of calling super, so any field change in BalanceDays
     * must be mirrored here to keep reading aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bank)
        parcel.writeInt(entitlement)
        parcel.writeInt(taken)
        parcel.writeInt(left)
        parcel.writeInt(balance)
        parcel.writeInt(carryOver)
        parcel.writeByte(if (hidden) 1 else 0)
        parcel.writeByte(if (created) 1 else 0)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PointBalance> {
        override fun createFromParcel(parcel: Parcel): PointBalance {
            return PointBalance(parcel)
        }

        override fun newArray(size: Int): Array<PointBalance?> {
            return arrayOfNulls(size)
        }
    }
}
