/*
 * Holds one acceptor's first and last name, their schedule of pairings and an optional
 * MinimalConfig, built either from a server JSON object or from a Parcel. Every property has a
 * private setter, so only the constructors assign values. The Parcel constructor reads fields in
 * the exact order writeToParcel writes them: two strings, a typed list, then a parcelable.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapschedules

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.tradeboard.newtradeboard.MinimalConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * Model class for Duty Swap Acceptors Schedule
 */
class DutySwapAcceptorsSchedule(): Parcelable {
    var acceptorFirstName = ""
        private set
    var acceptorLastName = ""
        private set
    var acceptorsSchedule: ArrayList<DutySwapPairing> = ArrayList()
        private set
    var minimalConfig: MinimalConfig? = null
        private set

    constructor(parcel: Parcel) : this() {
        acceptorFirstName = parcel.readString() ?: ""
        acceptorLastName = parcel.readString() ?: ""
        // A null list from the parcel falls back to an empty list, so acceptorsSchedule is never
        // null.
        acceptorsSchedule = parcel.createTypedArrayList(DutySwapPairing.CREATOR) ?: ArrayList()
        minimalConfig = parcel.readParcelable(MinimalConfig::class.java.classLoader)
    }

    constructor(jsonObject: JSONObject) : this() {
        // optString yields an empty string when the key is missing.
        acceptorFirstName = jsonObject.optString("acceptorFirstName")
        acceptorLastName = jsonObject.optString("acceptorLastName")

        // The JSON key is "acceptorSchedule" (singular); if it is missing or not an array, the
        // schedule stays empty.
        val acceptorJsonArray = jsonObject.optJSONArray("acceptorSchedule") ?: JSONArray()
        (0 until acceptorJsonArray.length()).forEach {
            // Each pairing gets true and its array index, so the third entry is built with index
            // 2.
            acceptorsSchedule.add(DutySwapPairing(acceptorJsonArray.optJSONObject(it), true, it))
        }

        // Without this key, minimalConfig stays null.
        if(jsonObject.has("minimalConfig")) {
            val configJsonObject = jsonObject.optJSONObject("minimalConfig")
            minimalConfig = MinimalConfig(configJsonObject)
        }
    }

    /**
     * The field order must match the Parcel constructor or values will be read into the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(acceptorFirstName)
        parcel.writeString(acceptorLastName)
        parcel.writeTypedList(acceptorsSchedule)
        parcel.writeParcelable(minimalConfig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DutySwapAcceptorsSchedule> {
        override fun createFromParcel(parcel: Parcel): DutySwapAcceptorsSchedule {
            return DutySwapAcceptorsSchedule(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapAcceptorsSchedule?> {
            return arrayOfNulls(size)
        }
    }
}
