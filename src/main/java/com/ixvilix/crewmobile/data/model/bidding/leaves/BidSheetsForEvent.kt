/*
 * Gathers a crew member's bid sheets for one event, together with the event details, the round
 * number and the points and days still available. It is built from server JSON, where each entry
 * of bidSheets becomes a BidSheet that in turn parses its own bids. It can also be rebuilt from a
 * Parcel, whose constructor reads the six fields in exactly the order writeToParcel writes them.
 * In the Parcel, CrewMemberEvent is nested as a Parcelable and the sheets as a typed list.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos.CrewMemberEvent
import org.json.JSONObject

class BidSheetsForEvent() : Parcelable {
    var crewMemberEvent: CrewMemberEvent? = null
        private set
    private var roundNumber: Int = 0
    private var crewMemberId: String = ""
    var bidSheets: ArrayList<BidSheet>? = ArrayList()
    var availablePoints: Int = 0
        private set
    var availableDays: Int = 0
        private set

    constructor(parcel: Parcel) : this() {
        crewMemberEvent = parcel.readParcelable(CrewMemberEvent::class.java.classLoader)
        roundNumber = parcel.readInt()
        crewMemberId = parcel.readString() ?: ""
        bidSheets = parcel.createTypedArrayList(BidSheet.CREATOR)
        availablePoints = parcel.readInt()
        availableDays = parcel.readInt()
    }

    constructor(json: JSONObject) : this() {
        if (json.has("crewMemberEvent")) {
            // If the key exists but holds no object, an empty JSONObject is passed on, so
            // crewMemberEvent is still set rather than left null.
            val eventJson = json.optJSONObject("crewMemberEvent") ?: JSONObject()
            crewMemberEvent = CrewMemberEvent(eventJson)
        }

        roundNumber = json.optInt("roundNumber")
        crewMemberId = json.optString("crewMemberId")

        json.optJSONArray("bidSheets")?.let {
            val n = it.length()
            for (i in 0 until n) {
                // getJSONObject throws JSONException when an entry is not an object, which aborts
                // the whole parse.
                val bidSheetJson = it.getJSONObject(i)

                val bidSheet = BidSheet(bidSheetJson)
                bidSheets?.add(bidSheet)
            }
        }

        availablePoints = json.optInt("availablePoints")
        availableDays = json.optInt("availableDays")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(crewMemberEvent, flags)
        parcel.writeInt(roundNumber)
        parcel.writeString(crewMemberId)
        parcel.writeTypedList(bidSheets)
        parcel.writeInt(availablePoints)
        parcel.writeInt(availableDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BidSheetsForEvent> {
        override fun createFromParcel(parcel: Parcel): BidSheetsForEvent {
            return BidSheetsForEvent(parcel)
        }

        override fun newArray(size: Int): Array<BidSheetsForEvent?> {
            return arrayOfNulls(size)
        }
    }
}
