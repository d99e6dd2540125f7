/*
 * Parses one staff member's duty-swap schedule, turning each entry of the pairings array into a
 * DutySwapPairing, and parcels the staff number and then the pairing list.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.ActivityByStartDateDescriptionListener
import org.json.JSONObject

class DutySwapSchedule : Parcelable {
    var staffNumber = ""
    var pairings = ArrayList<DutySwapPairing>()

    /**
     * staffNumber must be read before the loop because every pairing receives it as its owner;
     * with no staffNumber key it is the empty string from optString.
     */
    constructor(json: JSONObject, activityByStartDateDescriptionListener: ActivityByStartDateDescriptionListener?, debugMode: Boolean? = null) {
        with(json) {
            staffNumber = optString("staffNumber")

            //Pairings
            if(has("pairings")) {
                val jsonArray = getJSONArray("pairings")
                for (i in 0 until jsonArray.length()) {
                    pairings.add(DutySwapPairing(jsonArray.getJSONObject(i), activityByStartDateDescriptionListener, staffNumber, debugMode))
                }
            }
        }
    }

    /**
     * Delegates to the empty constructor, then reads fields in the same order writeToParcel writes
     * them; a null pairing list becomes empty.
     */
    constructor(parcel: Parcel) : this() {
        staffNumber = parcel.readString() ?: ""
        pairings = parcel.createTypedArrayList(DutySwapPairing.CREATOR) ?: arrayListOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(staffNumber)
        parcel.writeTypedList(pairings)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DutySwapSchedule> {
            override fun createFromParcel(parcel: Parcel): DutySwapSchedule {
                return DutySwapSchedule(parcel)
            }

            override fun newArray(size: Int): Array<DutySwapSchedule?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor()
}
