/*
 * Holds one bank's day counts and a hidden flag, filled either from a JSON object or from a
 * Parcel. The Parcel constructor must read fields in the same order writeToParcel writes them, and
 * PointBalance repeats that order.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.balance

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

/**
 * Setters are private, so values are set only by these constructors; a subclass can read them but
 * not assign them.
 */
open class BalanceDays() : Parcelable {

    var bank: String = ""
        private set

    var entitlement: Int = 0
        private set

    var taken: Int = 0
        private set

    var left: Int = 0
        private set

    var balance: Int = 0
        private set

    var carryOver: Int = 0
        private set

    var hidden: Boolean = false
        private set

    constructor(parcel: Parcel) : this() {
        bank = parcel.readString() ?: ""
        entitlement = parcel.readInt()
        taken = parcel.readInt()
        left = parcel.readInt()
        balance = parcel.readInt()
        carryOver = parcel.readInt()
        hidden = parcel.readByte().toInt() != 0
    }

    constructor(json: JSONObject) : this() {

        // Without a "bank" key the name stays empty.
        if (json.has("bank")) {
            bank = json.optString("bank")
        }

        // optInt yields 0 for a missing key or a value that cannot be read as a number.
        entitlement = json.optInt("entitlement")
        taken = json.optInt("taken")

        // getInt throws JSONException if "left" is present but not numeric, so one bad value fails
        // the whole parse.
        if (json.has("left")) {
            left = json.getInt("left")
        }
        balance = json.optInt("balance")
        carryOver = json.optInt("carryOver")

        hidden = json.optBoolean("hidden")

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bank)
        parcel.writeInt(entitlement)
        parcel.writeInt(taken)
        parcel.writeInt(left)
        parcel.writeInt(balance)
        parcel.writeInt(carryOver)
        parcel.writeByte(if (hidden) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BalanceDays> {
        override fun createFromParcel(parcel: Parcel): BalanceDays {
            return BalanceDays(parcel)
        }

        override fun newArray(size: Int): Array<BalanceDays?> {
            return arrayOfNulls(size)
        }
    }
}
