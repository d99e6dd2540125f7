/*
 * Holds one block of end dates that cannot be chosen, with its start, end and reason from JSON,
 * and parcels those three fields in a fixed order.
 */
package com.ixvilix.crewmobile.data.model.bidding.dutyswapvalidates

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil.getDateFromIsoString
import java.util.Date
import org.json.JSONObject

class InvalidEndDateBlock : Parcelable {
    private var blockStartDate: Date? = null
    private var blockEndDate: Date? = null
    private var blockReason: String? = null

    /**
     * optString gives the empty string for a missing key, which is what getDateFromIsoString
     * receives in that case.
     */
    constructor(json: JSONObject) {
        blockStartDate = getDateFromIsoString(json.optString("blockStartDate"))
        blockEndDate = getDateFromIsoString(json.optString("blockEndDate"))
        blockReason = json.optString("blockReason")
    }

    /**
     * Reads in the order writeToParcel writes; null dates were stored as 0L and return as Date(0),
     * and a null reason returns as the empty string.
     */
    constructor (parcel: Parcel) {
        blockStartDate = Date(parcel.readLong())
        blockEndDate = Date(parcel.readLong())
        blockReason = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(blockStartDate?.time ?: 0L)
        parcel.writeLong(blockEndDate?.time ?: 0L)
        parcel.writeString(blockReason)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InvalidEndDateBlock> {
            override fun createFromParcel(parcel: Parcel): InvalidEndDateBlock {
                return InvalidEndDateBlock(parcel)
            }

            override fun newArray(size: Int): Array<InvalidEndDateBlock?> {
                return arrayOfNulls(size)
            }
        }
    }
}
