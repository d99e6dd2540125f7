/*
 * Bundles leave and point balances for previous, current and next periods, each field starting as
 * an empty default. The JSON constructor hands each sub-object to LeaveBalance or PointBalance.
 * The Parcel constructor reads them back in the exact order writeToParcel wrote them, so the two
 * must change together.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves.balance

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class LeaveBalances() : Parcelable {

    var previousLeaves: LeaveBalance = LeaveBalance()
        private set

    var currentLeaves: LeaveBalance = LeaveBalance()
        private set

    var nextLeaves: LeaveBalance = LeaveBalance()
        private set

    var previousPoints: PointBalance = PointBalance()
        private set

    var currentPoints: PointBalance = PointBalance()
        private set

    var nextPoints: PointBalance = PointBalance()
        private set

    /**
     * readParcelable reads the class name written by writeParcelable and uses the given class
     * loader to find its CREATOR, so the point fields come back as PointBalance with their extra
     * fields. A null result becomes a fresh default.
     */
    constructor(parcel: Parcel) : this() {
        previousLeaves = parcel.readParcelable(LeaveBalance::class.java.classLoader) ?: LeaveBalance()
        currentLeaves = parcel.readParcelable(LeaveBalance::class.java.classLoader) ?: LeaveBalance()
        nextLeaves = parcel.readParcelable(LeaveBalance::class.java.classLoader) ?: LeaveBalance()
        previousPoints = parcel.readParcelable(PointBalance::class.java.classLoader) ?: PointBalance()
        currentPoints = parcel.readParcelable(PointBalance::class.java.classLoader) ?: PointBalance()
        nextPoints = parcel.readParcelable(PointBalance::class.java.classLoader) ?: PointBalance()
    }

    constructor(json: JSONObject) : this() {

        // A missing key is replaced by an empty JSONObject, which yields a default object with an
        // empty label and zero counts instead of a null field.
        previousLeaves = LeaveBalance(json.optJSONObject("previousLeaves") ?: JSONObject())
        currentLeaves = LeaveBalance(json.optJSONObject("currentLeaves") ?: JSONObject())
        nextLeaves = LeaveBalance(json.optJSONObject("nextLeaves") ?: JSONObject())
        previousPoints = PointBalance(json.optJSONObject("previousPoints") ?: JSONObject())
        currentPoints = PointBalance(json.optJSONObject("currentPoints") ?: JSONObject())
        nextPoints = PointBalance(json.optJSONObject("nextPoints") ?: JSONObject())

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(previousLeaves, flags)
        parcel.writeParcelable(currentLeaves, flags)
        parcel.writeParcelable(nextLeaves, flags)
        parcel.writeParcelable(previousPoints, flags)
        parcel.writeParcelable(currentPoints, flags)
        parcel.writeParcelable(nextPoints, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveBalances> {
        override fun createFromParcel(parcel: Parcel): LeaveBalances {
            return LeaveBalances(parcel)
        }

        override fun newArray(size: Int): Array<LeaveBalances?> {
            return arrayOfNulls(size)
        }
    }
}
