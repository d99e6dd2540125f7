/*
 * Holds one leave returned by a swap search: owner, points, day count, start and end, and allowed
 * actions. It also has fields that are not read from JSON: whether a swap is possible, the reason
 * it is not, and a selected start and end. Callers set these, and they travel through the Parcel
 * with the rest. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.AllowedAction
import com.ixvilix.crewmobile.util.DataUtil
import org.json.JSONObject
import java.util.Date

class LeaveSwapSearchResult : Parcelable {

    /**
     * Starts true and is not read from JSON, so only callers or a parcel change it.
     */
    var possibleForSwap: Boolean = true
    var forbiddenSwapReason: String = ""

    //region Variables
    var id: Int = 0
        private set
    private var version: Int = 0
    var crewMemberId: Int = 0
        private set
    var points: Int = 0
    var days: Int = 0
    var start: Date? = null
        private set
    var end: Date? = null
        private set
    var allowedActions: ArrayList<AllowedAction>? = null
        private set
    var selectedStart: Date? = null
    var selectedEnd: Date? = null
    //endregion

    //region Initializers
    constructor()

    constructor(json: JSONObject) : this() {
        id = json.optInt("id")
        version = json.optInt("version")
        crewMemberId = json.optInt("crewMemberId")
        points = json.optInt("points")
        days = json.optInt("days")
        start = DataUtil.getDateFromIsoString(json.optString("start"))
        end = DataUtil.getDateFromIsoString(json.optString("end"))

        // allowedActions stays null when the key is absent, and getJSONArray throws if the key
        // holds no array.
        if (json.has("allowedActions")){
            val actionsJsonArray = json.getJSONArray("allowedActions")
            allowedActions = ArrayList()
            for (i in 0 until actionsJsonArray.length()) {
                val jsonAction = actionsJsonArray.getJSONObject(i)
                val action = AllowedAction(jsonAction)
                allowedActions!!.add(action)
            }
        }
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        version = parcel.readInt()
        crewMemberId = parcel.readInt()
        points = parcel.readInt()
        days = parcel.readInt()
        // A null start or end is written as 0, so it comes back as the epoch Date and not as null.
        start = Date(parcel.readLong())
        end = Date(parcel.readLong())
        // A null allowedActions is read back as an empty list.
        allowedActions = parcel.createTypedArrayList(AllowedAction.CREATOR)?: arrayListOf()
        // The boolean travels as one byte, and any non-zero value reads as true.
        possibleForSwap = parcel.readByte().toInt() != 0
        forbiddenSwapReason = parcel.readString() ?: ""
        // Unlike start and end, a stored 0 maps back to null here, which matches the 0
        // writeToParcel uses for an unset selection.
        selectedStart = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
        selectedEnd = parcel.readLong().takeIf { it != 0L }?.let { Date(it) }
    }
    //endregion

    //region Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(version)
        parcel.writeInt(crewMemberId)
        parcel.writeInt(points)
        parcel.writeInt(days)
        parcel.writeLong(start?.time ?: 0)
        parcel.writeLong(end?.time ?: 0)
        parcel.writeTypedList(allowedActions)
        // Writes 1 for true and 0 for false, which the Parcel constructor decodes as non-zero.
        parcel.writeByte(if (possibleForSwap) 1 else 0)
        parcel.writeString(forbiddenSwapReason)
        // An unset selection is written as 0 so the reader can turn it back into null.
        parcel.writeLong(selectedStart?.time ?: 0)
        parcel.writeLong(selectedEnd?.time ?: 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LeaveSwapSearchResult> {
        override fun createFromParcel(parcel: Parcel): LeaveSwapSearchResult {
            return LeaveSwapSearchResult(parcel)
        }

        override fun newArray(size: Int): Array<LeaveSwapSearchResult?> {
            return arrayOfNulls(size)
        }
    }
    //endregion

}
