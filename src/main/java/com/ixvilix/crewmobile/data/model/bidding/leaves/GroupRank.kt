/*
 * Carries a group name, the group's member count and a ranking, read from JSON or restored from a
 * Parcel as int, string, int in that order.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class GroupRank : Parcelable {

    //region Variables
    var groupMembersCount: Int = 0
        private set
    var groupName: String = ""
        private set
    var ranking: Int = 0
        private set
    //endregion

    //region Initializers
    constructor()

    /**
     * Missing keys leave the counts at 0 and the name empty, since optInt and optString fall back
     * to those values.
     */
    constructor(json: JSONObject) : this() {
        groupMembersCount = json.optInt("groupMembersCount")
        groupName = json.optString("groupName")
        ranking = json.optInt("ranking")
    }

    /**
     * Reads in the exact order writeToParcel writes, and a null string falls back to empty.
     */
    constructor(parcel: Parcel) : this() {
        groupMembersCount = parcel.readInt()
        groupName = parcel.readString() ?: ""
        ranking = parcel.readInt()
    }
    //endregion

    //region Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(groupMembersCount)
        parcel.writeString(groupName)
        parcel.writeInt(ranking)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GroupRank> {
        override fun createFromParcel(parcel: Parcel): GroupRank {
            return GroupRank(parcel)
        }

        override fun newArray(size: Int): Array<GroupRank?> {
            return arrayOfNulls(size)
        }
    }
    //endregion

}
