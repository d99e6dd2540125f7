/*
 * Holds one schedule activity from a chat payload, built from a JSONObject, from a Parcel, or left
 * empty by the no-argument constructor for field-by-field filling; the SerializedName keys let
 * Gson map cellText and longCellText. toActivitySummaryInfo turns it into an ActivitySummaryInfo
 * for a given date and needs type, owner, sequenceNumber, pairingId and a description to be
 * non-null.
 */
package com.ixvilix.crewmobile.dutyswapchatintegration.models

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.ActivitySummaryInfo
import com.ixvilix.crewmobile.data.model.schedule.ActivityType
import com.google.gson.annotations.SerializedName
import com.sabre.aspd.crewmobile.nextgen.prod.release.R
import java.util.Date
import org.json.JSONObject

class ChatActivitySummary() : Parcelable {
    var subType: String? = null
    @SerializedName("longCellText")
    var longDescriptionText: String? = null
    var type: String? = null
    var sequenceNumber: Int? = null
    var iconString: String? = null
    var owner: String? = null
    @SerializedName("cellText")
    var descriptionText: String? = null
    var pairingId: String? = ""

    constructor(parcel: Parcel) : this() {
        subType = parcel.readString()
        longDescriptionText = parcel.readString()
        type = parcel.readString()
        sequenceNumber = parcel.readInt()
        iconString = parcel.readString()
        owner = parcel.readString()
        // Read order must match writeToParcel exactly, with pairingId before descriptionText;
        // reordering either side shifts every later field.
        pairingId = parcel.readString()
        descriptionText = parcel.readString()
    }

    constructor(jsonObject: JSONObject) : this() {
        subType = jsonObject.optString("subType")
        // optString yields an empty string for a missing key, so the string fields set here are
        // non-null; only the first newline becomes " - ", e.g. "A\nB\nC" becomes "A - B\nC".
        longDescriptionText = jsonObject.optString("longCellText").replaceFirst("\n", " - ")
        type = jsonObject.optString("type")
        // A missing sequenceNumber becomes 0.
        sequenceNumber = jsonObject.optInt("sequenceNumber")
        iconString = jsonObject.optString("iconString")
        owner = jsonObject.optString("owner")
        pairingId = jsonObject.optString("pairingId")
        descriptionText = jsonObject.optString("cellText").replaceFirst("\n", " ")
    }

    fun toActivitySummaryInfo(date: Date): ActivitySummaryInfo {
        val activitySummary = ActivitySummaryInfo()
        activitySummary.date = date
        val descriptionText =
            if (longDescriptionText!!.isNotEmpty()) longDescriptionText else descriptionText
        activitySummary.description = descriptionText!!
        // Check-in only for type exactly "CHECK" with sequence 1.
        activitySummary.isCheckIn = (type == "CHECK" && sequenceNumber == 1)
        activitySummary.type = ActivityType.valueOf(type!!)
        activitySummary.owner = owner!!
        // The icon is fixed and ignores iconString.
        activitySummary.resourceIcon = R.mipmap.icon_oat
        activitySummary.sequenceNumber = sequenceNumber!!
        activitySummary.pairingId = pairingId!!
        return activitySummary
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(subType)
        parcel.writeString(longDescriptionText)
        parcel.writeString(type)
        // Throws when sequenceNumber is null, which is how the no-argument constructor leaves it.
        parcel.writeInt(sequenceNumber!!)
        parcel.writeString(iconString)
        parcel.writeString(owner)
        parcel.writeString(pairingId)
        parcel.writeString(descriptionText)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static field named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<ChatActivitySummary> {
        override fun createFromParcel(parcel: Parcel): ChatActivitySummary {
            return ChatActivitySummary(parcel)
        }

        override fun newArray(size: Int): Array<ChatActivitySummary?> {
            return arrayOfNulls(size)
        }
    }
}
