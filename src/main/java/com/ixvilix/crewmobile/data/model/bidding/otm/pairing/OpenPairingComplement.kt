/*
 * Carries the crew counts for one position code of a pairing. It is read from JSON or a Parcel and
 * is written back in a fixed order: four ints and then a string.
 */
package com.ixvilix.crewmobile.data.model.bidding.otm.pairing

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class OpenPairingComplement : Parcelable {

    /**
     * The -1 defaults survive only through the no-argument constructor, because the JSON path uses
     * optInt, which gives 0 for a missing key.
     */
    var filledCount: Int = -1
    var maskedCount: Int = -1
    var openCount: Int = -1
    var plannedCount: Int = -1
    var positionCode: String = ""

    constructor() {}

    constructor(json: JSONObject) {
        filledCount = json.optInt("filledCount")
        maskedCount = json.optInt("maskedCount")
        openCount = json.optInt("openCount")
        plannedCount = json.optInt("plannedCount")
        positionCode = json.optString("positionCode")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(filledCount)
            writeInt(maskedCount)
            writeInt(openCount)
            writeInt(plannedCount)
            writeString(positionCode)
        }
    }

    /**
     * Reads in exactly the order that writeToParcel wrote. A null position code becomes an empty
     * string.
     */
    constructor(parcel: Parcel) {
        with(parcel) {
            filledCount = readInt()
            maskedCount = readInt()
            openCount = readInt()
            plannedCount = readInt()
            positionCode = readString() ?: ""
        }
    }

    companion object CREATOR : Parcelable.Creator<OpenPairingComplement> {
        override fun createFromParcel(parcel: Parcel): OpenPairingComplement {
            return OpenPairingComplement(parcel)
        }

        override fun newArray(size: Int): Array<OpenPairingComplement?> {
            return arrayOfNulls(size)
        }
    }

}
