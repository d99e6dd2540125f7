/*
 * Groups a label with a list of BalanceDays, built from JSON by parsing each array element, or
 * restored from a Parcel written by writeToParcel.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.balance

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONArray
import org.json.JSONObject

class LeaveBalance() : Parcelable {

    var label: String = ""
        private set

    var balanceDays: ArrayList<BalanceDays> = arrayListOf()
        private set

    constructor(parcel: Parcel) : this() {
        label = parcel.readString() ?: ""
        // Pairs with writeTypedList; a null list falls back to empty.
        balanceDays = parcel.createTypedArrayList(BalanceDays.CREATOR) ?: arrayListOf()
    }

    constructor(json: JSONObject) : this() {

        label = json.optString("label")
        // A missing or non-array "balanceDays" gives an empty list rather than failing.
        val balanceDaysArray = json.optJSONArray("balanceDays") ?: JSONArray()

        for (i in 0 until balanceDaysArray.length()) {

            // getJSONObject throws if an element is not an object, stopping the whole parse.
            val balanceDays = balanceDaysArray.getJSONObject(i)
            val balanceDay = BalanceDays(balanceDays)
            this.balanceDays.add(balanceDay)

        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeTypedList(balanceDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveBalance> {
        override fun createFromParcel(parcel: Parcel): LeaveBalance {
            return LeaveBalance(parcel)
        }

        override fun newArray(size: Int): Array<LeaveBalance?> {
            return arrayOfNulls(size)
        }
    }
}
