/*
 * Stores a name, a code and a type read from a JSON object or a Parcel. type has no getter, so
 * here it is only stored and parcelled.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class LeaveDomain : Parcelable {

    //region Variables
    var name: String = ""
        private set
    var code: String = ""
        private set
    private var type: String = ""
    //endregion

    //region Initializers
    constructor()

    /**
     * Each missing key gives an empty string, because optString defaults to empty.
     */
    constructor(json: JSONObject) : this() {
        name = json.optString("name")
        code = json.optString("code")
        type = json.optString("type")
    }

    /**
     * Must read name, code and type in the order writeToParcel writes them, or the fields get
     * swapped.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        code = parcel.readString() ?: ""
        type = parcel.readString() ?: ""
    }
    //endregion

    //region Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveDomain> {
        override fun createFromParcel(parcel: Parcel): LeaveDomain {
            return LeaveDomain(parcel)
        }

        override fun newArray(size: Int): Array<LeaveDomain?> {
            return arrayOfNulls(size)
        }
    }
    //endregion

}
