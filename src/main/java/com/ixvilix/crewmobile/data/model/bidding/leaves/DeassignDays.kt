/*
 * Holds a list of DeassignDay entries together with an id, a version and an optional list of
 * AllowedAction, built either from a server JSON object or from a Parcel. The JSON constructor
 * hands each array element to the DeassignDay or AllowedAction JSON constructor. writeToParcel and
 * the Parcel constructor must handle the same four fields in the same order.
 */
package com.ixvilix.crewmobile.data.model.bidding.leaves

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.data.model.bidding.leaves.adhoc.AllowedAction
import org.json.JSONObject

class DeassignDays : Parcelable {

    //region Variables
    var id: Int = -1
        private set
    var version: Int = -1
        private set
    var days: ArrayList<DeassignDay> = ArrayList()
    var allowedActions: ArrayList<AllowedAction>? = null
        private set
    //endregion

    //region Initializers
    constructor()

    constructor(json: JSONObject) : this() {
        id = json.optInt("id")
        version = json.optInt("version")
        val daysJsonArray = json.optJSONArray("days")
        // A missing or empty days array leaves days empty, while an element that is not an object
        // makes getJSONObject throw.
        if (daysJsonArray != null && daysJsonArray.length() > 0) {
            for (i in 0 until daysJsonArray.length()) {
                val jsonDeassignDay = daysJsonArray.getJSONObject(i)
                val deassignDay = DeassignDay(jsonDeassignDay)
                days.add(deassignDay)
            }
        }

        // allowedActions stays null when the key is absent, and getJSONArray throws if the key is
        // present but holds no array.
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
        days = parcel.createTypedArrayList(DeassignDay.CREATOR)?: arrayListOf()
        // A null allowedActions is written as a null typed list and read back as an empty list, so
        // null becomes empty after a parcel round trip.
        allowedActions = parcel.createTypedArrayList(AllowedAction.CREATOR)?: arrayListOf()
    }
    //endregion

    //region Parcel
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(version)
        parcel.writeTypedList(days)
        parcel.writeTypedList(allowedActions)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeassignDays> {
        override fun createFromParcel(parcel: Parcel): DeassignDays {
            return DeassignDays(parcel)
        }

        override fun newArray(size: Int): Array<DeassignDays?> {
            return arrayOfNulls(size)
        }
    }
    //endregion

}
