/*
 * Holds a trade's id text and version and carries both through Android Parcels; the two JSON
 * constructors differ only in whether "id" is read as a number and turned into text, or read as a
 * string.
 */
package com.ixvilix.crewmobile.data.model.bidding

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class DutySwapTradeID() : Parcelable {
    var id = ""
        private set
    /**
     * Stays -1 when no constructor sets it, and the id-only constructor sets 0.
     */
    var version = -1

    /**
     * getInt throws JSONException when "id" is missing or not numeric; a value of 42 becomes "42".
     */
    constructor(json: JSONObject) : this() {
        id = json.getInt("id").toString()
        version = json.getInt("version")
    }

    /**
     * The flag is never read; choosing this overload is what makes "id" a string.
     */
    constructor(json: JSONObject, newFormat: Boolean) : this() {
        id = json.getString("id")
        version = json.getInt("version")
    }

    constructor(id: String) : this() {
        this.id = id
        version = 0
    }

    /**
     * Reads id, then version, in the order writeToParcel writes them; a null id string becomes "".
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString() ?: ""
        version = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DutySwapTradeID> {
        override fun createFromParcel(parcel: Parcel): DutySwapTradeID {
            return DutySwapTradeID(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapTradeID?> {
            return arrayOfNulls(size)
        }
    }
}
