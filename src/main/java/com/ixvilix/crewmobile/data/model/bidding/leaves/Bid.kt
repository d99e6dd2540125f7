/*
 * Holds one leave bid, built from a server JSON object or from a Parcel, and writes itself back to
 * a Parcel; it also serves as a UIBid row. The Parcel constructor must read offset, pointsUsed,
 * days and awarded in the same order that writeToParcel writes them. The awarded flag travels as
 * the int 1 or 0.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.UIBid
import org.json.JSONObject

class Bid() : Parcelable, UIBid {
    var offset: String = ""
    var pointsUsed: Int = 0
    var days: ArrayList<String> = ArrayList()
    var awarded: Boolean = false
        private set
    override var isEditable: Boolean = false
    /**
     * One-based position of the bid in its sheet, set by BidSheet from the bid's index in the JSON
     * array; neither constructor here fills it.
     */
    var order: Int = 0

    constructor(parcel: Parcel) : this() {
        offset = parcel.readString() ?: ""
        pointsUsed = parcel.readInt()
        days = parcel.createStringArrayList() ?: ArrayList()
        awarded = parcel.readInt() == 1
    }

    constructor(bidJson: JSONObject) : this() {
        offset = bidJson.optString("offset")
        pointsUsed = bidJson.optInt("pointsUsed")
        awarded = bidJson.optBoolean("awarded")

        bidJson.optJSONArray("days")?.let {
            val n = it.length()
            for (i in 0 until n) {
                days.add(it.getString(i))
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(offset)
        parcel.writeInt(pointsUsed)
        parcel.writeStringList(days)
        parcel.writeInt(if (awarded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bid> {
        override fun createFromParcel(parcel: Parcel): Bid {
            return Bid(parcel)
        }

        override fun newArray(size: Int): Array<Bid?> {
            return arrayOfNulls(size)
        }
    }
}
