/*
 * Models one bid sheet: its id, version, order and ordered list of Bid objects, parsed from JSON
 * or restored from a Parcel. The JSON path numbers each bid by its array position, so the third
 * bid gets order 3. The Parcel path mirrors writeToParcel field by field, so both sides must
 * change together.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class BidSheet() : Parcelable {
    var id: Int? = null
    var version: Int = 0
    var order: Int = 0

    var bids: ArrayList<Bid>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        // -1 stands for a missing id in the parcel
        id = parcel.readInt()
        // A sheet whose real id is -1 is therefore restored with a null id.
        if (id == -1) {
            id = null
        }
        version = parcel.readInt()
        order = parcel.readInt()
        bids = parcel.createTypedArrayList(Bid.CREATOR)
    }

    constructor(bidSheetJson: JSONObject) : this() {
        // optInt yields 0 when the key is absent, so this path never leaves id null.
        id = bidSheetJson.optInt("id")
        version = bidSheetJson.optInt("version")
        order = bidSheetJson.optInt("order")

        bidSheetJson.optJSONArray("bids")?.let {
            val n = it.length()

            for (i in 0 until n) {
                val bidJson = it.getJSONObject(i)

                val bid = Bid(bidJson)
                bid.order = i + 1

                bids?.add(bid)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id ?: -1)
        parcel.writeInt(version)
        parcel.writeInt(order)
        parcel.writeTypedList(bids)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BidSheet> {
        override fun createFromParcel(parcel: Parcel): BidSheet {
            return BidSheet(parcel)
        }

        override fun newArray(size: Int): Array<BidSheet?> {
            return arrayOfNulls(size)
        }
    }
}
