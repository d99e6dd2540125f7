package com.ixvilix.crewmobile.data.model.bidding.leaves.dashboard.eventInfos

import android.os.Parcel
import android.os.Parcelable

import com.ixvilix.crewmobile.util.DataUtil

import java.util.Date

import org.json.JSONObject

/**
 * The associated rounds for a leaves event and what user can do on a specific stage.
 * Represents and periods details regardings start and end dates.
 */
class Round() : Parcelable {

    /**
     * -1 marks an instance built without data. The JSON path yields 0 when roundNumber is missing,
     * because optInt defaults to 0.
     */
    var roundNumber: Int = -1
        private set
    var roundOpens: Date = Date()
        private set
    var roundCloses: Date = Date()
        private set
    private var started: String = ""
    var allowedAction: RoundAction = RoundAction.NONE
        private set

    private var closed: Boolean = false

    constructor(parcel: Parcel) : this() {
        roundNumber = parcel.readInt()
        roundOpens = Date(parcel.readLong())
        roundCloses = Date(parcel.readLong())
        started = parcel.readString() ?: ""
        closed = parcel.readByte() != 0.toByte()
        // The string must match a RoundAction constant exactly. valueOf throws for any other
        // value, including the empty fallback.
        allowedAction = RoundAction.valueOf(parcel.readString() ?: "")
    }

    constructor(json: JSONObject) : this() {
        roundNumber = json.optInt("roundNumber")
        roundOpens = DataUtil.getDateFromIsoString(json.optString("opens"))
        roundCloses = DataUtil.getDateFromIsoString(json.optString("closes"))
        started = json.optString("started")
        closed = json.optBoolean("closed")
        // allowedAction in the JSON should be an exact constant name such as MANAGE; any other
        // value falls back to NONE.
        val action = json.optString("allowedAction")
        allowedAction = RoundAction.values().firstOrNull { it.name == action } ?: RoundAction.NONE
    }

    /**
     * Dates travel as epoch milliseconds. The field order here must match the Parcel constructor
     * exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(roundNumber)
        parcel.writeLong(roundOpens.time)
        parcel.writeLong(roundCloses.time)
        parcel.writeString(started)
        parcel.writeByte(if (closed) 1 else 0)
        parcel.writeString(allowedAction.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Round> {
        override fun createFromParcel(parcel: Parcel): Round {
            return Round(parcel)
        }

        override fun newArray(size: Int): Array<Round?> {
            return arrayOfNulls(size)
        }
    }
}
