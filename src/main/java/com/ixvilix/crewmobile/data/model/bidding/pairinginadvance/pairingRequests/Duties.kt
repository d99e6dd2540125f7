/*
 * Holds one duty with its timing figures and its ordered list of Activities, built either from
 * JSON or from a Parcel. The JSON constructor builds one Activities object for each element of the
 * activities array. writeToParcel and the Parcel constructor move that list with writeTypedList
 * and createTypedArrayList, using Activities' CREATOR. Only the activities list is visible from
 * outside.
 */
package com.ixvilix.crewmobile.data.model.bidding.pairinginadvance.pairingRequests

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.util.DataUtil
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class Duties() : Parcelable {

    private var type: String = ""
    private var dutyTimeAsText: String = ""
    private var sequenceNumber: Int = 0
    private var startDateTime: Date? = null
    private var startTimeLoc: Date? = null
    private var endDateTime: Date? = null
    private var endTimeLoc: Date? = null
    private var dutyMinutes: Int = 0
    private var dutyHours: Int = 0
    var activities: ArrayList<Activities>? = null
        private set

    /**
     * Fields are read in writeToParcel's order, and dates written as null come back as Date(0). A
     * null list written by writeTypedList reads back as null and is replaced here with an empty
     * list.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString() ?: ""
        sequenceNumber = parcel.readInt()
        startDateTime = Date(parcel.readLong())
        startTimeLoc = Date(parcel.readLong())
        endDateTime = Date(parcel.readLong())
        endTimeLoc = Date(parcel.readLong())
        dutyMinutes = parcel.readInt()
        dutyHours = parcel.readInt()
        dutyTimeAsText = parcel.readString() ?: ""
        activities = parcel.createTypedArrayList(Activities) ?: arrayListOf()
    }

    constructor(json: JSONObject) : this() {
        json.let {
            type = it.optString("type")
            sequenceNumber = it.optInt("sequenceNumber")
            startDateTime = DataUtil.getDateFromIsoString(it.optString("startDateTime"))
            startTimeLoc = DataUtil.getDateFromIsoStringWithTimeZone(it.optString("startTimeLoc"))
            endDateTime = DataUtil.getDateFromIsoString(it.optString("endDateTime"))
            endTimeLoc = DataUtil.getDateFromIsoStringWithTimeZone(it.optString("endTimeLoc"))
            dutyMinutes = it.optInt("dutyMinutes")
            dutyHours = it.optInt("dutyHours")
            dutyTimeAsText = it.optString("dutyTimeAsText")
            // Starting from an empty list means a missing or non-array activities value gives an
            // empty list rather than null. getJSONObject throws JSONException if an element is not
            // an object.
            activities = arrayListOf()
            (it.optJSONArray("activities") ?: JSONArray()).let { activitiesList ->
                val length = activitiesList.length()
                (0 until length).forEach { index ->
                    val jsonObject = activitiesList.getJSONObject(index)
                    val activities = Activities(jsonObject)
                    // The "this." prefix is needed because the local val above shadows the
                    // property of the same name.
                    this.activities?.add(activities)
                }
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(sequenceNumber)
        parcel.writeLong(startDateTime?.time ?: 0)
        parcel.writeLong(startTimeLoc?.time ?: 0)
        parcel.writeLong(endDateTime?.time ?: 0)
        parcel.writeLong(endTimeLoc?.time ?: 0)
        parcel.writeInt(dutyMinutes)
        parcel.writeInt(dutyHours)
        parcel.writeString(dutyTimeAsText)
        parcel.writeTypedList(activities)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Duties> {
        override fun createFromParcel(parcel: Parcel): Duties {
            return Duties(parcel)
        }

        override fun newArray(size: Int): Array<Duties?> {
            return arrayOfNulls(size)
        }
    }

}
