/*
 * Holds one owner's schedule snapshot shared in a duty swap chat: the owner's name and staff
 * number, optional start and end dates, and activity summaries grouped under string keys. The JSON
 * constructor fills the owner fields and the grouped activities but leaves both dates null, while
 * the Parcel path carries all five fields. ParcelableUtils handles the grouped map, which is
 * written and read last, after the two dates.
 */
package com.ixvilix.crewmobile.data.model.pubnub

import android.os.Parcel
import android.os.Parcelable
import com.ixvilix.crewmobile.dutyswapchatintegration.models.ChatActivitySummary
import com.ixvilix.crewmobile.util.ParcelableUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class DutySwapInChatScheduleExtract : Parcelable {
    var activitiesByStartDate: HashMap<String, ArrayList<ChatActivitySummary>> = HashMap()
    var ownerName: String? = null
    var ownerStaffNumber: String? = null

    var startDate: Date? = null

    var endDate: Date? = null

    constructor() {}

    constructor(json: JSONObject) {
        this.ownerName = json.optString("ownerName")
        this.ownerStaffNumber = json.optString("ownerStaffNumber")
        // getJSONObject throws JSONException when activitiesByStartDate is missing, so that field
        // is required. Each key maps to an array; for example {"a": [x, y]} yields one entry, a,
        // holding a list of two ChatActivitySummary objects.
        val obj = json.getJSONObject("activitiesByStartDate")
        val iterator: Iterator<String> = obj.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            val entries: HashMap<String, ArrayList<ChatActivitySummary>> =
                createMapEntry(key, obj.getJSONArray(key))
            activitiesByStartDate.putAll(entries)
        }
    }

    /**
     * Builds a one-entry map for a single key so the caller can merge it with putAll. Elements are
     * cast to JSONObject, so a non-object element throws.
     */
    private fun createMapEntry(
        key: String,
        value: JSONArray
    ): HashMap<String, ArrayList<ChatActivitySummary>> {
        val result = hashMapOf<String, ArrayList<ChatActivitySummary>>()
        val data = arrayListOf<ChatActivitySummary>()
        for (i in 0 until value.length()) {
            val obj = value.get(i) as JSONObject
            data.add(ChatActivitySummary(obj))
        }
        result[key] = data
        return result
    }


    /**
     * Class constructor from Parcel
     *
     * @param from - Parcel object that contains [DutySwapInChatScheduleExtract] data
     */
    constructor(from: Parcel) {
        ownerName = from.readString()
        ownerStaffNumber = from.readString()
        // A null date was written as a null value, so it comes back as null.
        startDate = (from.readValue(Long::class.java.classLoader) as Long?)?.let { Date(it) }
        endDate = (from.readValue(Long::class.java.classLoader) as Long?)?.let { Date(it) }
        activitiesByStartDate = hashMapOf()
        ParcelableUtils.readDateToChatActivitySummaryInfoMapFromParcel(activitiesByStartDate, from)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ownerName)
        dest.writeString(ownerStaffNumber)

        // writeValue on a boxed Long records null separately from a number, which is why the
        // constructor reads these with readValue rather than readLong.
        dest.writeValue(startDate?.time)
        dest.writeValue(endDate?.time)

        ParcelableUtils.writeMapToParcel(dest, activitiesByStartDate, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DutySwapInChatScheduleExtract> {
        override fun createFromParcel(parcel: Parcel): DutySwapInChatScheduleExtract {
            return DutySwapInChatScheduleExtract(parcel)
        }

        override fun newArray(size: Int): Array<DutySwapInChatScheduleExtract?> {
            return arrayOfNulls(size)
        }
    }
}
