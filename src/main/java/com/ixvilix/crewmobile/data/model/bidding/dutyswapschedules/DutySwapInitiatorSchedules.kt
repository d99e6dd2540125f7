/*
 * Holds the initiator's list of duty-swap pairings, filled from a JSON "pairings" array or
 * restored from a Parcel. Each array element becomes a DutySwapPairing built with true and its
 * index, and parceling writes and reads the list through DutySwapPairing.CREATOR.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DutySwapInitiatorSchedules() : Parcelable {
    var pairings: ArrayList<DutySwapPairing> = arrayListOf()
        private set

    constructor(parcel: Parcel) : this() {
        // Falls back to an empty list if the parcel yields null.
        pairings = parcel.createTypedArrayList(DutySwapPairing.CREATOR) ?: arrayListOf()
    }

    constructor(json: JSONObject) : this() {
        // optJSONArray gives null when "pairings" is absent, and the list then stays empty.
        val pairingsJson = json.optJSONArray("pairings") ?: return

        for (i in 0 until pairingsJson.length()) {
            // optJSONObject gives null for a non-object element, and that null is passed on to
            // DutySwapPairing as is.
            this.pairings.add(DutySwapPairing(pairingsJson.optJSONObject(i), true, i))
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(pairings)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field Android requires.
     */
    companion object CREATOR : Parcelable.Creator<DutySwapInitiatorSchedules> {
        override fun createFromParcel(parcel: Parcel): DutySwapInitiatorSchedules {
            return DutySwapInitiatorSchedules(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapInitiatorSchedules?> {
            return arrayOfNulls(size)
        }
    }
}
